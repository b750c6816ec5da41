package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

/**
 * A friend's profile, from the extras FindFriendActivity and FriendsActivity pass: user_id, name,
 * nickname, profile_img, cover_img, city_name, state_name, tagline and friend_type.
 */
public class FriendUserActivity extends AppCompatActivity {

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
        int brackets = nickname == null || nickname.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.openBracketTV).setVisibility(brackets);
        findViewById(R.id.closeBracketTV).setVisibility(brackets);
        ((TextView) findViewById(R.id.taglineTV)).setText(intent.getStringExtra("tagline"));
        ((TextView) findViewById(R.id.addressTV)).setText(intent.getStringExtra("city_name") + "," + intent.getStringExtra("state_name"));
        ((TextView) findViewById(R.id.friendTypeTV)).setText(intent.getStringExtra("friend_type"));

        HTTPRequestQueue.getInstance(getApplicationContext());
        ImageLoader imageLoader = HTTPRequestQueue.getImageLoader();
        String photos = "https://www.photo-journal.example/manager/photos/" + user_id;
        imageLoader.displayImage(photos + "/my_timeline/" + Uri.encode(intent.getStringExtra("cover_img")), (ImageView) findViewById(R.id.cover_imgNIV));
        imageLoader.displayImage(photos + "/my_profile/" + Uri.encode(intent.getStringExtra("profile_img")), (ImageView) findViewById(R.id.profile_imgNIV));

        // The friend's albums, proud moments and hobby activities (each opening
        // ShowFriendsAlbumActivity) are added to R.id.friendPostsLL here.
    }
}
