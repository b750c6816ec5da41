/*
 * Shows a friend's profile from intent extras: name, nickname, tagline, city and state, friend
 * type, and cover and profile pictures. It then fetches three kinds of the friend's posts with
 * separate requests. Each row of a response becomes a card appended to one list, and each card
 * opens ShowFriendsAlbumActivity with the post's details and reaction counts. All three requests
 * and all picture URLs use the user_id field.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

/**
 * A friend's profile, from the extras FindFriendActivity and FriendsActivity pass: user_id, name,
 * nickname, profile_img, cover_img, city_name, state_name, tagline and friend_type.
 */
public class FriendUserActivity extends AppCompatActivity {

    /**
     * Set from the user_id extra in onCreate; -1 when the extra is missing.
     */
    int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_user);
        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id", -1);
        String nickname = intent.getStringExtra("nickname");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(intent.getStringExtra("name"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ((TextView) findViewById(R.id.nameTV)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.nicknameTV)).setText(nickname);
        // The brackets around the nickname are hidden when there is no nickname, so no empty "()"
        // shows.
        int brackets = nickname == null || nickname.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.openBracketTV).setVisibility(brackets);
        findViewById(R.id.closeBracketTV).setVisibility(brackets);
        ((TextView) findViewById(R.id.taglineTV)).setText(intent.getStringExtra("tagline"));
        ((TextView) findViewById(R.id.addressTV)).setText(intent.getStringExtra("city_name") + "," + intent.getStringExtra("state_name"));
        ((TextView) findViewById(R.id.friendTypeTV)).setText(intent.getStringExtra("friend_type"));

        HTTPRequestQueue.getInstance(getApplicationContext());
        ImageLoader imageLoader = HTTPRequestQueue.getImageLoader();
        // All of the friend's pictures live under photos/<user_id>; the cover comes from
        // my_timeline and the profile picture from my_profile.
        String photos = "https://www.photo-journal.example/manager/photos/" + user_id;
        imageLoader.displayImage(photos + "/my_timeline/" + Uri.encode(intent.getStringExtra("cover_img")), (ImageView) findViewById(R.id.cover_imgNIV));
        imageLoader.displayImage(photos + "/my_profile/" + Uri.encode(intent.getStringExtra("profile_img")), (ImageView) findViewById(R.id.profile_imgNIV));

        // The three requests are independent and asynchronous, so their cards can be appended in
        // any order. The arguments are the request name, the label, the id column, the column
        // prefix and the photo folder; for hobbies these give hobbies_activity_id, activity_title
        // and my_hobbies.
        fetchPosts("my_album_retrive", "Album", "my_album_id", "album", "my_album");
        fetchPosts("my_proud_moment_retrive", "Proud Moment", "my_proud_moment_id", "proud_moment", "my_proud_moment");
        fetchPosts("hobbies_activities_retrieve", "Hobbies Activity", "hobbies_activity_id", "activity", "my_hobbies");
    }

    /** The friend's albums, proud moments or hobby activities, added to R.id.friendPostsLL; each opens ShowFriendsAlbumActivity. */
    private void fetchPosts(final String req, final String type, final String id, final String prefix, final String folder) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response", response -> {
            // A null response or a No Records answer adds nothing; a body that does not parse is
            // only printed, and a network error is only logged.
            if (response == null || response.contains("No Records")) return;
            try {
                JSONArray rows = new JSONArray(response);
                // Rows are added in the order the response lists them; a row without a required
                // column throws and stops the rest of that response.
                for (int i = 0; i < rows.length(); i++) addPost(rows.getJSONObject(i), type, id, prefix, folder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.e("Volley", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", req);
                params.put("user_id", String.valueOf(user_id));
                return params;
            }
        };
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }

    private void addPost(JSONObject row, String type, String id, String prefix, String folder) throws JSONException {
        // The list is passed as parent only for layout parameters; the card is attached later with
        // addView.
        View item = getLayoutInflater().inflate(R.layout.post_list_item, (LinearLayout) findViewById(R.id.friendPostsLL), false);
        // The intent is built before the card, so the click listener can capture it.
        final Intent intent = new Intent(this, ShowFriendsAlbumActivity.class).putExtra("user_id", user_id).putExtra("id", row.getInt(id))
                .putExtra("type", type).putExtra("title", row.getString(prefix + "_title")).putExtra("date", row.getString(prefix + "_date"))
                .putExtra("desc", row.getString(prefix + "_description")).putExtra("cover", row.getString("photo"));
        // Sums the seven reaction counts and passes each one on as <kind>_count. optInt gives 0
        // for a missing column; for example, likeCount 2 and loveCount 1 with the rest absent give
        // a total of 3.
        int total = 0;
        for (String kind : new String[] {"like", "love", "haha", "wow", "sad", "angry", "crazy"}) {
            total += row.optInt(kind + "Count");
            intent.putExtra(kind + "_count", row.optInt(kind + "Count"));
        }
        intent.putExtra("total_like_count", total).putExtra("comment_count", row.optInt("CommentsCount"));
        ((TextView) item.findViewById(R.id.postTitleTV)).setText(type + ": " + row.getString(prefix + "_title"));
        ((TextView) item.findViewById(R.id.postDateTV)).setText(row.getString(prefix + "_date"));
        ((TextView) item.findViewById(R.id.postDescTV)).setText(row.getString(prefix + "_description"));
        ((TextView) item.findViewById(R.id.postCountsTV)).setText(getString(R.string.posts_post_counts, total, row.optInt("CommentsCount")));
        // The picture path is photos/<user_id>/<folder>/<post id>/<encoded photo>; for example,
        // .../7/my_album/15/cover.jpg.
        HTTPRequestQueue.getImageLoader().displayImage("https://www.photo-journal.example/manager/photos/" + user_id + "/" + folder + "/"
                + row.getInt(id) + "/" + Uri.encode(row.getString("photo")), (ImageView) item.findViewById(R.id.postPictureIV));
        item.setOnClickListener(v -> startActivity(intent));
        ((LinearLayout) findViewById(R.id.friendPostsLL)).addView(item);
    }
}
