package app.bravalix.services.my.adorable.life;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

/** The logged-in home: who is logged in, one entry per screen of the app (R.id.entries), and Log out. */
public class UserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        SharedPreferences sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        ((TextView) findViewById(R.id.nameTV)).setText(sharedPreferences.getString("user_name", ""));
        String profile = sharedPreferences.getString("my_profile", "");
        if (!profile.isEmpty()) {
            HTTPRequestQueue.getInstance(getApplicationContext());
            HTTPRequestQueue.getImageLoader().displayImage("https://www.kidsapp.example/manager/photos/" + sharedPreferences.getString("user_id", "-1")
                    + "/my_profile/" + Uri.encode(profile), (ImageView) findViewById(R.id.profileIV));
        }
        findViewById(R.id.myHealthBtn).setOnClickListener(v -> startActivity(new Intent(this, MyHealthActivity.class)));
        findViewById(R.id.logoutBtn).setOnClickListener(v -> logout(this));
        findViewById(R.id.hobbiesBtn).setOnClickListener(v -> startActivity(new Intent(this, HobbiesActivity.class)));
        findViewById(R.id.followsBtn).setOnClickListener(v -> startActivity(new Intent(this, FollowsActivity.class)));
        findViewById(R.id.giftBoxBtn).setOnClickListener(v -> startActivity(new Intent(this, GiftBoxActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // news_count: the news of followed categories dated today that the sync and the follows screens stored
        int newsCount = getSharedPreferences("KSN_Pref", MODE_PRIVATE).getInt("news_count", 0);
        ((TextView) findViewById(R.id.followsBtn)).setText(newsCount > 0 ? getString(R.string.news_categories_count, newsCount) : getString(R.string.news_categories));
    }

    /** The reset block of LoginActivity and HomeScreenActivity: forget the session and the synced data, then LoginActivity. */
    static void logout(Activity activity) {
        activity.getSharedPreferences("KSN_Pref", MODE_PRIVATE).edit()
                .putBoolean("is_login", false)
                .putBoolean("fetch_advt", false)
                .putInt("news_count", 0)
                .putInt("notification_count", 0)
                .putInt("request_count", 0)
                .putInt("user_request_count", 0)
                .putString("latest_time", "")
                .putString("user_id", "-1")
                .putString("password", "")
                .putInt("friend_count", 0)
                .commit();
        SQLiteDataBaseHelper dataBaseHelper = SQLiteDataBaseHelper.getInstance(activity);
        dataBaseHelper.onUpgrade(dataBaseHelper.getWritableDatabase(), 0, 1);
        dataBaseHelper.close();
        activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
