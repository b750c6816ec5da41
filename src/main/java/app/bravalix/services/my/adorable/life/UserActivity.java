/*
 * Shows the logged-in user's name and profile picture, buttons that open the app's screens, stored
 * notifications and a timeline list. onCreate builds the adapter in showPosts before onResume
 * first runs. Each onResume refreshes the count labels and the stored lists from shared
 * preferences and the local database, which a background sync may fill later. A timeline post
 * opens in ShowImageActivity for a result. logout clears the session and the stored data and
 * restarts at LoginActivity.
 */
package app.bravalix.services.my.adorable.life;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.business_module.BusinessView2Activity;
import app.bravalix.services.my.adorable.life.business_module.EmergeancyActivity;
import app.bravalix.services.my.adorable.life.custome.AlbumBean;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.PostsAdapter;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

/** The logged-in home: who is logged in, one entry per screen of the app (R.id.entries), and Log out. */
public class UserActivity extends AppCompatActivity {
    /**
     * Created in showPosts during onCreate, and used by showStored on every resume and by
     * onActivityResult.
     */
    PostsAdapter posts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        // The same KSN_Pref file holds the session values that logout resets.
        SharedPreferences sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        ((TextView) findViewById(R.id.nameTV)).setText(sharedPreferences.getString("user_name", ""));
        // The profile picture is requested only when a file name is stored; otherwise the view
        // keeps what the layout gives it.
        String profile = sharedPreferences.getString("my_profile", "");
        if (!profile.isEmpty()) {
            HTTPRequestQueue.getInstance(getApplicationContext());
            // Built as photos/<user_id>/my_profile/<encoded name>.
            HTTPRequestQueue.getImageLoader().displayImage("https://www.kidsapp.example/manager/photos/" + sharedPreferences.getString("user_id", "-1")
                    + "/my_profile/" + Uri.encode(profile), (ImageView) findViewById(R.id.profileIV));
        }
        // Each button only starts its screen and passes no extras, and this screen stays below it.
        findViewById(R.id.myHealthBtn).setOnClickListener(v -> startActivity(new Intent(this, MyHealthActivity.class)));
        findViewById(R.id.editProfileBtn).setOnClickListener(v -> startActivity(new Intent(this, EditProfileActivity.class)));
        findViewById(R.id.changeEmailBtn).setOnClickListener(v -> startActivity(new Intent(this, OldChangeEmailActivity.class)));
        findViewById(R.id.privacySettingsBtn).setOnClickListener(v -> startActivity(new Intent(this, PrivacySettingsActivity.class)));
        findViewById(R.id.termsBtn).setOnClickListener(v -> startActivity(new Intent(this, TremsNConditionActivity.class)));
        findViewById(R.id.emergencyBtn).setOnClickListener(v -> startActivity(new Intent(this, EmergeancyActivity.class)));
        findViewById(R.id.searchBusinessBtn).setOnClickListener(v -> startActivity(new Intent(this, SearchBussinessActivity.class)));
        // without a business in "Data", the business page shows the user's own
        findViewById(R.id.myBusinessBtn).setOnClickListener(v -> startActivity(new Intent(this, BusinessView2Activity.class)));
        findViewById(R.id.findFriendBtn).setOnClickListener(v -> startActivity(new Intent(this, FindFriendActivity.class)));
        findViewById(R.id.friendsBtn).setOnClickListener(v -> startActivity(new Intent(this, FriendsActivity.class)));
        findViewById(R.id.requestsBtn).setOnClickListener(v -> startActivity(new Intent(this, RequestsActivity.class)));
        findViewById(R.id.userRequestsBtn).setOnClickListener(v -> startActivity(new Intent(this, UserRequestsActivity.class)));
        findViewById(R.id.myAlbumBtn).setOnClickListener(v -> startActivity(new Intent(this, MyAlbumActivity.class)));
        findViewById(R.id.proudMomentsBtn).setOnClickListener(v -> startActivity(new Intent(this, ProudMomentsActivity.class)));
        findViewById(R.id.hobbiesBtn).setOnClickListener(v -> startActivity(new Intent(this, HobbiesActivity.class)));
        findViewById(R.id.followsBtn).setOnClickListener(v -> startActivity(new Intent(this, FollowsActivity.class)));
        findViewById(R.id.giftBoxBtn).setOnClickListener(v -> startActivity(new Intent(this, GiftBoxActivity.class)));
        // Logs out from this screen, resetting the session and the stored data.
        findViewById(R.id.logoutBtn).setOnClickListener(v -> logout(this));
        // Must run before the first onResume, because showStored reads posts.getItemCount().
        showPosts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        // news_count: the news of followed categories dated today that the sync and the follows screens stored
        int newsCount = sharedPreferences.getInt("news_count", 0);
        ((TextView) findViewById(R.id.followsBtn)).setText(newsCount > 0 ? getString(R.string.news_categories_count, newsCount) : getString(R.string.news_categories));
        // the friend entries show the counts that the sync and the friend screens keep
        ((TextView) findViewById(R.id.friendsBtn)).setText(getString(R.string.friends_entry_friends, sharedPreferences.getInt("friend_count", 0)));
        ((TextView) findViewById(R.id.requestsBtn)).setText(getString(R.string.friends_entry_requests, sharedPreferences.getInt("request_count", 0)));
        ((TextView) findViewById(R.id.userRequestsBtn)).setText(getString(R.string.friends_entry_sent, sharedPreferences.getInt("user_request_count", 0)));
        // Runs on every resume, so data the sync stored while another screen was open shows up on
        // return.
        showStored(sharedPreferences.getString("user_id", "-1"));
    }

    /**
     * The notifications, and the timeline (my_updates) while it shows no post, as the services stored
     * them: the sync that login starts stores them after the home was created.
     */
    private void showStored(String me) {
        SQLiteDataBaseHelper dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        LinearLayout notificationsLL = findViewById(R.id.notificationsLL);
        // The list is rebuilt from the start each time, so repeated resumes do not duplicate
        // notifications.
        notificationsLL.removeAllViews();
        // try-with-resources closes the cursor even if reading fails; only column 0 of each row is
        // shown.
        try (Cursor notifications = dataBaseHelper.getNotification()) {
            while (notifications.moveToNext()) {
                TextView text = new TextView(this);
                text.setText(notifications.getString(0));
                notificationsLL.addView(text);
            }
        }
        // The timeline is loaded only while the list is empty, so it is filled on the first resume
        // after the sync has stored rows and is not reloaded after that.
        if (posts.getItemCount() == 0) {
            // Passes 0 where the album screens pass the user's own id, and UPDATES as the type.
            posts.load(dataBaseHelper.getUpdates(), "updates_id", "friend_name", "description", "int_date", 0, "UPDATES", me, dataBaseHelper);
        }
    }

    /** The timeline's list; a post opens full size in ShowImageActivity. */
    private void showPosts() {
        HTTPRequestQueue.getInstance(getApplicationContext());
        posts = new PostsAdapter(new PostsAdapter.Listener() {
            @Override
            public String pictureUrl(AlbumBean post) {
                // Uses each post's own user_id, not the logged-in user's, so the path is
                // photos/<poster id>/my_updates/<encoded name>.
                return "https://www.kidsapp.example/manager/photos/" + post.getUser_id() + "/my_updates/" + Uri.encode(post.getAlbum_cover());
            }

            @Override
            public void open(int position) {
                AlbumBean post = posts.posts.get(position);
                // Request code 1, which onActivityResult checks before handing the result to the
                // adapter.
                startActivityForResult(posts.intent(UserActivity.this, ShowImageActivity.class, position)
                        .putExtra("img_name", pictureUrl(post))
                        .putExtra("desc", post.getAlbum_description())
                        .putExtra("time", post.getAlbum_date())
                        .putExtra("user_id", post.getUser_id())
                        .putExtra("post_id", Integer.parseInt(post.getAlbum_id()))
                        .putExtra("post_type", "UPDATES"), 1);
            }
        });
        RecyclerView postsRV = findViewById(R.id.postsRV);
        postsRV.setLayoutManager(new LinearLayoutManager(this));
        postsRV.setAdapter(posts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from ShowImageActivity with code 1 and OK, carrying data, update the
        // timeline's counts.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) posts.applyResult(data);
    }

    /** The reset block of LoginActivity and HomeScreenActivity: forget the session and the synced data, then LoginActivity. */
    static void logout(Activity activity) {
        // commit writes synchronously, so LoginActivity sees is_login false and user_id "-1" as
        // soon as it starts.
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
        // Calls the helper's onUpgrade directly with 0 and 1 on the writable database, not through
        // a version change, then closes the helper.
        dataBaseHelper.onUpgrade(dataBaseHelper.getWritableDatabase(), 0, 1);
        dataBaseHelper.close();
        // NEW_TASK together with CLEAR_TASK removes every screen of the old session, so back
        // cannot return to them.
        activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
