/*
 * Reads every row of the health history table through the cursor from SQLiteDataBaseHelper and
 * inflates one item view per row into the list container, filling in the doctor, date and
 * description texts. Each row's prescription_photo JSON is parsed with Gson into
 * HealthHistoryImages. A non-empty result feeds its image URLs, the row's health_history_id and
 * the parsed list to a SlidingImage_Adapter on the item's pager, and otherwise the pager is
 * hidden. The cursor is closed after the loop and the empty check.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.bravalix.services.my.adorable.life.adapter.SlidingImage_Adapter;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.model.HealthHistoryImages;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The health history as the sync stored it (table health_history): doctor, date and description
 * of each entry, and its prescription photos in a pager where each photo can be deleted.
 */
public class ViewHealthHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_health_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.health_history);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        LinearLayout historyLL = findViewById(R.id.historyLL);
        Gson gson = new Gson();
        // The cursor is walked once by the loop and stays open until the empty check below has
        // read its count.
        Cursor cursor = SQLiteDataBaseHelper.getInstance(this).getHealthHistory();
        while (cursor.moveToNext()) {
            // Passing the container as parent with attachToRoot false gives the item the
            // container's layout params, and addView attaches it at the end of the iteration.
            View item = getLayoutInflater().inflate(R.layout.health_history_item, historyLL, false);
            ((TextView) item.findViewById(R.id.doctorTV)).setText(getString(R.string.health_doctor_name,
                    cursor.getString(cursor.getColumnIndexOrThrow("doctor_name"))));
            ((TextView) item.findViewById(R.id.dateTV)).setText(cursor.getString(cursor.getColumnIndexOrThrow("health_history_date")));
            ((TextView) item.findViewById(R.id.descriptionTV)).setText(cursor.getString(cursor.getColumnIndexOrThrow("health_history_description")));

            // prescription_photo keeps the entry's photos as the server lists them:
            // [{"health_history_photo_id": ..., "image": full URL}, ...]
            List<HealthHistoryImages> photos = null;
            // Malformed JSON leaves photos null, and Gson also returns null for a null or empty
            // column, so the entry is still listed, only without photos.
            try {
                photos = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("prescription_photo")),
                        new TypeToken<List<HealthHistoryImages>>() { }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            ViewPager photosVP = item.findViewById(R.id.photosVP);
            // Both a null and an empty list hide the pager. For example "[]" parses to an empty
            // list and takes this branch.
            if (photos == null || photos.isEmpty()) {
                photosVP.setVisibility(View.GONE);
            } else {
                ArrayList<String> urls = new ArrayList<>();
                // The URLs are added in the same order as photos, so index i of urls and of photos
                // refer to the same photo.
                for (HealthHistoryImages photo : photos) urls.add(photo.getImage());
                photosVP.setAdapter(new SlidingImage_Adapter(this, urls,
                        cursor.getString(cursor.getColumnIndexOrThrow("health_history_id")), photos));
            }
            historyLL.addView(item);
        }
        // With zero rows, getCount is 0, noDataTV shows and historyLL stays empty. The count is
        // read before close because a closed cursor cannot report it.
        findViewById(R.id.noDataTV).setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        cursor.close();
    }

    /**
     * MyHealthActivity finishes itself when it opens this screen, so leaving it, by back or after
     * a photo was deleted, opens My Health again.
     */
    @Override
    public void finish() {
        startActivity(new Intent(this, MyHealthActivity.class));
        super.finish();
    }
}
