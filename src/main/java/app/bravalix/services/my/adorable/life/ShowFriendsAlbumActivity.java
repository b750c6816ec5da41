/*
 * Shows one post owned by the user id in the launching intent, as seen by the user whose id is
 * stored in preferences. The intent's type extra picks the layout: an album or proud moment gets a
 * cover, a photo grid, a reaction bar and comments, and any other type gets only a cover and a
 * photo grid. onCreate reads the post fields and counts from the intent, starts the server
 * fetches, marks the viewer's own reaction from the local database and fills an advert flipper
 * from that database. Likes and comments from the server are written into the local database, and
 * the likes and comments dialogs show those rows first, then replace them with a fresh server
 * list. The viewer's reaction state lives in likeText itself: the fb_textColor colour means a
 * reaction exists, and onCreate, onClick and onLongClick all read or set it.
 */
package app.bravalix.services.my.adorable.life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.CommentsAdapter;
import app.bravalix.services.my.adorable.life.custome.CommentsBean;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.LikesAdapter;
import app.bravalix.services.my.adorable.life.custome.LikesBean;
import app.bravalix.services.my.adorable.life.custome.ReactionView;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the cover image, the reaction bar, the comment row and both count
 * rows, and as the long-click listener for the reaction bar. onClick tells these apart by view id,
 * and the cover image is the one that reaches its final else branch.
 */
public class ShowFriendsAlbumActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Id of the post's owner, from the intent extra user_id, or -1 if that extra is missing. It is
     * the first segment of every photo path and is sent as user_id in every request. The viewer's
     * own id is read separately from preferences and is sent as friends_id.
     */
    int userId;
    /**
     * Id of the post, from the intent extra id, or -1 if that extra is missing. It is sent as
     * post_id for likes and comments, and as the album, proud moment or hobbies activity id for
     * the photo lists.
     */
    int postId;
    String title;
    /**
     * Bare file name of the cover image. It is URL-encoded each time it is appended to a photo
     * path, both for the cover view and for the full-screen intent.
     */
    String cover_photo;
    String date;
    String desc;
    int flag = 0;
    //Ui componants...
    ProgressBar progressBar;

    LinearLayout viewGrid;
    LayoutInflater layoutInflater;

    TextView titleTV;
    TextView descriptionTV;
    TextView dateTV;
    TextView commentCount;
    ImageView cover_photoIV;
    LinearLayout btReaction;
    LinearLayout likeCountLL;
    LinearLayout commentCountLL;
    LinearLayout commentLL;
    TextView likeCount;
    ImageView likeIV;
    ImageView loveIV;
    ImageView hahaIV;
    ImageView wowIV;
    ImageView sadIV;
    ImageView angryIV;
    ImageView crazyIV;
    FrameLayout root;
    RequestQueue queue;
    TextView likeText;
    ImageView likeBtn;
    ReactionView reactionView;
    /**
     * Per-reaction counts taken from the intent. Nothing in this class refreshes them from the
     * server. They decide which small reaction icons are shown, decide whether an icon is hidden
     * on unlike, and are handed to the reaction view on a long press.
     */
    int likecount,lovecount,hahacount,wowcount,sadcount,angrycount,crazycount;
    /**
     * Comment total. It starts from the intent extra comment_count, is replaced by the server list
     * length in fetchComments, and goes up by one after each successful comment insert from the
     * dialog.
     */
    int commentcount;
    /**
     * Opened from the preferences file KSN_Pref in private mode. Its user_id entry, with default
     * "-1", identifies the viewer. The viewer's id is compared with local like rows and sent as
     * friends_id.
     */
    private SharedPreferences sharedPreferences;
    ImageLoader imageLoader;
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Either ALBUM or PROUD MOMENT, and sent to the server in that exact spelling. It stays null
     * for every other type, and the cover click relies on that null to pick the hobbies path.
     */
    String post_type;
    /**
     * Total number of reactions on the post. It starts from the intent and is overwritten with the
     * length of the server likes list whenever fetchLikes gets an answer. The unlike branch
     * recomputes it from the label text and clamps it at 0.
     */
    int  total_likes_count;
    SimpleDateFormat dateFormat;

    /**
     * Adverts read from the local database in onCreate and shuffled before display. Each advert
     * becomes one page of adViewFlipper.
     */
    ArrayList<AddsBeans> addsList;
    ViewFlipper adViewFlipper;

    /**
     * Builds the whole screen in one pass: it wires the views, reads the intent, starts the photo,
     * like and comment requests, applies the cached reaction state and counts, then builds the
     * advert flipper. The request callbacks run later, so the counts set below from the intent are
     * what the user sees until the server lists arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_friends_album);

        //Toolbar...
        Toolbar toolbar=findViewById(R.id.toolbar);

        // A single request queue obtained from HTTPRequestQueue is used by every request in this
        // class, including those built inside click and dialog handlers.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref",0);
        // The image loader comes from the same helper. Each displayImage call starts an
        // asynchronous load into the given ImageView.
        imageLoader = HTTPRequestQueue.getImageLoader();
        // Local database helper. It supplies cached likes, comments and adverts, and receives the
        // like and comment rows fetched from the server.
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        // HH is the 24-hour field, so 13:05:09 is written as 13:05:09. This format is used for
        // the like_date and comment_date values sent to the server.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        adViewFlipper = findViewById(R.id.adViewFlipper);

        //initiate view
        titleTV = findViewById(R.id.albumTitleTV);
        dateTV = findViewById(R.id.albumDateTV);
        descriptionTV = findViewById(R.id.album_descTV);
        cover_photoIV = findViewById(R.id.album_coverIV);
        // The cover is the only registered view without its own branch in onClick, so tapping it
        // lands in the final else and opens the cover full-screen.
        cover_photoIV.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        // The progress bar stays hidden unless one of the photo fetches is running. Each of those
        // fetches shows it and hides it again on success or error.
        progressBar.setVisibility(View.GONE);
         viewGrid = findViewById(R.id.viewGrid);
         // This inflater is used directly by fetchAlbumPhotos. The hobbies and proud moment
         // fetches create a fresh inflater before they use this field.
         layoutInflater = LayoutInflater.from(this);

        btReaction = findViewById(R.id.btReaction);
        btReaction.setOnClickListener(this);
        // A short tap on the reaction bar toggles a plain Like on or off. A long press opens the
        // reaction picker so another reaction can be chosen.
        btReaction.setOnLongClickListener(this);

        root = findViewById(R.id.root);
        likeBtn = findViewById(R.id.likeBtn);
        likeText = findViewById(R.id.likeText);

        commentLL = findViewById(R.id.commentLL);
        commentLL.setOnClickListener(this);

        likeCountLL = findViewById(R.id.likeCountLL);
        likeCountLL.setOnClickListener(this);
        commentCountLL = findViewById(R.id.commentCountLL);
        commentCountLL.setOnClickListener(this);
        likeCount = findViewById(R.id.likeCountTV);
        commentCount = findViewById(R.id.commentCount);

        likeIV = findViewById(R.id.likeIV);
        loveIV = findViewById(R.id.loveIV);
        hahaIV = findViewById(R.id.hahaIV);
        wowIV = findViewById(R.id.wowIV);
        sadIV = findViewById(R.id.sadIV);
        angryIV = findViewById(R.id.angryIV);
        crazyIV = findViewById(R.id.crazyIV);

        reactionView = findViewById(R.id.reactionView);

        Intent intent = getIntent();

        // Missing numeric extras fall back to 0 for flag and to -1 for the ids. A -1 id still ends
        // up in paths and request parameters unchanged.
        flag = intent.getIntExtra("flag",0);
        userId = intent.getIntExtra("user_id",-1);
        postId = intent.getIntExtra("id",-1);
        title = intent.getStringExtra("title");
        titleTV.setText(title);
        date = intent.getStringExtra("date");
        dateTV.setText(date);
        desc = intent.getStringExtra("desc");
        descriptionTV.setText(desc);
        cover_photo = intent.getStringExtra("cover");

        // The type extra is compared case-sensitively with "Album" and "Proud Moment". Any other
        // value, including "Hobbies Activity", takes the else branch. For example, "album" in
        // lower case would be shown as a hobbies post.
        if(intent.getStringExtra("type").equals("Album")){
            post_type = "ALBUM";
            // Cover path segments are owner id, folder, post id and the encoded file name. With
            // userId 7, postId 12 and cover "a b.jpg" the tail is 7/my_album/12/a%20b.jpg. The
            // second argument of Uri.encode lists extra characters to leave unencoded, and every
            // character in "utf-8" is already left as is, so the result equals plain encoding.
            imageLoader.displayImage("https://www.photo-journal.example/manager/photos/" + userId
                            + "/my_album/" + postId
                            + "/" + Uri.encode(cover_photo, "utf-8"),
                    cover_photoIV);
            // These three requests are independent and may answer in any order. Each callback
            // updates only its own part of the screen and its own database table.
            fetchAlbumPhotos();
            fetchLikes(postId,post_type);
            fetchComments(postId,post_type);

        }else if(intent.getStringExtra("type").equals("Proud Moment")){
            // The proud moment branch uses the same steps as the album branch; only the folder
            // name and the photo request differ.
            post_type = "PROUD MOMENT";
            imageLoader.displayImage("https://www.photo-journal.example/manager/photos/" + userId
                            + "/my_proud_moment/" + postId
                            + "/" + Uri.encode(cover_photo, "utf-8"),
                    cover_photoIV);
            fetchAchievementPhotos();
            fetchLikes(postId,post_type);
            fetchComments(postId,post_type);

        }else{
            // A post of any other type shows no reaction or comment controls, and no like or
            // comment request is made for it. It still loads its gallery.
            root.setVisibility(View.GONE);
            btReaction.setVisibility(View.GONE);
            commentLL.setVisibility(View.GONE);
            imageLoader.displayImage("https://www.photo-journal.example/manager/photos/" + userId
                            + "/my_hobbies/" + postId
                            + "/" + Uri.encode(cover_photo, "utf-8"),
                    cover_photoIV);
            fetchHobiesActivityPhotos();
        }

        //Toolbar...
        toolbar.setTitle(intent.getStringExtra("type"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each per-reaction count defaults to 0 when its extra is absent, which hides that
        // reaction's icon in the block below.
        likecount = intent.getIntExtra("like_count",0);
        lovecount = intent.getIntExtra("love_count",0);
        hahacount = intent.getIntExtra("haha_count",0);
        wowcount = intent.getIntExtra("wow_count",0);
        sadcount = intent.getIntExtra("sad_count",0);
        angrycount = intent.getIntExtra("angry_count",0);
        crazycount = intent.getIntExtra("crazy_count",0);
        commentcount = intent.getIntExtra("comment_count",0);
        total_likes_count = intent.getIntExtra("total_like_count",0);
        // The comment label is filled here even though its row may be hidden below when
        // commentcount is 0.
        likeCount.setText(String.valueOf(total_likes_count));
        commentCount.setText(String.valueOf(commentcount));

        // Only this exact type string skips the cached reaction lookup and the count rows. Album
        // and proud moment posts always run it.
        if(!intent.getStringExtra("type").equals("Hobbies Activity")) {
            // The owner id is passed as a string. Columns 2 and 3 of the rows are read as the
            // reacting user's id and the reaction name, and the likes dialog reads columns 0 to 2
            // of the same query.
            Cursor resultSet = dataBaseHelper.getLikesForPost(post_type,postId,String.valueOf(userId));
            Log.d("friend resultset count:", String.valueOf(resultSet.getCount()));
            // Positions the cursor on the first row. On an empty result the count check below
            // skips the loop, and the reaction bar keeps the look set by the layout.
            resultSet.moveToFirst();
            if(resultSet.getCount() !=0){
                for (int i = 0; i < resultSet.getCount(); i++) {
                    Log.d("value of i :-----", String.valueOf(i));
                    // Scans the rows for the viewer's own id from preferences. Only the viewer's
                    // reaction changes the bar; other users' rows are passed over.
                    if (resultSet.getString(2).equals(sharedPreferences.getString("user_id", "-1"))) {
                        Log.d("friend id :-----", resultSet.getString(2));
                        // The stored reaction name picks the icon and label. Every name gets the
                        // same fb_textColor, and that colour is what later tells onClick and
                        // onLongClick that a reaction exists. A name outside the seven listed
                        // leaves the bar unchanged.
                        if (resultSet.getString(3).equals("Like")) {
                            likeBtn.setImageResource(R.drawable.ic_badge_like);
                            likeText.setText("Like");
                            // getColor with a theme argument exists from API 23 (M). Older devices
                            // use the single-argument form, which returns the same colour
                            // resource.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                            } else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }

                        } else if (resultSet.getString(3).equals("Love")) {
                            likeBtn.setImageResource(R.drawable.love);
                            likeText.setText("Love");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                            } else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        } else if (resultSet.getString(3).equals("Haha")) {
                            likeBtn.setImageResource(R.drawable.happy);
                            likeText.setText("Haha");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                            } else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        } else if (resultSet.getString(3).equals("Wow")) {
                            likeBtn.setImageResource(R.drawable.wow);
                            likeText.setText("Wow");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                            } else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        } else if (resultSet.getString(3).equals("Sad")) {
                            likeBtn.setImageResource(R.drawable.sad);
                            likeText.setText("Sad");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                            } else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        } else if (resultSet.getString(3).equals("Angry")) {
                            likeBtn.setImageResource(R.drawable.angry);
                            likeText.setText("Angry");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                            } else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        } else if (resultSet.getString(3).equals("Crazy")) {
                            likeBtn.setImageResource(R.drawable.crazy);
                            likeText.setText("Crazy");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                            } else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }
                        // Stops at the first row for the viewer, so if there are duplicate rows
                        // for the viewer the earliest one in cursor order wins.
                        break;
                    }
                    resultSet.moveToNext();
                }

            }
            // The cursor is closed before the count rows are set up. Each later lookup opens its
            // own cursor.
            resultSet.close();
            // The summary row appears only for a positive total. Within it, each reaction icon
            // shows when that reaction's count from the intent is above 0. For example, totals of
            // 3 like and 0 love show only likeIV.
            if (total_likes_count > 0) {
                likeCountLL.setVisibility(View.VISIBLE);
                likeCount.setText(String.valueOf(total_likes_count));

                if (likecount > 0) {
                    likeIV.setVisibility(View.VISIBLE);
                } else {
                    likeIV.setVisibility(View.GONE);
                }

                if (lovecount > 0) {
                    loveIV.setVisibility(View.VISIBLE);
                } else {
                    loveIV.setVisibility(View.GONE);
                }

                if (hahacount > 0) {
                    hahaIV.setVisibility(View.VISIBLE);
                } else {
                    hahaIV.setVisibility(View.GONE);
                }

                if (wowcount > 0) {
                    wowIV.setVisibility(View.VISIBLE);
                } else {
                    wowIV.setVisibility(View.GONE);
                }

                if (sadcount > 0) {
                    sadIV.setVisibility(View.VISIBLE);
                } else {
                    sadIV.setVisibility(View.GONE);
                }

                if (angrycount > 0) {
                    angryIV.setVisibility(View.VISIBLE);
                } else {
                    angryIV.setVisibility(View.GONE);
                }

                if (crazycount > 0) {
                    crazyIV.setVisibility(View.VISIBLE);
                } else {
                    crazyIV.setVisibility(View.GONE);
                }
            } else {
                likeCountLL.setVisibility(View.GONE);
            }

            // The comment row follows the same rule: it is shown with the number when commentcount
            // is positive and hidden at 0.
            if (commentcount > 0) {
                commentCountLL.setVisibility(View.VISIBLE);
                commentCount.setText(String.valueOf(commentcount));
            } else {
                commentCountLL.setVisibility(View.GONE);
            }

        }

        // Reads the cached adverts as rows of id, title, photo name, URL and description in
        // columns 0 to 4. This runs for every post type.
        Cursor resultSet = dataBaseHelper.getAdvs();
        addsList = new ArrayList<>();
        // moveToFirst followed by a count-bounded loop reads each row once, and an empty cursor
        // simply produces an empty list.
        resultSet.moveToFirst();
        for (int i = 0; i < resultSet.getCount(); i++) {
            AddsBeans addsBeans = new AddsBeans();
            addsBeans.setAdvt_id(resultSet.getInt(0));
            addsBeans.setAdvt_title(resultSet.getString(1));
            addsBeans.setAdvt_photo(resultSet.getString(2));
            addsBeans.setAdvt_url(resultSet.getString(3));
            addsBeans.setAdvt_disc(resultSet.getString(4));
            addsList.add(addsBeans);
            resultSet.moveToNext();
        }
        resultSet.close();

        // The flipper is cleared before filling, so no stale pages remain. When there are no
        // adverts it is hidden instead.
        if (addsList != null && addsList.size() > 0) {
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // Constants.shuffleList reorders the list before pages are added, so the rotation
            // order follows the shuffled list.
            Constants.shuffleList(addsList);
            for (AddsBeans add : addsList) {
                // Each advert page is inflated without a parent and then added to the flipper,
                // which becomes its parent.
                View addView =
                        getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView photoIV = addView.findViewById(R.id.addphotoNIV);
                TextView titleTV = addView.findViewById(R.id.addTitleTV);
                TextView descTV = addView.findViewById(R.id.addDescTV);

                imageLoader.displayImage("https://www.photo-journal.example/manager/photos/advt_photos/"
                                + Uri.encode(add.getAdvt_photo(), "utf-8"),
                        photoIV);
                titleTV.setText(add.getAdvt_title());
                descTV.setText(add.getAdvt_disc());

                // The listener captures the loop variable of this advert. Each page therefore
                // opens its own advert, even though all the listeners share one anonymous class.
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowFriendsAlbumActivity.this,
                                AdvertiseActivity.class);
                        intent.putExtra("advt_id", add.getAdvt_id());
                        intent.putExtra("advt_title", add.getAdvt_title());
                        intent.putExtra("advt_desc", add.getAdvt_disc());
                        // The advert screen receives a ready-made image URL built with the same
                        // encoding as the thumbnail, not the bare file name.
                        intent.putExtra("advt_photo",
                                ("https://www.photo-journal.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(),
                                        "utf-8")));
                        intent.putExtra("advt_url", add.getAdvt_url());
                        startActivity(intent);
                    }
                });

                adViewFlipper.addView(addView);
            }

            // With one page, flipping would just replace the page with itself. Clearing both
            // animations stops that single page from sliding out and back in on each turn.
            if (addsList.size() == 1) {
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }

            // The flipper advances through the pages on its own timer until the activity's views
            // are torn down.
            adViewFlipper.startFlipping();
        }else{
            adViewFlipper.setVisibility(View.GONE);
        }
    }

    //Fetch likes of the post from server, store them to local database and update the like count
    private void fetchLikes(final int post_id, final String post_type) {
        // Sends a likes_retrieve request for this post. In the reply it sets total_likes_count and
        // the label to the number of likes returned, then copies each like into the local table. A
        // like that already exists in the table is updated, and a new one is inserted.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Log each response
                        if(response !=null && !response.equals("")) {
                            // An empty or null body is ignored, so the count and table keep their
                            // previous contents.
                            Log.d("Response->",response);
                            // Any body containing the text No Records is skipped as a whole. That
                            // is how the server reports a post without likes.
                            if(!response.contains("No Records")) {
                                // The server returns a bare JSON array. Wrapping it gives an
                                // object that org.json can parse, because it accepts an unquoted
                                // key. For example, [{...},{...}] becomes {likes:[{...},{...}]}.
                                String responseString = "{likes:" +response + "}";
                                ArrayList<CommentsBean> likesList = new ArrayList<>();
                                try {
                                    int equalFlag = 0;
                                    // The cursor holds the like ids already stored. It is opened
                                    // once per response and scanned again for every server item.
                                    Cursor resultset = dataBaseHelper.getServerLikesId();
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    JSONArray commentsServer = jsonObject.getJSONArray("likes");
                                    // The total becomes the length of the server array, so after a
                                    // like or unlike the label settles on what the server reports.
                                    // Only the number changes here; the row visibility and icons
                                    // stay as they were.
                                    total_likes_count = commentsServer.length();
                                    likeCount.setText(String.valueOf(total_likes_count));
                                    for (int i = 0; i < commentsServer.length(); i++) {
                                        JSONObject jsonLikesObjectServer = commentsServer.getJSONObject(i);
                                        CommentsBean likesBean = new CommentsBean();
                                        // Every field is read with getInt or getString. A missing
                                        // key or a non-numeric id throws JSONException, which ends
                                        // the loop at that item.
                                        int likes_id_serv = jsonLikesObjectServer.getInt("likes_id");
                                        int user_id_serv = jsonLikesObjectServer.getInt("user_id");
                                        int post_id_serv = jsonLikesObjectServer.getInt("post_id");
                                        String post_type_serv = jsonLikesObjectServer.getString("post_type");
                                        String like_type_serv = jsonLikesObjectServer.getString("like_type");
                                        String like_date_serv = jsonLikesObjectServer.getString("like_date");
                                        int friends_id_serv = jsonLikesObjectServer.getInt("friends_id");
                                        String user_name_serv = jsonLikesObjectServer.getString("child_name");
                                        String profile_img_serv = jsonLikesObjectServer.getString("profile_img");
                                        likesList.add(likesBean);
                                        // Rewinds the cursor for each server item so the id search
                                        // always starts from the first stored row.
                                        resultset.moveToFirst();

                                        equalFlag = 0;
                                        for (int j = 0; j < resultset.getCount(); j++) {
                                            if(likes_id_serv == resultset.getInt(0)){
                                                equalFlag = 1;
                                                break;
                                            }
                                            resultset.moveToNext();
                                        }
                                        // A server id with no match is inserted, and a match is
                                        // updated in place. For example, stored ids 3 and 5 with
                                        // server items 5 and 8 update 5 and insert 8.
                                        if(equalFlag == 0){
                                            if(dataBaseHelper.insertServerLikes(likes_id_serv,user_id_serv,post_id_serv,post_type_serv,like_type_serv,friends_id_serv,like_date_serv,
                                                    user_name_serv,profile_img_serv))
                                                Log.d("Service reply :", "likes Inserted");
                                            else
                                                Log.d("Service reply :", "likes Not Inserted");

                                        }else{
                                            if(dataBaseHelper.updateServerLikes(likes_id_serv,user_id_serv,post_id_serv,post_type_serv,like_type_serv,friends_id_serv,like_date_serv,user_name_serv,profile_img_serv))
                                                Log.d("Service reply :", "likes Updated");
                                            else
                                                Log.d("Service reply :", "likes Not Updated");
                                        }
                                    }
                                    resultset.close();
                                } catch (JSONException e) {
                                    // On a parse failure the rows written before the bad item stay
                                    // in the database, and the label keeps the count already set
                                    // at the top.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                // req names the server operation. The other entries identify the post by owner, id
                // and type.
                params.put("req", "likes_retrieve");
                params.put("user_id",String.valueOf(userId));
                params.put("post_id",String.valueOf(post_id));
                params.put("post_type",post_type);

                //returning parameter
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };

        //Adding the string request to the queue
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        // The shared retry policy is attached just before queuing. add returns at once, and the
        // listeners above run when the reply or failure arrives.
        queue.add(postRequest);
    }

    //Fetch comments of the post from server, store them to local database and update the comment count
    private void fetchComments(final int post_id, final String post_type) {
        // Mirrors fetchLikes for comments. It sets commentcount and its label to the server list
        // length, then inserts or updates each comment in the local comments table by comments_id.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Log each response
                        if(response !=null && !response.equals("")) {
                            Log.d("Response->",response);
                            if(!response.contains("No Records")) {
                                // The same array-wrapping trick as for likes, under the key
                                // comments.
                                String responseString = "{comments:" +response + "}";
                                ArrayList<CommentsBean> commentsList = new ArrayList<>();
                                try {
                                    int equalFlag = 0;
                                    // Holds the comment ids already stored. The cursor is rewound
                                    // for each server item in the loop below.
                                    Cursor resultset = dataBaseHelper.getCommentsId();
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    JSONArray commentsServer = jsonObject.getJSONArray("comments");
                                    // The comment total is replaced by the number of items
                                    // returned, which can differ from the intent value shown at
                                    // start.
                                    commentcount = commentsServer.length();
                                    commentCount.setText(String.valueOf(commentcount));
                                    for (int i = 0; i < commentsServer.length(); i++) {
                                        JSONObject jsonCommentObjectServer = commentsServer.getJSONObject(i);
                                        CommentsBean commentsBean = new CommentsBean();
                                        int comment_id_len = jsonCommentObjectServer.getInt("comments_id");
                                        int user_id_len = jsonCommentObjectServer.getInt("user_id");
                                        int post_id_len = jsonCommentObjectServer.getInt("post_id");
                                        String post_type_len = jsonCommentObjectServer.getString("post_type");
                                        String comment_len;
                                        // Html.fromHtml with a flags argument exists from API 24
                                        // (N), and flags 0 is the legacy mode. Older devices use
                                        // the single-argument form, which decodes the same way.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // The comment is decoded with Html.fromHtml twice, so
                                            // text that arrives escaped one extra time ends up as
                                            // plain characters. For example "&amp;lt;b&amp;gt;"
                                            // becomes "&lt;b&gt;" after the first pass and "<b>"
                                            // after the second. The decoded text is what gets
                                            // stored locally.
                                            comment_len = Html.fromHtml(Html.fromHtml(jsonCommentObjectServer.getString("comment"), 0).toString(), 0).toString();
                                        } else {
                                            comment_len = Html.fromHtml(Html.fromHtml(jsonCommentObjectServer.getString("comment")).toString()).toString();
                                        }
                                        String comment_date_len = jsonCommentObjectServer.getString("comment_date");
                                        int frindsId_len = jsonCommentObjectServer.getInt("friends_id");
                                        String user_name_len = jsonCommentObjectServer.getString("child_name");
                                        String profile_img_len = jsonCommentObjectServer.getString("profile_img");
                                        commentsList.add(commentsBean);
                                        resultset.moveToFirst();
                                        equalFlag = 0;
                                        for (int j = 0; j < resultset.getCount(); j++) {
                                            if(comment_id_len == resultset.getInt(0)){
                                                equalFlag = 1;
                                                break;
                                            }
                                            resultset.moveToNext();
                                        }
                                        // Insert-or-update by comment id, the same as for likes.
                                        // For example, a comment already cached under id 9 is
                                        // overwritten with the server text and date.
                                        if(equalFlag == 0){
                                            if(dataBaseHelper.insertComments(comment_id_len,user_id_len,post_id_len,post_type_len,comment_len,frindsId_len,comment_date_len,
                                                    user_name_len,profile_img_len))
                                                Log.d("Service reply :", "comments Inserted");
                                            else
                                                Log.d("Service reply :", "comments Not Inserted");

                                        }else{
                                            if(dataBaseHelper.updateComments(comment_id_len,user_id_len,post_id_len,post_type_len,comment_len,frindsId_len,comment_date_len,
                                                    user_name_len,profile_img_len))
                                                Log.d("Service reply :", "comments Updated");
                                            else
                                                Log.d("Service reply :", "comments Not Updated");
                                        }
                                    }
                                    resultset.close();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "comments_retrieve");
                params.put("user_id",String.valueOf(userId));
                params.put("post_id",String.valueOf(post_id));
                params.put("post_type",post_type);

                //returning parameter
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };

        //Adding the string request to the queue
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);
    }

    //Fetch Hobbies activity photos from server and set to ui components
    private void fetchHobiesActivityPhotos() {
        // Loads the gallery of a non-album, non-proud-moment post and adds one tile per photo to
        // viewGrid. Unlike the other galleries, these tiles keep their cross button.
        progressBar.setVisibility(View.VISIBLE);
        //Post request to URL for retrieving the photos
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden as soon as any answer arrives, before the body is
                        // checked, so empty and No Records answers also clear it.
                        progressBar.setVisibility(View.GONE);
                        //Log each response
                        if(response !=null && !response.equals("")) {
                            Log.d("Response->", response);
                            // No Records leaves the grid empty, and the only trace is a log line.
                            if (response.contains("No Records")) {
                                Log.d("response :", "No Records");
                            } else {
                                // The array is wrapped under the key hobbies_activity so it can be
                                // read as a named array.
                                String responseString = "{hobbies_activity:"+response +"}";
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    JSONArray HobbiesArray = jsonObject.getJSONArray("hobbies_activity");
                                    layoutInflater = LayoutInflater.from(ShowFriendsAlbumActivity.this);
                                    for (int i = 0; i < HobbiesArray.length(); i++) {
                                        JSONObject jsonObjectPhoto = HobbiesArray.getJSONObject(i);
                                        final String photoName = jsonObjectPhoto.getString("photo");
                                        // The tile layout is a FrameLayout whose child 0 is the
                                        // photo and child 1 is the cross. The code depends on that
                                        // child order.
                                        final FrameLayout previewView = (FrameLayout) layoutInflater.inflate(R.layout.content_view_photos, null);
                                        final ImageView previewIV = (ImageView) previewView.getChildAt(0);

                                        // Gallery photos sit in a gallary subfolder beside the
                                        // cover. Here the name is encoded with plain Uri.encode,
                                        // which gives the same result as the cover's encoding.
                                        imageLoader.displayImage("https://www.photo-journal.example/manager/photos/" + userId
                                                + "/my_hobbies/" + postId + "/gallary/"
                                                + Uri.encode(photoName),previewIV);

                                        // The tag holds the photo's id from the server. In this
                                        // class it is read only in the cross button's log line.
                                        previewIV.setTag(jsonObjectPhoto.getString("hobbies_activity_photo_id"));
                                        previewIV.setOnClickListener(new View.OnClickListener(){
                                            public void onClick(View v){
                                                //Viewing photo on full screen...
                                                Intent intent = new Intent(ShowFriendsAlbumActivity.this, ShowImageActivity.class);
                                                // The full-screen path is rebuilt from the JSON
                                                // object when the photo is tapped. If that getString
                                                // fails, the intent opens without an img_name extra.
                                                try {
                                                    intent.putExtra("img_name", "https://www.photo-journal.example/manager/photos/" + userId
                                                            + "/my_hobbies/" + postId + "/gallary/"
                                                            + Uri.encode(jsonObjectPhoto.getString("photo")));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);

                                            }
                                        });
                                               // The cross asks for confirmation before acting on
                                               // the tile.
                                               ImageView crossImageView = (ImageView) previewView.getChildAt(1);
                                               crossImageView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Log.d("photo tag =", previewIV.getTag().toString());
                                                       AlertDialog.Builder builder = new AlertDialog.Builder(ShowFriendsAlbumActivity.this);
                                                       // Choosing yes hides this tile in the current screen
                                                       // only. This listener sends no request and changes
                                                       // no database row, so the photo is back the next
                                                       // time the screen is built.
                                                       builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                                                           @Override
                                                           public void onClick(DialogInterface dialog, int which) {

                                                               previewView.setVisibility(View.GONE);
                                                               dialog.dismiss();
                                                           }
                                                       });
                                                       builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                                                           @Override
                                                           public void onClick(DialogInterface dialog, int which) {
                                                               dialog.dismiss();
                                                           }
                                                       });
                                                       builder.setMessage(R.string.photo_remove_confirmation);
                                                       AlertDialog dialog = builder.create();
                                                       // The confirmation can be cancelled by back or by an
                                                       // outside tap, which has the same effect as no.
                                                       dialog.setCancelable(true);
                                                       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                       dialog.show();
                                                   }
                                               });

                                        // Tiles are appended in server order, so the grid follows
                                        // the order of the response array.
                                        viewGrid.addView(previewView);
                                    }}catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        progressBar.setVisibility(View.GONE);
                        // On failure the spinner is hidden, and a dialog that cannot be cancelled
                        // reports a slow connection until OK is pressed.
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ShowFriendsAlbumActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to requet
                Map<String, String> params = new HashMap<>();
                params.put("key","YOUR_API_KEY");
                // The photos for this type are requested by hobbies_activity_id rather than
                // post_id.
                params.put("req","hobbies_activities_retrieve_photo");
                params.put("user_id",String.valueOf(userId));
                params.put("hobbies_activity_id",String.valueOf(postId));

                //returning parameter
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };

        //Adding the string request to the queue
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);

    }

    //Fetch Album photos...
    private void fetchAlbumPhotos() {
        // Loads the album gallery into viewGrid. Each tile opens the photo full-screen, and its
        // cross button is hidden.
        progressBar.setVisibility(View.VISIBLE);
        //Post request to URL for retrieving the photos
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        //Log each response
                        if(response !=null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (!response.contains("No Records")) {
                                // The array is wrapped under the key album and then read back by
                                // that name.
                                String responseString = "{album:"+response +"}";
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    JSONArray albumArray = jsonObject.getJSONArray("album");
                                    for (int i = 0; i < albumArray.length(); i++) {
                                        Log.d("Inlate Layout","============================================================================");
                                        JSONObject jsonObjectPhoto = albumArray.getJSONObject(i);
                                        final String photoName = jsonObjectPhoto.getString("photo");
                                        // Uses the inflater field set in onCreate. That field is
                                        // never null here, because this method is only called from
                                        // onCreate after the field is assigned.
                                        final FrameLayout previewView = (FrameLayout) layoutInflater.inflate(R.layout.content_view_photos, null);
                                        final ImageView previewIV = (ImageView) previewView.getChildAt(0);

                                        imageLoader.displayImage("https://www.photo-journal.example/manager/photos/" + userId
                                                + "/my_album/" + postId + "/gallary/"
                                                + Uri.encode(photoName),previewIV);

                                        Log.d("Image URL = ","https://www.photo-journal.example/manager/photos/" + userId
                                                + "/my_album/" + postId + "/gallary/"
                                                + Uri.encode(photoName));

                                        // The tag keeps the row's my_album_id value. No code in
                                        // this class reads it back for album tiles.
                                        previewIV.setTag(jsonObjectPhoto.getString("my_album_id"));
                                        previewIV.setOnClickListener(new View.OnClickListener(){
                                            // The photo name captured in the final local photoName
                                            // builds the same gallery path as the thumbnail, so
                                            // the full-screen view shows the same file.
                                            public void onClick(View v){
                                                //Viewing photo on full screen...
                                                Intent intent = new Intent(ShowFriendsAlbumActivity.this, ShowImageActivity.class);
                                                intent.putExtra("img_name", "https://www.photo-journal.example/manager/photos/" + userId
                                                        + "/my_album/" + postId + "/gallary/"
                                                        + Uri.encode(photoName));
                                                startActivity(intent);
                                            }
                                        });

                                        ImageView crossImageView = (ImageView) previewView.getChildAt(1);
                                        // The cross child is hidden, so album tiles offer no way
                                        // to remove a photo.
                                        crossImageView.setVisibility(View.GONE);
                                        viewGrid.addView(previewView);
                                    }}catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ShowFriendsAlbumActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to requet
                Map<String, String> params = new HashMap<>();
                params.put("key","YOUR_API_KEY");
                params.put("req","my_album_photo_retrive");
                params.put("user_id",String.valueOf(userId));
                // The album's photos are looked up by my_album_id, which carries the post id.
                params.put("my_album_id",String.valueOf(postId));

                //returning parameter
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };

        //Adding the string request to the queue
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);

    }

    //Fetch Proud Moment photos...
    private void fetchAchievementPhotos() {
        // Loads the proud moment gallery the same way as the album gallery, from the
        // my_proud_moment folder, using the my_proud_moment_photo_retrive request.
        progressBar.setVisibility(View.VISIBLE);
        //Post request to URL for retrieving the photos
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        //Log each response
                        if(response !=null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (!response.contains("No Records")) {
                                // The proud moment reply is also wrapped under the key album, and
                                // the next line reads that same key.
                                String responseString = "{album:"+response +"}";
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    JSONArray proudMomentArray = jsonObject.getJSONArray("album");
                                    layoutInflater = LayoutInflater.from(ShowFriendsAlbumActivity.this);
                                    for (int i = 0; i < proudMomentArray.length(); i++) {
                                        JSONObject jsonObjectPhoto = proudMomentArray.getJSONObject(i);
                                        final String photoName = jsonObjectPhoto.getString("photo");
                                        final FrameLayout previewView = (FrameLayout) layoutInflater.inflate(R.layout.content_view_photos, null);
                                        final ImageView previewIV = (ImageView) previewView.getChildAt(0);

                                        imageLoader.displayImage("https://www.photo-journal.example/manager/photos/" + userId
                                                + "/my_proud_moment/" + postId + "/gallary/"
                                                + Uri.encode(photoName),previewIV);

                                        Log.d("Image URL = ","https://www.photo-journal.example/manager/photos/" + userId
                                                + "/my_proud_moment/" + postId + "/"
                                                + Uri.encode(photoName));

                                        // The tag keeps my_proud_moment_photo_id from the reply.
                                        // It is not read again in this class.
                                        previewIV.setTag(jsonObjectPhoto.getString("my_proud_moment_photo_id"));
                                        previewIV.setOnClickListener(new View.OnClickListener(){
                                            public void onClick(View v){
                                                //Viewing photo on full screen...
                                                Intent intent = new Intent(ShowFriendsAlbumActivity.this, ShowImageActivity.class);
                                                intent.putExtra("img_name", "https://www.photo-journal.example/manager/photos/" + userId
                                                        + "/my_proud_moment/" + postId + "/gallary/"
                                                        + Uri.encode(photoName));
                                                startActivity(intent);
                                            }
                                        });

                                        ImageView crossImageView = (ImageView) previewView.getChildAt(1);
                                        // As with albums, the cross child is hidden.
                                        crossImageView.setVisibility(View.GONE);
                                        viewGrid.addView(previewView);
                                    }}catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ShowFriendsAlbumActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to requet
                Map<String, String> params = new HashMap<>();
                params.put("key","YOUR_API_KEY");
                params.put("req","my_proud_moment_photo_retrive");
                params.put("user_id",String.valueOf(userId));
                // The proud moment is identified to the server by my_proud_moment_id, which
                // carries the post id.
                params.put("my_proud_moment_id",String.valueOf(postId));

                //returning parameter
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };

        //Adding the string request to the queue
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);

    }

    /**
     * Opens the reaction picker over the screen. Before showing it, this hands the picker the post
     * identity, the viewer id, the bar's widgets and the per-reaction counts.
     */
    @Override
    public boolean onLongClick(View v) {
        reactionView.setVisibility(View.VISIBLE);
        reactionView.setPost_id(postId);
        reactionView.setUser_id(String.valueOf(userId));
        // The viewer's id from preferences becomes the picker's friend id, just as it is sent as
        // friends_id in sendLike and sendUnlike.
        reactionView.setFriend_id(sharedPreferences.getString("user_id", "-1"));
        reactionView.setPost_type(post_type);
        reactionView.setLikeBtn(likeBtn);
        reactionView.setLikeText(likeText);
        // Both branches pass the same value; a total of 0 reaches the picker as 0.
        if (total_likes_count == 0) {
            reactionView.setTotal_count(0);
        } else {
            reactionView.setTotal_count(total_likes_count);
        }
        reactionView.setLikeCountTV(likeCount);
        reactionView.setLikeIV(likeIV);
        reactionView.setLoveIV(loveIV);
        reactionView.setHahaIV(hahaIV);
        reactionView.setSadIV(sadIV);
        reactionView.setAngryIV(angryIV);
        reactionView.setWowIV(wowIV);
        reactionView.setCrazyIV(crazyIV);
        reactionView.setLikeCountLL(likeCountLL);

        // These are the intent counts held in the fields, which fetchLikes does not change.
        reactionView.setLikeCount(likecount);
        reactionView.setLoveCount(lovecount);
        reactionView.setHahaCount(hahacount);
        reactionView.setWowCount(wowcount);
        reactionView.setSadCount(sadcount);
        reactionView.setAngryCount(angrycount);
        reactionView.setCrazyCount(crazycount);
        // The label colour decides the operation. fb_textColor means the viewer already reacted,
        // so the picker is told to update and given the current reaction name. Any other colour
        // means an insert.
        if (likeText.getTextColors().getDefaultColor() == getResources().getColor(R.color.fb_textColor)) {
            reactionView.setLike_operation("Update");
            reactionView.setPrevious_reaction(likeText.getText().toString());
        } else {
            reactionView.setLike_operation("Insert");
        }
        // Returning true consumes the long press, so the same gesture does not also deliver a
        // click to onClick.
        return true;
    }

    /**
     * Dispatches by view id. The reaction bar toggles a plain like, the comment row or comment
     * count opens the comments dialog, the like count opens the likes dialog, and anything else is
     * the cover tap.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btReaction) {
            // Offline, neither request nor label change happens; a dialog that cannot be cancelled
            // says the internet is unavailable.
            if(HTTPRequestQueue.isOnline(this)) {
                // A label in fb_textColor means the viewer has a reaction, so this tap removes it;
                // otherwise the tap adds a plain Like.
                if (likeText.getTextColors().getDefaultColor() == getResources().getColor(R.color.fb_textColor)) {
                    // The reaction name is captured before the label is reset to "Like", because
                    // it is needed below to decide which icon may disappear.
                    String previousReaction = likeText.getText().toString();
                    // The delete request is only queued here. The bar is reset at once and does
                    // not wait for the server's answer.
                    sendUnlike();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeBtn.setImageResource(R.drawable.ic_like);
                        likeText.setTextColor(getResources().getColor(R.color.gray, getTheme()));
                        likeText.setText("Like");
                    } else {
                        likeBtn.setImageResource(R.drawable.ic_like);
                        likeText.setTextColor(getResources().getColor(R.color.gray));
                        likeText.setText("Like");

                    }
                    // The label is read instead of the field because after a like the label runs
                    // one ahead. For example, field 4 and label 5 after a like give 4 on unlike,
                    // while label 1 gives 0 and then the clamp below.
                    total_likes_count = Integer.valueOf(likeCount.getText().toString()) - 1;
                    likeCount.setText(String.valueOf(total_likes_count));
                    // The label, which a like and the reaction view raise too, shows one less
                    // before the server answers, and total_likes_count follows it. At zero or
                    // below, the bar and all icons are hidden and the total is clamped to 0.
                    if (total_likes_count <= 0) {
                        likeCountLL.setVisibility(View.GONE);
                        likeIV.setVisibility(View.GONE);
                        loveIV.setVisibility(View.GONE);
                        hahaIV.setVisibility(View.GONE);
                        wowIV.setVisibility(View.GONE);
                        sadIV.setVisibility(View.GONE);
                        angryIV.setVisibility(View.GONE);
                        crazyIV.setVisibility(View.GONE);
                        total_likes_count = 0;
                    }
                    // The icon of the removed reaction goes only when its intent count was at most
                    // 1. For example, lovecount 1 with "Love" hides loveIV, while lovecount 3
                    // keeps it visible.
                    if (previousReaction.equals("Like")) {
                        if (likecount <= 1) {
                            likeIV.setVisibility(View.GONE);
                        }
                    } else if (previousReaction.equals("Love")) {
                        if (lovecount <= 1) {
                            loveIV.setVisibility(View.GONE);
                        }
                    } else if (previousReaction.equals("Haha")) {
                        if (hahacount <= 1) {
                            hahaIV.setVisibility(View.GONE);
                        }
                    } else if (previousReaction.equals("Wow")) {
                        if (wowcount <= 1) {
                            wowIV.setVisibility(View.GONE);
                        }
                    } else if (previousReaction.equals("Sad")) {
                        if (sadcount <= 1) {
                            sadIV.setVisibility(View.GONE);
                        }
                    } else if (previousReaction.equals("Angry")) {
                        if (angrycount <= 1) {
                            angryIV.setVisibility(View.GONE);
                        }
                    } else if (previousReaction.equals("Crazy")) {
                        if (crazycount <= 1) {
                            crazyIV.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // sendLike always sends like_type Like. Other reactions are added only through
                    // the picker opened by a long press.
                    sendLike();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }

                    // With a total of 0 or more, the summary row and plain like icon appear at
                    // once, so a first like on a post is visible before the server replies.
                    if (total_likes_count >= 0) {
                        likeCountLL.setVisibility(View.VISIBLE);
                        likeIV.setVisibility(View.VISIBLE);
                    }
                    // The field itself is not raised, only the label. For example, total 4 shows
                    // 5, and fetchLikes later sets both from the server list after sendLike
                    // succeeds.
                    likeCount.setText(String.valueOf(total_likes_count + 1));
                }
            }else{
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_unavailable);
                builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }

        } else if(view.getId() == R.id.commentLL || view.getId() == R.id.commentCountLL){
            // First fills the list from the local comments table so the dialog opens with cached
            // text. A server request started below then replaces the adapter with fresh data.
            final ArrayList<CommentsBean> commentsList = new ArrayList<>();
            // Columns 0 to 8 are read as id, owner id, post id, type, text, friends id, user name,
            // profile image and date. That order differs from the argument order of
            // insertComments.
            Cursor resultSet = dataBaseHelper.getCommentsForPost(post_type,postId);
            resultSet.moveToFirst();
            for(int i = 0 ; i<resultSet.getCount();i++) {
                CommentsBean commentsBean = new CommentsBean();
                commentsBean.setComments_id(resultSet.getInt(0));
                commentsBean.setUser_id(resultSet.getInt(1));
                commentsBean.setPost_id(resultSet.getInt(2));
                commentsBean.setPost_type(resultSet.getString(3));
                commentsBean.setComment(resultSet.getString(4));
                commentsBean.setFriends_id(resultSet.getInt(5));
                commentsBean.setUser_name(resultSet.getString(6));
                commentsBean.setProfile_img(resultSet.getString(7));
                commentsBean.setComment_date(resultSet.getString(8));
                commentsList.add(commentsBean);

                resultSet.moveToNext();
            }
            resultSet.close();

            //Inflate custom dialog layout
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            //Inflating the comment_layout
            final LinearLayout comment_layout = (LinearLayout) layoutInflater.inflate(R.layout.comment_layout,null);
            // A fullscreen no-title theme makes the dialog cover the whole screen. It stays
            // cancellable, and the cancel listener below relies on that.
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this,android.R.style.Theme_NoTitleBar_Fullscreen);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setView(comment_layout);

            final androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // comment_layout's child 0 must be the RecyclerView and child 1 the input row, whose
            // own children are the text field and the send icon.
            final RecyclerView comment_recycler = (RecyclerView) comment_layout.getChildAt(0);
            LinearLayout commentInput = (LinearLayout) comment_layout.getChildAt(1);
            final EditText commentET = (EditText) commentInput.getChildAt(0);
            final ImageView sendIB = (ImageView) commentInput.getChildAt(1);

            comment_recycler.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            comment_recycler.setLayoutManager(layoutManager);
            // The adapter also receives the commentCount view, the same TextView this activity
            // updates.
            final CommentsAdapter commentsAdapter = new CommentsAdapter(commentsList, this, commentCount);
            comment_recycler.setAdapter(commentsAdapter);

            // The send icon posts a comment, then re-fetches the list and stores it. It is
            // disabled while the insert request is pending.
            sendIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Only a completely empty field is ignored. Text made of spaces is not empty
                   // and is sent as typed.
                   if(!commentET.getText().toString().equals("")) {
                       if(HTTPRequestQueue.isOnline(ShowFriendsAlbumActivity.this)) {
                           // Disabling the icon stops a second tap from posting the same comment
                           // while the first insert is still pending. Every outcome of the insert
                           // re-enables it.
                           sendIB.setEnabled(false);
                           //// POST request to URL for insert comment to server
                           StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                                   new Response.Listener<String>() {
                                       @Override
                                       public void onResponse(String response) {
                                           //Log each response
                                           Log.d("Response->", response);
                                           // The icon is re-enabled on any answer, including one
                                           // that does not report success.
                                           sendIB.setEnabled(true);
                                           if (response != null && !response.equals("")) {

                                               // Success is detected by the substring Success
                                               // anywhere in the body. Other answers leave the text
                                               // in the field so the user can retry.
                                               if (response.contains("Success")) {
                                                   commentET.setText(null);

                                                   // If the post had no comments, the hidden count row
                                                   // is shown before the first increment, so 0 becomes
                                                   // a visible 1.
                                                   if(commentcount<=0) {
                                                       commentCountLL.setVisibility(View.VISIBLE);
                                                       commentCount.setVisibility(View.VISIBLE);
                                                   }
                                                    commentcount += 1;
                                                   // After the local increment, comments are fetched
                                                   // again so the new comment, with its server id and
                                                   // date, reaches both the list and the database.
                                                   commentCount.setText(String.valueOf(commentcount));

                                                   //Retrieving Comments and storing to local database
                                                   StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                                                           new Response.Listener<String>() {
                                                               @Override
                                                               public void onResponse(String response) {
                                                                   //Log each response
                                                                   if(response !=null && !response.equals("")) {
                                                                       Log.d("Response->",response);
                                                                       if(!response.contains("No Records")) {
                                                                           String responseString = "{comments:" +response + "}";
                                                                           final ArrayList<CommentsBean> commentsList = new ArrayList<>();
                                                                           try {
                                                                               int equalFlag = 0;
                                                                               // As in fetchComments, each returned comment is
                                                                               // inserted or updated by id. This copy also fills
                                                                               // full beans so the dialog list can be rebuilt from
                                                                               // them.
                                                                               Cursor resultset = dataBaseHelper.getCommentsId();
                                                                               JSONObject jsonObject = new JSONObject(responseString);
                                                                               JSONArray commentsServer = jsonObject.getJSONArray("comments");
                                                                               for (int i = 0; i < commentsServer.length(); i++) {
                                                                                   JSONObject jsonCommentObjectServer = commentsServer.getJSONObject(i);
                                                                                   CommentsBean commentsBean = new CommentsBean();
                                                                                   int comment_id_len = jsonCommentObjectServer.getInt("comments_id");
                                                                                   int user_id_len = jsonCommentObjectServer.getInt("user_id");
                                                                                   int post_id_len = jsonCommentObjectServer.getInt("post_id");
                                                                                   String post_type_len = jsonCommentObjectServer.getString("post_type");
                                                                                   String comment_len;
                                                                                   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                                       comment_len = Html.fromHtml(Html.fromHtml(jsonCommentObjectServer.getString("comment"), 0).toString(), 0).toString();
                                                                                   } else {
                                                                                       comment_len = Html.fromHtml(Html.fromHtml(jsonCommentObjectServer.getString("comment")).toString()).toString();
                                                                                   }
                                                                                   String comment_date_len = jsonCommentObjectServer.getString("comment_date");
                                                                                   int frindsId_len = jsonCommentObjectServer.getInt("friends_id");
                                                                                   String user_name_len = jsonCommentObjectServer.getString("child_name");
                                                                                   String profile_img_len = jsonCommentObjectServer.getString("profile_img");

                                                                                   commentsBean.setComments_id(comment_id_len);
                                                                                   commentsBean.setUser_id(user_id_len);
                                                                                   commentsBean.setPost_id(post_id_len);
                                                                                   commentsBean.setPost_type(post_type_len);
                                                                                   commentsBean.setComment(comment_len);
                                                                                   commentsBean.setComment_date(comment_date_len);
                                                                                   commentsBean.setFriends_id(frindsId_len);
                                                                                   commentsBean.setUser_name(user_name_len);
                                                                                   commentsBean.setProfile_img(profile_img_len);

                                                                                   commentsList.add(commentsBean);
                                                                                   resultset.moveToFirst();
                                                                                   equalFlag = 0;
                                                                                   for (int j = 0; j < resultset.getCount(); j++) {
                                                                                       if(comment_id_len == resultset.getInt(0)){
                                                                                           equalFlag = 1;
                                                                                           break;
                                                                                       }
                                                                                       resultset.moveToNext();
                                                                                   }
                                                                                   if(equalFlag == 0){
                                                                                       if(dataBaseHelper.insertComments(comment_id_len,user_id_len,post_id_len,post_type_len,comment_len,frindsId_len,comment_date_len,
                                                                                               user_name_len,profile_img_len))
                                                                                           Log.d("Service reply :", "comments Inserted");
                                                                                       else
                                                                                           Log.d("Service reply :", "comments Not Inserted");

                                                                                   }else{
                                                                                       if(dataBaseHelper.updateComments(comment_id_len,user_id_len,post_id_len,post_type_len,comment_len,frindsId_len,comment_date_len,
                                                                                               user_name_len,profile_img_len))
                                                                                           Log.d("Service reply :", "comments Updated");
                                                                                       else
                                                                                           Log.d("Service reply :", "comments Not Updated");
                                                                                   }
                                                                               }
                                                                               // Swapping in a new adapter built from the server
                                                                               // list makes the new comment appear. commentcount is
                                                                               // not reset from this list.
                                                                               CommentsAdapter  likesAdapter = new CommentsAdapter(commentsList, ShowFriendsAlbumActivity.this,commentCount);
                                                                               comment_recycler.setAdapter(likesAdapter);
                                                                           } catch (JSONException e) {
                                                                               e.printStackTrace();
                                                                           }
                                                                       }
                                                                   }
                                                               }
                                                           },
                                                           new Response.ErrorListener() {
                                                               @Override
                                                               public void onErrorResponse(VolleyError error) {
                                                                   //Failure Callback
                                                                   sendIB.setEnabled(true);
                                                                   error.printStackTrace();
                                                               }
                                                           }
                                                   ) {
                                                       @Override
                                                       protected Map<String, String> getParams() throws AuthFailureError {
                                                           //Adding parameters to requet
                                                           Map<String, String> params = new HashMap<>();
                                                           params.put("key","YOUR_API_KEY");
                                                           params.put("req","comments_retrieve");
                                                           params.put("user_id",String.valueOf(userId));
                                                           params.put("post_id",String.valueOf(postId));
                                                           params.put("post_type",post_type);

                                                           //returning parameter
                                                           Log.d("Params---------------",": "+params.toString());
                                                           return params;
                                                       }
                                                   };

                                                   //Adding the string request to the queue
                                                   postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);

                                                   // The refresh is queued only after a successful
                                                   // insert, so it runs after the new comment exists on
                                                   // the server.
                                                   queue.add(postRequest);
                                               }
                                           }
                                       }
                                   },
                                   new Response.ErrorListener() {
                                       @Override
                                       public void onErrorResponse(VolleyError error) {
                                           //Failure Callback
                                           sendIB.setEnabled(true);
                                           error.printStackTrace();
                                       }
                                   }
                           ) {
                               @Override
                               protected Map<String, String> getParams() throws AuthFailureError {
                                   //Adding parameters to requet
                                   Map<String, String> params = new HashMap<>();
                                   params.put("key", "YOUR_API_KEY");
                                   // comments_insert posts the typed text for this post with the
                                   // viewer id as friends_id.
                                   params.put("req", "comments_insert");
                                   params.put("user_id", String.valueOf(userId));
                                   params.put("post_id", String.valueOf(postId));
                                   params.put("post_type", post_type);
                                   params.put("friends_id", sharedPreferences.getString("user_id", "-1"));
                                   params.put("comment", commentET.getText().toString());
                                   // SimpleDateFormat.format receives a long, which DateFormat
                                   // accepts as epoch milliseconds. Volley reads these params when
                                   // it encodes the body, so the time is the send time.
                                   params.put("comment_date", dateFormat.format(System.currentTimeMillis()));

                                   //returning parameter
                                   Log.d("Params---------------", ": " + params.toString());
                                   return params;
                               }
                           };

                           //Adding the string request to the queue
                           postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);

                           // Queued on the shared queue like every other request; its reply
                           // arrives through the listeners above.
                           queue.add(postRequest);
                       }else{
                           // With no connection the comment is not queued, and the text stays in
                           // the field.
                           androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ShowFriendsAlbumActivity.this);
                           builder.setMessage(R.string.internet_unavailable);
                           builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();

                               }
                           });
                           androidx.appcompat.app.AlertDialog dialog = builder.create();
                           dialog.setCancelable(false);
                           dialog.show();
                       }
                   }
                }
            });


            //Retrieving Comments from server
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                    new Response.Listener<String>() {
                        // This request fills only the dialog list. Unlike fetchComments, it writes
                        // nothing to the database and leaves commentcount unchanged.
                        @Override
                        public void onResponse(String response) {
                            //Log each response
                            if(response !=null && !response.equals("")) {
                                Log.d("Response->",response);
                                // A No Records or empty reply keeps the cached list that the
                                // dialog opened with.
                                if(!response.contains("No Records")) {
                                    String responseString = "{comments:" +response + "}";
                                    ArrayList<CommentsBean> commentsList = new ArrayList<>();
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        JSONArray commentsServer = jsonObject.getJSONArray("comments");
                                        for (int i = 0; i < commentsServer.length(); i++) {
                                            JSONObject jsonCommentObjectServer = commentsServer.getJSONObject(i);
                                            CommentsBean commentsBean = new CommentsBean();
                                            commentsBean.setComments_id(jsonCommentObjectServer.getInt("comments_id"));
                                            commentsBean.setUser_id(jsonCommentObjectServer.getInt("user_id"));
                                            commentsBean.setPost_id(jsonCommentObjectServer.getInt("post_id"));
                                            commentsBean.setPost_type(jsonCommentObjectServer.getString("post_type"));
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                commentsBean.setComment(Html.fromHtml(Html.fromHtml(jsonCommentObjectServer.getString("comment"), 0).toString(), 0).toString());
                                            } else {
                                                commentsBean.setComment(Html.fromHtml(Html.fromHtml(jsonCommentObjectServer.getString("comment")).toString()).toString());
                                            }
                                            commentsBean.setComment_date(jsonCommentObjectServer.getString("comment_date"));
                                            commentsBean.setFriends_id(jsonCommentObjectServer.getInt("friends_id"));
                                            commentsBean.setUser_name(jsonCommentObjectServer.getString("child_name"));
                                            commentsBean.setProfile_img(jsonCommentObjectServer.getString("profile_img"));
                                            commentsList.add(commentsBean);
                                        }
                                        // The server list replaces the adapter holding the cached
                                        // rows, so the dialog shows the server's order and
                                        // content.
                                        CommentsAdapter likesAdapter = new CommentsAdapter(commentsList, ShowFriendsAlbumActivity.this,commentCount);
                                        comment_recycler.setAdapter(likesAdapter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Failure Callback
                            error.printStackTrace();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Adding parameters to requet
                    Map<String, String> params = new HashMap<>();
                    params.put("key","YOUR_API_KEY");
                    params.put("req","comments_retrieve");
                    params.put("user_id",String.valueOf(userId));
                    params.put("post_id",String.valueOf(postId));
                    params.put("post_type",post_type);

                    //returning parameter
                    Log.d("Params---------------",": "+params.toString());
                    return params;
                }
            };

            //Adding the string request to the queue
            postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);

            // Queued before the dialog is shown. The reply may arrive while the dialog is already
            // open.
            queue.add(postRequest);

            // Cancelling by back or by an outside tap syncs the count row with whichever adapter
            // the list holds at that moment.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

                @Override
                public void onCancel(DialogInterface dialog) {
                    // The count comes from the adapter currently set, whether it was built from
                    // the cache, from the first fetch or from the post-insert refresh. For
                    // example, 0 items hide the row, and 4 show "4".
                    int count = comment_recycler.getAdapter().getItemCount();
                    if(count == 0){
                        commentCountLL.setVisibility(View.GONE);
                        commentCount.setVisibility(View.GONE);
                    }else{
                        commentCountLL.setVisibility(View.VISIBLE);
                        commentCount.setVisibility(View.VISIBLE);
                        commentCount.setText(String.valueOf(count));
                    }
                }
            });

          // The dialog appears with the cached list. The server reply, when it comes, replaces
          // that list.
          dialog.show();
        }
        else if(view.getId() == R.id.likeCountLL){
            // Builds the list of reacting users from the local likes table for this post, using
            // name, profile image and friends id.
            final ArrayList<LikesBean> likesList = new ArrayList<>();
            Cursor resultSet = dataBaseHelper.getLikesForPost(post_type,postId,String.valueOf(userId));
            resultSet.moveToFirst();
            for(int i = 0 ; i<resultSet.getCount();i++) {
                LikesBean likesBean = new LikesBean();
                likesBean.setUser_name(resultSet.getString(0));
                likesBean.setProfile_img(resultSet.getString(1));
                likesBean.setFreinds_id(resultSet.getInt(2));
                likesList.add(likesBean);
                resultSet.moveToNext();
            }
            resultSet.close();
            //Inflate custom dialog layout
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            //Inflating the like_list_layout
            final LinearLayout like_list_layout = (LinearLayout) layoutInflater.inflate(R.layout.like_list_layout,null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,android.R.style.Theme_NoTitleBar_Fullscreen);
            builder.setCancelable(true);
            builder.setView(like_list_layout);

            final androidx.appcompat.app.AlertDialog dialog1 = builder.create();
            dialog1.setCancelable(true);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // like_list_layout's child 0 must be the TabLayout and child 1 the RecyclerView.
            TabLayout tabLayout = (TabLayout) like_list_layout.getChildAt(0);

            final RecyclerView like_recycler = (RecyclerView) like_list_layout.getChildAt(1);
            like_recycler.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            like_recycler.setLayoutManager(layoutManager);
            // Cached rows show at once. The server reply below replaces them with the full server
            // list.
            final LikesAdapter  likesAdapter = new LikesAdapter(likesList, this);
            like_recycler.setAdapter(likesAdapter);

            // Each tab selection reloads the list from the local table and swaps in a new adapter.
            TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Log.d("tab possition ---->", String.valueOf(tab.getPosition()));
                    final ArrayList<LikesBean> likesList = new ArrayList<>();
                    Cursor resultSet = null;
                    // Tab 0 lists all reactions. Tabs 1 to 7 filter by Like, Love, Haha, Wow, Sad,
                    // Angry and Crazy in that order; for example, tab 3 shows only Haha.
                    if(tab.getPosition() == 0) {
                        resultSet = dataBaseHelper.getLikesForPost(post_type,postId,String.valueOf(userId));
                    }else if(tab.getPosition() == 1) {
                        resultSet = dataBaseHelper.getLikesByLikeType(post_type,postId,"Like",String.valueOf(userId));
                    }else if(tab.getPosition() == 2) {
                        resultSet = dataBaseHelper.getLikesByLikeType(post_type,postId,"Love",String.valueOf(userId));
                    }
                    else if(tab.getPosition() == 3) {
                        resultSet = dataBaseHelper.getLikesByLikeType(post_type,postId,"Haha",String.valueOf(userId));
                    }
                    else if(tab.getPosition() == 4) {
                        resultSet = dataBaseHelper.getLikesByLikeType(post_type,postId,"Wow",String.valueOf(userId));
                    }
                    else if(tab.getPosition() == 5) {
                        resultSet = dataBaseHelper.getLikesByLikeType(post_type,postId,"Sad",String.valueOf(userId));
                    }
                    else if(tab.getPosition() == 6) {
                        resultSet = dataBaseHelper.getLikesByLikeType(post_type,postId,"Angry",String.valueOf(userId));
                    }
                    else if(tab.getPosition() == 7) {
                        resultSet = dataBaseHelper.getLikesByLikeType(post_type,postId,"Crazy",String.valueOf(userId));
                    }
                    // The cursor is walked the same way as the initial load, and closed before the
                    // adapter swap.
                    resultSet.moveToFirst();
                    for(int i = 0 ; i<resultSet.getCount();i++) {
                        LikesBean likesBean = new LikesBean();
                        likesBean.setUser_name(resultSet.getString(0));
                        likesBean.setProfile_img(resultSet.getString(1));
                        likesBean.setFreinds_id(resultSet.getInt(2));
                        likesList.add(likesBean);
                        resultSet.moveToNext();
                    }
                    resultSet.close();
                    final LikesAdapter likesAdapter = new LikesAdapter(likesList, ShowFriendsAlbumActivity.this);
                    like_recycler.setAdapter(likesAdapter);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            // The listener is attached after the initial adapter is set, so the first list comes
            // from the code above rather than from a tab event.
            tabLayout.addOnTabSelectedListener(listener);

            //Retrieving likes from server
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Log each response
                            if(response !=null && !response.equals("")) {
                                Log.d("Response->",response);
                                // The server reply replaces the list with every like for the post,
                                // whichever tab is selected at that moment. The reply is not
                                // stored in the database here.
                                if(!response.contains("No Records")) {
                                    String responseString = "{likes:" +response + "}";
                                    ArrayList<LikesBean> likesList = new ArrayList<>();
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        JSONArray likesServer = jsonObject.getJSONArray("likes");
                                        for (int i = 0; i < likesServer.length(); i++) {
                                            JSONObject jsonLikesObjectServer = likesServer.getJSONObject(i);
                                            LikesBean likesBean = new LikesBean();
                                            likesBean.setUser_name(jsonLikesObjectServer.getString("child_name"));
                                            likesBean.setProfile_img(jsonLikesObjectServer.getString("profile_img"));
                                            likesBean.setFreinds_id(jsonLikesObjectServer.getInt("friends_id"));
                                            likesList.add(likesBean);
                                        }
                                        LikesAdapter likesAdapter = new LikesAdapter(likesList, ShowFriendsAlbumActivity.this);
                                        like_recycler.setAdapter(likesAdapter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Failure Callback
                            error.printStackTrace();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Adding parameters to requet
                    Map<String, String> params = new HashMap<>();
                    params.put("key","YOUR_API_KEY");
                    params.put("req","likes_retrieve");
                    params.put("user_id",String.valueOf(userId));
                    params.put("post_id",String.valueOf(postId));
                    params.put("post_type",post_type);

                    //returning parameter
                    Log.d("Params---------------",": "+params.toString());
                    return params;
                }
            };

            //Adding the string request to the queue
            postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);

            queue.add(postRequest);
            // The dialog is shown while the likes request is still pending.
            dialog1.show();

        } else {
            // Reached only by the cover image. The full-screen viewer receives the cover path
            // without the gallary subfolder.
            Intent intent = new Intent(ShowFriendsAlbumActivity.this, ShowImageActivity.class);
            // A null post_type means the post is neither album nor proud moment, so the hobbies
            // folder is used.
            if (post_type != null) {
                if (post_type.equals("ALBUM")) {
                    intent.putExtra("img_name", "https://www.photo-journal.example/manager/photos/" + userId
                            + "/my_album/" + postId + "/" + Uri.encode(cover_photo));
                } else if (post_type.equals("PROUD MOMENT")) {
                    intent.putExtra("img_name", "https://www.photo-journal.example/manager/photos/" + userId
                            + "/my_proud_moment/" + postId + "/" + Uri.encode(cover_photo));
                }
            } else {
                intent.putExtra("img_name", "https://www.photo-journal.example/manager/photos/" + userId
                        + "/my_hobbies/" + postId + "/" + Uri.encode(cover_photo));
            }
            startActivity(intent);
        }
    }

    //Delete reaction...
    private void sendUnlike() {
        // The like button and label are disabled while the delete request is pending, and
        // re-enabled by both the success and error callbacks.
        likeBtn.setEnabled(false);
        likeText.setEnabled(false);
        //// POST request to URL...
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Log each response
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        if(response !=null && !response.equals("")) {
                            Log.d("Response->",response);
                            if(response.contains("Success")){
                                Log.d("Success", "Response success");
                                // On success the viewer's cached like for this post is deleted
                                // from the database. The key is post id, type, owner id and the
                                // viewer id from preferences.
                                dataBaseHelper.deleteServerLikes(String.valueOf(postId),
                                        post_type,
                                        userId,
                                        sharedPreferences.getString("user_id", "-1"));

                                // A fresh likes fetch then sets total_likes_count and the label
                                // from the server list, replacing the local decrement.
                                fetchLikes(postId,post_type);

                            } else{
                                Log.d("Failed", "Response Failed");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    // On failure only the controls come back. The bar already shows the unliked
                    // state that onClick set, and no local row is deleted.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        Log.e("Volley", error.toString());


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to requet
                Map<String, String> params = new HashMap<>();
                params.put("key","YOUR_API_KEY");
                // delete_likes identifies the reaction by post, type, owner and the viewer as
                // friends_id; no reaction type is sent.
                params.put("req","delete_likes");
                params.put("user_id",String.valueOf(userId));
                params.put("post_id",String.valueOf(postId));
                params.put("friends_id",sharedPreferences.getString("user_id", "-1"));
                params.put("post_type",post_type);

                //returning parameter
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };

        //Adding the string request to the queue
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);

        queue.add(postRequest);
    }

    //Add Reaction...
    private void sendLike() {
        // Disables the like controls the same way sendUnlike does until the insert request
        // finishes.
        likeBtn.setEnabled(false);
        likeText.setEnabled(false);
        //// POST request to URL...
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.photo-journal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Log each response
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        if(response !=null && !response.equals("")) {
                            Log.d("Response->",response);
                            if(response.contains("Success")){
                                Log.d("Success", "Response success");
                                // After a successful insert the likes are fetched again, which
                                // stores the new row locally and sets the total from the server
                                // list. The row and plain like icon are shown again.
                                fetchLikes(postId,post_type);
                                likeCountLL.setVisibility(View.VISIBLE);
                                likeIV.setVisibility(View.VISIBLE);
                            } else{
                                Log.d("Failed", "Response Failed");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        Log.e("Volley", error.toString());

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to requet
                Map<String, String> params = new HashMap<>();
                params.put("key","YOUR_API_KEY");
                // likes_insert_update always carries like_type Like and the current time as
                // like_date.
                params.put("req","likes_insert_update");
                params.put("user_id",String.valueOf(userId));
                params.put("post_id",String.valueOf(postId));
                params.put("friends_id",sharedPreferences.getString("user_id", "-1"));
                params.put("post_type",post_type);
                params.put("like_type","Like");
                params.put("like_date",dateFormat.format(System.currentTimeMillis()));

                //returning parameter
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };

        //Adding the string request to the queue
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);

        queue.add(postRequest);
    }

    /**
     * Only delegates to the platform behaviour. The toolbar's navigation button also calls it, so
     * both ways back finish the activity the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
