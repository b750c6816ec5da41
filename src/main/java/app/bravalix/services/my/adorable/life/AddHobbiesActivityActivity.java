/*
 * Collects a title, description, date and optional photo for a hobby activity. When editing it
 * prefills them from the intent; when adding it dates the form today. Taps on the date and photo
 * fields open a date picker and the gallery chooser. A tap on save checks the title and posts the
 * form. The picked bitmap and the activity id stay in fields until getParams reads them as the
 * request is built. Both a successful save and back reach HobbiesActivitiesActivity through
 * onBackPressed.
 */
package app.bravalix.services.my.adorable.life;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Adds (extra flag 0) or edits (flag 1, with the activity's id, title, description, date and
 * photo) one hobby activity, with a photo picked from the gallery. It saves through
 * req=hobbies_activity_insert_update and then opens HobbiesActivitiesActivity again, since the
 * list finished itself before starting this screen.
 */
public class AddHobbiesActivityActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the gallery chooser's result.
     */
    private static final int SELECT_FILE = 30;
    EditText titleET, descET;
    TextView dateTV, photoTV;
    Button saveBtn;
    ImageView photoIV;
    /**
     * activityId stays 0 when adding, and 0 is what tells the backend to insert instead of update.
     */
    int flag, activityId;
    /**
     * Stays null until a picture is chosen; a null bitmap means no photo parameter is sent.
     */
    Bitmap photoBitmap;
    /**
     * The same dd-MM-yyyy pattern is used to show the date, to parse it back for the picker, and
     * to send activity_date, so all three must stay in step.
     */
    SimpleDateFormat dateFormatter;
    private RequestQueue queue;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hobbies_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One queue, fetched once, that every save on this screen uses.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        titleET = findViewById(R.id.titleET);
        descET = findViewById(R.id.descET);
        dateTV = findViewById(R.id.dateTV);
        photoTV = findViewById(R.id.photoTV);
        saveBtn = findViewById(R.id.saveBtn);
        photoIV = findViewById(R.id.photoIV);
        dateTV.setOnClickListener(this);
        photoTV.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing flag counts as 0, so the screen opens in add mode.
        flag = intent.getIntExtra("flag", 0);
        if (flag == 1) {
            setTitle(R.string.edit_hobbies_activity);
            activityId = intent.getIntExtra("id", 0);
            titleET.setText(intent.getStringExtra("title"));
            descET.setText(intent.getStringExtra("description"));
            dateTV.setText(intent.getStringExtra("date"));
            String photo = intent.getStringExtra("photo");
            // An existing photo is only shown; it is not loaded into photoBitmap, so saving
            // without a new pick does not upload it again.
            if (photo != null && !photo.equals("")) {
                ImageLoader imageLoader = HTTPRequestQueue.getImageLoader();
                // The URL is built as photos/<user_id>/my_hobbies/<activity id>/<name>, with the
                // name percent-encoded. For example, user 12, activity 5 and "a b.jpg" give
                // .../12/my_hobbies/5/a%20b.jpg.
                imageLoader.displayImage("https://www.service-host.example/manager/photos/" + sharedPreferences.getString("user_id", "-1")
                        + "/my_hobbies/" + activityId + "/" + Uri.encode(photo, "utf-8"), photoIV);
            }
        } else {
            setTitle(R.string.add_hobbies_activity);
            // New activities start with today's date in dd-MM-yyyy, for example 07-03-2024.
            dateTV.setText(dateFormatter.format(System.currentTimeMillis()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only three views register this listener: the date field, the photo field and the save
        // button. So the final branches handle the save button.
        if (v.getId() == R.id.dateTV) {
            final Calendar calendar = Calendar.getInstance();
            try {
                // If the shown text does not parse, the calendar keeps the current date, and the
                // picker opens on today.
                calendar.setTime(dateFormatter.parse(dateTV.getText().toString()));
            } catch (ParseException e) {
                Log.d("Date", "not dd-MM-yyyy: " + dateTV.getText());
            }
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker gives a zero-based month, the same convention Calendar.set uses,
                    // so no conversion is needed.
                    calendar.set(year, month, dayOfMonth);
                    dateTV.setText(dateFormatter.format(calendar.getTime()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v.getId() == R.id.photoTV) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Opens a chooser over every app that can return an image; the result comes back to
            // onActivityResult with SELECT_FILE.
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        } else if (titleET.getText().toString().trim().equals("")) {
            titleET.setError(getString(R.string.title_error));
            titleET.requestFocus();
        } else {
            saveHobbiesActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, leaves any earlier photo in
        // place.
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null) {
            try {
                // Decodes the whole picked image into memory; if that fails, the previous bitmap
                // is kept and a toast is shown.
                photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                photoIV.setImageBitmap(photoBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not load the selected image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the activity; hobbies_activity_id 0 adds a new one. The photo goes as Base64 of a
     * JPEG, only when one was picked here, so an edit without a new photo keeps the old one.
     */
    private void saveHobbiesActivity() {
        // The progress dialog cannot be cancelled; each of the two callbacks below dismisses it
        // first.
        final ProgressDialog loading = ProgressDialog.show(this, "Saving...", "Please wait...", false, false);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Log.d("Response->", response);
                // Success is a substring match on the response; any other text shows a retry toast
                // and keeps the form filled in.
                if (response.contains("Success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddHobbiesActivityActivity.this);
                    builder.setMessage(R.string.successfull);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Leaves through onBackPressed, so a save ends the same way as back:
                            // on a freshly started activity list.
                            onBackPressed();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setCancelable(false);
                    alert.show();
                } else {
                    Toast.makeText(AddHobbiesActivityActivity.this, R.string.retry, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout keeps the form and only shows a slow-connection
                // message.
                loading.dismiss();
                Log.e("Volley", error.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(AddHobbiesActivityActivity.this);
                builder.setMessage(R.string.slow_internet_connection);
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "hobbies_activity_insert_update");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                // 0 in add mode, or the id passed in the intent when editing.
                params.put("hobbies_activity_id", String.valueOf(activityId));
                params.put("activity_title", titleET.getText().toString().trim());
                params.put("activity_description", descET.getText().toString().trim());
                // Sent exactly as shown, in dd-MM-yyyy.
                params.put("activity_date", dateTV.getText().toString());
                if (photoBitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Compressed to JPEG at quality 50, and the bytes are sent as a Base64 string
                    // in the photo parameter.
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    params.put("photo", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                }
                return params;
            }
        };
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(request);
    }

    /** Back, like a save, returns to the list of activities, which finished itself to open this screen. */
    @Override
    public void onBackPressed() {
        // super finishes this screen; the list is then started anew, because it is not under this
        // screen in the back stack.
        super.onBackPressed();
        startActivity(new Intent(this, HobbiesActivitiesActivity.class));
        finish();
    }
}
