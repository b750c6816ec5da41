/*
 * Shows one album, proud moment or hobby entry: its cover, title, description and a grid of photo
 * previews, plus reaction and comment controls for albums and proud moments. onCreate picks the
 * kind from the caller's class name in the "parent_class" extra and first fills the grid from the
 * local SQLite copy. It then queues Volley POST requests whose answers replace the grid with the
 * server's photo list and copy likes and comments into the local tables. A photo is deleted
 * through a confirm dialog, a server delete request, image cache eviction and recreate(). Reaction
 * state lives in the like label's color and text and in count fields, and onBackPressed hands it
 * back to the caller through setResult.
 */
package app.bravalix.services.my.adorable.life;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.custome.CommentsAdapter;
import app.bravalix.services.my.adorable.life.custome.CommentsBean;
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
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and long-click listener. onClick branches on the view id: reaction
 * button, comment rows, like-count row, and a final branch for any other view, which here is the
 * cover image. onLongClick opens the reaction picker.
 */
public class ViewPhotosActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    ProgressBar progressBar;
    TextView album_titleTV, album_descTV;
    ImageView album_coverIV;
    LinearLayout viewGrid;
    /**
     * Copied from the "flag" extra, 0 when the caller sets none.
     */
    private int flag = 0;
    /**
     * One of "ALBUM", "PROUD MOMENT" or "" (hobbies), set in onCreate before the preview loop
     * reads it. It picks the photo folder in every URL, the delete method, and the post_type sent
     * with like and comment requests. It stays null only if parent_class matches none of the three
     * callers.
     */
    private String post_type;
    /**
     * Id of the shown entry, from the "album_id" extra with 0 as default. It is sent as the entry
     * id in photo requests and as post_id in like and comment requests.
     */
    private int album_id;
    private String album_title=null;
    private String album_desc=null;
    private String album_cover=null;
    /**
     * Number of previews that the next photo response removes from viewGrid, starting at child
     * index 1. onCreate sets it to the number of locally stored photos. fetchAchievementPhotos
     * then re-counts the previews it builds itself.
     */
    private int max_view_size = 0;

    /**
     * Class name of the calling activity. onCreate calls contains() on it, so callers must always
     * put this extra.
     */
    private String parent_class;
    /**
     * Shared Volley queue from HTTPRequestQueue. Every fetch, delete, like and comment request in
     * this class goes through it.
     */
    private RequestQueue queue;
    SharedPreferences sharedPreferences;
    ImageLoader imageLoader;
    LayoutInflater layoutInflater;
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Formats the current time in the device's default locale as year-month-day and 24-hour time.
     * The result goes into like_date and comment_date.
     */
    SimpleDateFormat dateFormat;

    LinearLayout btReaction, likeCountLL, commentCountLL, commentLL;
    TextView likeCount, commentCount, likeText;
    ImageView likeBtn, likeIV, loveIV, hahaIV, wowIV, crazyIV, sadIV,angryIV;
    ReactionView reactionView;
    FrameLayout root;

    /**
     * Per-reaction counts and the comment count as the caller passed them. Only commentcount is
     * changed later, by fetchComments and by posting a comment. The reaction counts keep their
     * intent values. position is returned unchanged so the caller can find its list item.
     */
    int likecount, lovecount, hahacount, wowcount, sadcount, angrycount,crazycount, commentcount, position;
    /**
     * Total reactions on the post. It tracks the likeCount label: fetchLikes sets both, the unlike
     * path derives it from the label, and onBackPressed reads it back from the label.
     */
    int total_likes_count;
    /**
     * liked and reaction come from the caller. Together they decide the initial look of the
     * reaction button, and reaction is returned unchanged as "previous_reaction".
     */
    private boolean liked;
    private String reaction;
    SharedPreferences.Editor prefsEdit;

    /**
     * Setup runs in a fixed order: bind views, read the intent, choose the entry kind (which sets
     * post_type and starts the network fetches), draw local previews, then apply the reaction and
     * comment counts. The preview loop needs post_type set, and the reaction block needs the badge
     * views already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar arrow goes through onBackPressed so the result intent is built the same way
        // as for the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // The queue and image loader are shared instances from HTTPRequestQueue, so requests and
        // the image caches outlive this activity.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        // Private preferences that hold the signed-in "user_id". When it is missing, "-1" is used
        // in every URL and request parameter.
        sharedPreferences = getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        imageLoader = HTTPRequestQueue.getImageLoader();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        // Example output shape: four-digit year, two-digit month and day, then hours 00–23,
        // minutes and seconds separated by colons.
        dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        viewGrid = findViewById(R.id.viewGrid);
        album_titleTV = findViewById(R.id.album_titleTV);
        album_descTV = findViewById(R.id.album_descTV);
        album_coverIV = findViewById(R.id.album_coverIV);
        // The cover has no id branch of its own in onClick, so a tap on it reaches the final else
        // branch, which opens the full-size cover.
        album_coverIV.setOnClickListener(this);

        btReaction = findViewById(R.id.btReaction);
        btReaction.setOnClickListener(this);
        // A tap toggles the user's plain Like. A long press opens the reaction picker, which
        // offers the other reaction types.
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
        // All seven reaction badges start hidden. The count checks below show a badge only when
        // its count is above zero or it is the user's own reaction.
        likeIV.setVisibility(View.GONE);
        loveIV = findViewById(R.id.loveIV);
        loveIV.setVisibility(View.GONE);
        hahaIV = findViewById(R.id.hahaIV);
        hahaIV.setVisibility(View.GONE);
        wowIV = findViewById(R.id.wowIV);
        wowIV.setVisibility(View.GONE);
        sadIV = findViewById(R.id.sadIV);
        sadIV.setVisibility(View.GONE);
        angryIV = findViewById(R.id.angryIV);
        angryIV.setVisibility(View.GONE);
        crazyIV = findViewById(R.id.crazyIV);
        crazyIV.setVisibility(View.GONE);

        reactionView = findViewById(R.id.reactionView);

        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);
        album_id = intent.getIntExtra("album_id", 0);
        // parent_class, title, description and cover name are Strings that may be null when the
        // caller omits them. setText shows null as empty, but the cover name is later passed to
        // Uri.encode.
        parent_class = intent.getStringExtra("parent_class");
        album_title = intent.getStringExtra("album_title");
        album_desc = intent.getStringExtra("album_desc");
        album_cover = intent.getStringExtra("album_cover");

        album_titleTV.setText(album_title);
        album_descTV.setText(album_desc);

        // The cursor is assigned only inside the three branches below, so the code after them
        // needs parent_class to name one of the three known callers.
        Cursor cursor = null;
        // Matching uses contains() on the full class name, so the first branch whose class name
        // occurs in parent_class wins.
        if(parent_class.contains(MyAlbumActivity.class.getName())){
            post_type = "ALBUM";
            // Cover URL layout: photos root, user id, kind folder, entry id, then the encoded
            // cover name directly in the entry folder. Gallery photos live one level deeper under
            // "gallary". The second argument of Uri.encode is a set of characters to leave
            // unescaped, and here those characters are already left unescaped anyway.
            imageLoader.displayImage("https://www.family-gallery.example/manager/photos/"+sharedPreferences.getString("user_id", "-1")+"/my_album/"+album_id+"/"+ Uri.encode(album_cover, "utf-8") , album_coverIV);
            cursor = dataBaseHelper.getAlbumPhotos(album_id);
            // The local rows are read first and the network fetches are only queued. The preview
            // loop below therefore always runs before any response can arrive on the main thread.
            fetchAlbumPhotos();
            fetchLikes(album_id, post_type);
            fetchComments(album_id, post_type);
        } else if(parent_class.contains(ProudMomentsActivity.class.getName())){
            post_type = "PROUD MOMENT";
            imageLoader.displayImage("https://www.family-gallery.example/manager/photos/"+sharedPreferences.getString("user_id", "-1")+"/my_proud_moment/"+album_id+"/"+ Uri.encode(album_cover, "utf-8") , album_coverIV);
            cursor = dataBaseHelper.getProudMomentPhotos(album_id);
            fetchAchievementPhotos();
            fetchLikes(album_id, post_type);
            fetchComments(album_id, post_type);
        } else if(parent_class.contains(HobbiesActivitiesActivity.class.getName())){
            // Hobby entries get no reaction or comment UI and no like or comment fetch. post_type
            // "" selects the hobby folder and removeHobbiesActivityPhoto in the shared code below.
            post_type = "";
            root.setVisibility(View.GONE);
            btReaction.setVisibility(View.GONE);
            commentLL.setVisibility(View.GONE);
            imageLoader.displayImage("https://www.family-gallery.example/manager/photos/"+sharedPreferences.getString("user_id", "-1")+"/my_hobbies/"+album_id+"/"+ Uri.encode(album_cover, "utf-8") , album_coverIV);
            cursor = dataBaseHelper.getHobbiesActivityPhotos(album_id);
            fetchHobiesActivityPhotos();
        }
        assert cursor != null;
        // Recorded so the server response knows how many local previews to remove. For example, 3
        // local rows give max_view_size 3, and a later removeViews(1, 3) drops exactly those
        // three.
        max_view_size = cursor.getCount();
        cursor.moveToFirst();

        // Show the locally stored photos until the server list arrives
        layoutInflater = LayoutInflater.from(this);
        // One preview per local row. Column 1 holds the photo file name and column 0 the photo's
        // row id, which is kept as the view tag for deletion.
        for (int i=0; i<cursor.getCount(); i++){

            // Copied into a final local because the click listeners below run after the cursor has
            // moved on and been closed.
            final String photo = cursor.getString(1);
            // The preview layout's child 0 is the photo ImageView and child 1 is the delete icon.
            // The code below reaches both by index, so their order in the layout matters.
            final FrameLayout previewView = (FrameLayout) layoutInflater.inflate(R.layout.content_view_photos, null);
            final ImageView previewIV = (ImageView) previewView.getChildAt(0);

            // Same URL layout as the cover, with "/gallary/" and the encoded file name added. For
            // example, photo "a b.jpg" is encoded as "a%20b.jpg".
            if (post_type.equals("ALBUM")) {
               imageLoader.displayImage("https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_album/" + album_id + "/gallary/"
                       + Uri.encode(photo), previewIV);
            } else if (post_type.equals("PROUD MOMENT")) {
                imageLoader.displayImage("https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_proud_moment/" + album_id + "/gallary/"
                        + Uri.encode(photo), previewIV);
            } else {
                imageLoader.displayImage("https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_hobbies/" + album_id + "/gallary/"
                        + Uri.encode(photo), previewIV);
            }

            // Here the tag is an Integer from the local row. Server-built previews store a String
            // id. Deletion calls toString() on the tag, so both forms give the same parameter
            // text.
            previewIV.setTag(cursor.getInt(0));
            // Opens ShowImageActivity with the photo's full URL in the "img_name" extra, using the
            // same folder choice as the preview itself.
            previewIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent =new Intent(ViewPhotosActivity.this, ShowImageActivity.class);
                    if (post_type.equals("ALBUM")){
                        intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/"+sharedPreferences.getString("user_id", "-1")+"/my_album/"+album_id+"/gallary/"+Uri.encode(photo));
                    }
                   else if (post_type.equals("PROUD MOMENT")){
                        intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/"+sharedPreferences.getString("user_id", "-1")+"/my_proud_moment/"+album_id+"/gallary/"+Uri.encode(photo));
                    }
                   else{
                        intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/"+sharedPreferences.getString("user_id", "-1")+"/my_hobbies/"+album_id+"/gallary/"+Uri.encode(photo));
                    }

                    startActivity(intent);
                }
            });
            ((ImageView)(previewView.getChildAt(1))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewPhotosActivity.this);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The preview is hidden at once, before the server answers. The
                            // success path recreates the whole activity, which rebuilds the grid.
                            previewView.setVisibility(View.GONE);
                            if (post_type.equals("ALBUM")) {
                                removePhoto(previewIV.getTag().toString(), photo);
                            } else if (post_type.equals("PROUD MOMENT")) {
                                removeAchievementPhoto(previewIV.getTag().toString(), photo);
                            } else {
                                removeHobbiesActivityPhoto(previewIV.getTag().toString(), photo);
                            }
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setMessage(R.string.photo_remove_confirmation);
                    AlertDialog dialog = builder.create();
                    // This confirmation can be dismissed by back or an outside touch. The result
                    // dialogs of the remove methods cannot.
                    dialog.setCancelable(true);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                }
            });
            // Previews are appended after the layout's existing children, which is why the server
            // responses remove from index 1 onward.
            viewGrid.addView(previewView);
            cursor.moveToNext();
        }
        // Closed only after the loop, since every getString call above reads from the cursor's
        // current row.
        cursor.close();


        // Counts missing from the intent default to 0. That hides every badge and, when
        // total_like_count is 0, the whole like-count row.
        likecount = intent.getIntExtra("like_count", 0);
        lovecount = intent.getIntExtra("love_count", 0);
        hahacount = intent.getIntExtra("haha_count", 0);
        wowcount = intent.getIntExtra("wow_count", 0);
        sadcount = intent.getIntExtra("sad_count", 0);
        angrycount = intent.getIntExtra("angry_count", 0);
        crazycount = intent.getIntExtra("crazy_count", 0);
        commentcount = intent.getIntExtra("comment_count", 0);
        total_likes_count = intent.getIntExtra("total_like_count", 0);
        // Defaults to false, so without both extras the button keeps its plain unhighlighted look.
        liked = intent.getBooleanExtra("liked", false);

        reaction = intent.getStringExtra("reaction");
        // Returned unchanged by onBackPressed so the caller can tell which of its items this
        // screen showed.
        position = intent.getIntExtra("position", 0);

        // Written before the visibility checks so the label is correct even when the row stays
        // hidden.
        likeCount.setText(String.valueOf(total_likes_count));
        commentCount.setText(String.valueOf(commentcount));

        // Each badge is shown only when its own count is above zero. For example, like 2, love 0
        // and haha 1 show only the like and haha badges.
        if(total_likes_count > 0){
            likeCountLL.setVisibility(View.VISIBLE);
            likeCount.setText(String.valueOf(total_likes_count));

            if(likecount > 0){
                likeIV.setVisibility(View.VISIBLE);
            } else {
                likeIV.setVisibility(View.GONE);
            }

            if(lovecount > 0){
                loveIV.setVisibility(View.VISIBLE);
            } else {
                loveIV.setVisibility(View.GONE);
            }

            if(hahacount > 0){
                hahaIV.setVisibility(View.VISIBLE);
            } else {
                hahaIV.setVisibility(View.GONE);
            }

            if(wowcount > 0){
                wowIV.setVisibility(View.VISIBLE);
            } else {
                wowIV.setVisibility(View.GONE);
            }

            if(sadcount > 0){
                sadIV.setVisibility(View.VISIBLE);
            } else {
                sadIV.setVisibility(View.GONE);
            }
            if(angrycount > 0){
                angryIV.setVisibility(View.VISIBLE);
            } else {
                angryIV.setVisibility(View.GONE);
            }
            if(crazycount > 0){
                crazyIV.setVisibility(View.VISIBLE);
            } else {
                crazyIV.setVisibility(View.GONE);
            }

        } else {
            likeCountLL.setVisibility(View.GONE);
        }

            // The user's own reaction sets the button icon and text and colors the label with
            // fb_textColor. That color alone later marks "already reacted" in onClick,
            // onBackPressed and onLongClick, so any change to it must be made in all of them.
            if (liked && reaction != null) {

                // API 23 and newer take the theme-aware getColor. Older devices use the
                // single-argument form. The same split is repeated wherever the label color is
                // set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    likeBtn.setImageResource(R.drawable.ic_badge_like);
                    likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                } else {
                    likeBtn.setImageResource(R.drawable.ic_badge_like);
                    likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                }

                // The user's own badge is shown whatever its count. A reaction string not matched
                // below keeps the like icon and color but leaves the label text as it was.
                if (reaction.equals("Like")) {
                    likeBtn.setImageResource(R.drawable.ic_badge_like);
                    likeText.setText("Like");

                    likeIV.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                } else if (reaction.equals("Love")) {
                    likeBtn.setImageResource(R.drawable.love);
                    likeText.setText("Love");

                    loveIV.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                } else if (reaction.equals("Haha")) {
                    likeBtn.setImageResource(R.drawable.happy);
                    likeText.setText("Haha");

                    hahaIV.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                } else if (reaction.equals("Wow")) {
                    likeBtn.setImageResource(R.drawable.wow);
                    likeText.setText("Wow");

                    wowIV.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                } else if (reaction.equals("Sad")) {
                    likeBtn.setImageResource(R.drawable.sad);
                    likeText.setText("Sad");

                    sadIV.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                } else if (reaction.equals("Angry")) {
                    likeBtn.setImageResource(R.drawable.angry);
                    likeText.setText("Angry");

                    angryIV.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                } else if (reaction.equals("Crazy")) {
                    likeBtn.setImageResource(R.drawable.crazy);
                    likeText.setText("Crazy");

                    crazyIV.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));
                    } else {
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                }
            }

        // The comment-count row shows only for a positive count. fetchComments and posting a
        // comment can change the number later.
        if(commentcount > 0){
            commentCountLL.setVisibility(View.VISIBLE);
            commentCount.setText(String.valueOf(commentcount));
        } else {
            commentCountLL.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the hobby entry's photo list. A body containing "No Records" keeps the local previews.
     * Any other body removes max_view_size previews and rebuilds the grid from the returned array.
     * Unlike fetchAchievementPhotos, this method leaves max_view_size at the local count.
     */
    private void fetchHobiesActivityPhotos() {
        progressBar.setVisibility(View.VISIBLE);
        // Every request in this class posts form fields to the same endpoint, and the "req" field
        // chooses the action.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // A null or empty body changes nothing except hiding the progress bar,
                        // which was already done above.
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            // This is a substring test, so "No Records" anywhere in the body
                            // counts as an empty result.
                            if (response.contains("No Records")) {
                                Log.d("response :", "No Records");
                            } else {
                                // Replace the locally stored previews with the server list
                                viewGrid.removeViews(1, max_view_size);
                                // The body is expected to be a bare JSON array. Wrapping it under
                                // a key lets JSONObject parse it and getJSONArray pull it back
                                // out.
                                String json = "{hobbies_activity:" + response + "}";

                                try {

                                    // A JSONException on any element ends the loop. Previews added
                                    // before it stay in the grid, and the local ones are already
                                    // gone.
                                    JSONArray jsonArray = new JSONObject(json).getJSONArray("hobbies_activity");
                                    layoutInflater = LayoutInflater.from(ViewPhotosActivity.this);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        final String photo = jsonObject.getString("photo");

                                        final FrameLayout previewView = (FrameLayout) layoutInflater.inflate(R.layout.content_view_photos, null);
                                        final ImageView previewIV = ((ImageView) (previewView.getChildAt(0)));
                                        imageLoader.displayImage("https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_hobbies/" + album_id + "/gallary/" + Uri.encode(photo), previewIV);
                                        // The String id is stored as the tag and sent as
                                        // hobbies_activity_photo_id if this preview is deleted.
                                        previewIV.setTag(jsonObject.getString("hobbies_activity_photo_id"));
                                        previewIV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The URL is built again from the same JSON object
                                                // at tap time. If reading "photo" fails, the
                                                // exception is printed and the viewer starts without
                                                // an "img_name" extra.
                                                Intent intent = new Intent(ViewPhotosActivity.this, ShowImageActivity.class);
                                                try {
                                                    intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_hobbies/" + album_id + "/gallary/" + Uri.encode(jsonObject.getString("photo")));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);
                                            }
                                        });

                                        // Same confirm-then-delete flow as in onCreate, but always
                                        // routed to the hobby delete method.
                                        previewView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Log.d("photo tag =", previewIV.getTag().toString());
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewPhotosActivity.this);
                                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        previewView.setVisibility(View.GONE);
                                                        removeHobbiesActivityPhoto(previewIV.getTag().toString(), photo);
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.setMessage(R.string.photo_remove_confirmation);
                                                AlertDialog dialog = builder.create();
                                                dialog.setCancelable(true);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.show();
                                            }
                                        });
                                        // Server previews are appended in array order after any
                                        // children kept at index 0.
                                        viewGrid.addView(previewView);

                                    }

                                } catch (final JSONException e) {
                                    // Parse errors are only printed. The user gets no dialog for
                                    // them.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the progress bar is hidden and a
                        // non-cancelable notice is shown. The local previews stay in place.
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }){
            // Volley calls this when it sends the request and posts the map as form fields.
            // user_id comes from preferences at send time, not at queue time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "hobbies_activities_retrieve_photo");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("hobbies_activity_id", String.valueOf(album_id));

                Log.d("Params---------------", ": " + params.get("req"));
                return params;
            }
        };
        // All requests here use the same retry policy object from HTTPRequestQueue.
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Deletes one hobby photo by id and file name. A modal progress dialog (not indeterminate, not
     * cancelable) blocks input until the response or error listener dismisses it.
     */
    private void removeHobbiesActivityPhoto(final String photo_id,  final String photo) {

        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            // Only a body containing "Success" counts as deleted. Any other
                            // non-empty body shows the retry message, and an empty body just
                            // closes the progress dialog.
                            if (response.contains("Success")) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();

                                        // Drop the cached copy so the removed photo is not shown again
                                        String photo_full_path = "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_hobbies/" + album_id + "/gallary/" + Uri.encode(photo);
                                        // The disk-cache file for the photo's URL is deleted
                                        // first. Both caches are then cleared by the same URL key,
                                        // so the URL is fetched fresh if shown again.
                                        File file = imageLoader.getDiskCache().get(photo_full_path);
                                        if(file.exists()){
                                            file.delete();
                                        }
                                        MemoryCacheUtils.removeFromCache(photo_full_path, imageLoader.getMemoryCache());
                                        DiskCacheUtils.removeFromCache(photo_full_path, imageLoader.getDiskCache());

                                        // Recreating reruns onCreate, so the grid is rebuilt from
                                        // the local table and then from a fresh server list, and
                                        // any preview hidden by a delete is redrawn from that
                                        // data.
                                        recreate();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            } else {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                                // The server answered but did not report success. The message is
                                // only dismissed, and no request is sent again.
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed before the error notice, so only one
                        // dialog blocks the screen.
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }){
            // Besides the entry id, the server receives both the photo's row id and its file name.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "delete_hobbies_activity_photo");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("hobbies_activity_id", String.valueOf(album_id));
                params.put("hobbies_activity_photo_id", photo_id);
                params.put("photo", photo);

                Log.d("Params---------------", ": " + params.get("req"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Fetches all likes for a post, sets total_likes_count and the label to the number of rows
     * returned, and copies each row into the local likes table. This table backs the likes list
     * dialog. A "No Records" body leaves the label and the table unchanged.
     */
    private void fetchLikes(final int post_id, final String post_type) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Null and empty bodies are ignored, as in every listener here.
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("No Records")) {

                            } else {
                                // The server returns a bare array; wrap it so it can be parsed as an object
                                String json = "{likes:"+response+"}";

                                ArrayList<CommentsBean> list = new ArrayList<>();
                                CommentsBean commentsBean;

                                Cursor cursor = null;
                                try {

                                    cursor = dataBaseHelper.getServerLikesId();

                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONArray jsonArray = jsonObject.getJSONArray("likes");
                                    // The total is the row count. For example, an array of 4 like
                                    // objects sets the label to "4", whatever their like types.
                                    total_likes_count = jsonArray.length();

                                    likeCount.setText(String.valueOf(total_likes_count));

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        commentsBean = new CommentsBean();

                                        // Inside the loop, post_id and post_type are the values
                                        // from each row and hide the method parameters of the same
                                        // names.
                                        int likes_id = jsonObject.getInt("likes_id");
                                        int user_id = jsonObject.getInt("user_id");
                                        int post_id = jsonObject.getInt("post_id");
                                        String post_type = jsonObject.getString("post_type");
                                        String like_type = jsonObject.getString("like_type");
                                        String like_date = jsonObject.getString("like_date");
                                        int friends_id = jsonObject.getInt("friends_id");
                                        String child_name= jsonObject.getString("child_name");
                                        String profile_img = jsonObject.getString("profile_img");

                                        list.add(commentsBean);

                                        // The local id cursor is rewound for every server row and
                                        // scanned until a match. With 5 server rows and 20 local
                                        // rows that is at most 100 comparisons.
                                        cursor.moveToFirst();
                                        int exists = 0;
                                        for(int j=0; j<cursor.getCount(); j++){
                                            if(likes_id==cursor.getInt(0)){
                                                exists = 1;break;
                                            }
                                            cursor.moveToNext();
                                        }

                                        // An unknown likes_id is inserted and a known one is
                                        // updated. Local rows that the server no longer returns
                                        // are left in place.
                                        if (exists==0){
                                            if(dataBaseHelper.insertServerLikes(likes_id, user_id, post_id, post_type, like_type, friends_id, like_date, child_name, profile_img)) {
                                                Log.d("Service reply :", "likes Inserted");
                                            } else {
                                                Log.d("Service reply :", "likes Not Inserted");
                                            }
                                        } else {
                                            if(dataBaseHelper.updateServerLikes(likes_id, user_id, post_id, post_type, like_type, friends_id, like_date, child_name, profile_img)) {
                                                Log.d("Service reply :", "likes Updated");
                                            } else {
                                                Log.d("Service reply :", "likes Not Updated");
                                            }
                                        }
                                    }
                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Closed in finally so the cursor is released even when
                                    // parsing fails halfway through.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only printed, and the label keeps its previous value.
                        error.printStackTrace();
                    }
                }) {

            // likes_retrieve is keyed by post_id and post_type, together with the requesting
            // user_id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "likes_retrieve");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("post_id", String.valueOf(post_id));
                params.put("post_type", post_type);

                Log.d("Params---------------", ": " + params.get("req"));

                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }


    /**
     * Same pattern as fetchLikes for comments. It sets commentcount and the label to the returned
     * row count and writes each comment into the local comments table. It changes the label's text
     * only, not the visibility of the comment-count row.
     */
    private void fetchComments(final int post_id, final String post_type) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("No Records")) {

                            } else {


                                String json = "{comments:"+response+"}";

                                ArrayList<CommentsBean> list = new ArrayList<>();
                                CommentsBean commentsBean;

                                Cursor cursor = null;
                                try {

                                    // Column 0 of this cursor is compared with each comments_id to
                                    // choose between insert and update.
                                    cursor = dataBaseHelper.getCommentsId();

                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONArray jsonArray = jsonObject.getJSONArray("comments");
                                    // Overwrites the count passed in by the caller. onBackPressed
                                    // returns this label value.
                                    commentcount = jsonArray.length();

                                    commentCount.setText(String.valueOf(commentcount));

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        commentsBean = new CommentsBean();

                                        int comments_id = jsonObject.getInt("comments_id");
                                        int user_id = jsonObject.getInt("user_id");
                                        int post_id = jsonObject.getInt("post_id");
                                        String post_type = jsonObject.getString("post_type");
                                        String comment;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // Decodes twice. The first pass turns escaped entities
                                            // into markup, and the second removes the markup and
                                            // leaves plain text. For example, a stored
                                            // "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" and then
                                            // "hi". Only API 24 and later accept the mode flag, so
                                            // older devices use the single-argument form.
                                            comment = Html.fromHtml(Html.fromHtml(jsonObject.getString("comment"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                        }

                                        else {
                                            comment = Html.fromHtml(Html.fromHtml(jsonObject.getString("comment")).toString()).toString();
                                        }
                                        String comment_date = jsonObject.getString("comment_date");
                                        int friends_id = jsonObject.getInt("friends_id");
                                        String child_name= jsonObject.getString("child_name");
                                        String profile_img = jsonObject.getString("profile_img");

                                        list.add(commentsBean);

                                        // Rewinds and scans the local ids for each server comment,
                                        // and stops at the first match.
                                        cursor.moveToFirst();
                                        int exists = 0;
                                        for(int j=0; j<cursor.getCount(); j++){
                                            if(comments_id==cursor.getInt(0)){
                                                exists = 1;break;
                                            }
                                            cursor.moveToNext();
                                        }
                                        // The comment text stored locally is the decoded plain
                                        // text, not the raw server value.
                                        if (exists==0){
                                            if(dataBaseHelper.insertComments(comments_id, user_id, post_id, post_type, comment,  friends_id, comment_date, child_name, profile_img)) {
                                                Log.d("Service reply :", "comments Inserted");
                                            } else {
                                                Log.d("Service reply :", "comments Not Inserted");
                                            }
                                        } else {
                                            if(dataBaseHelper.updateComments(comments_id, user_id, post_id, post_type, comment,  friends_id, comment_date, child_name, profile_img)) {
                                                Log.d("Service reply :", "comments Updated");
                                            } else {
                                                Log.d("Service reply :", "comments Not Updated");
                                            }
                                        }
                                    }
                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                // Same request shape as likes_retrieve. Only the "req" value differs.
                params.put("req", "comments_retrieve");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("post_id", String.valueOf(post_id));
                params.put("post_type", post_type);

                Log.d("Params---------------", ": " + params.get("req"));

                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Loads the proud moment's photo list, replaces the previews and rebuilds the grid. It also
     * counts each preview it adds into max_view_size, so a repeat call after a failed delete
     * removes exactly the previews this method built.
     */
    private void fetchAchievementPhotos() {

        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("No Records")) {
                                Log.d("response :", "No Records");
                            } else {
                                // Removes the previews counted so far: the local ones on the first
                                // call, or the ones from the previous server build on a later
                                // call.
                                viewGrid.removeViews(1, max_view_size);
                                // From here max_view_size counts the server-built previews, so a
                                // later fetch removes exactly those.
                                max_view_size = 0;
                                // The wrapping key "album" is reused here. The array is read back
                                // under the same key, so the key name does not matter.
                                String json = "{album:" + response + "}";

                                try {

                                    JSONArray jsonArray = new JSONObject(json).getJSONArray("album");
                                    layoutInflater = LayoutInflater.from(ViewPhotosActivity.this);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        final String photo = jsonObject.getString("photo");

                                        final FrameLayout previewView = (FrameLayout) layoutInflater.inflate(R.layout.content_view_photos, null);
                                        final ImageView previewIV = ((ImageView) (previewView.getChildAt(0)));
                                        // Proud moment photos live under "my_proud_moment" with
                                        // the same gallery sub-path as albums.
                                        imageLoader.displayImage("https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_proud_moment/" + album_id + "/gallary/" + Uri.encode(photo), previewIV);
                                        Log.d("Image URL = ", "https://www.family-gallery.example/manager/photos/" +
                                                sharedPreferences.getString("user_id", "-1") + "/my_proud_moment/" + album_id + "/" + Uri.encode(photo));
                                        // The tag holds my_proud_moment_photo_id, which is sent as
                                        // the photo id on deletion.
                                        previewIV.setTag(jsonObject.getString("my_proud_moment_photo_id"));
                                        // Incremented once per preview added, so max_view_size
                                        // equals the number of server previews now in the grid.
                                        // For example, 3 returned photos leave 3.
                                        max_view_size++;
                                        // The viewer URL is rebuilt from the JSON object at tap
                                        // time.
                                        previewIV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(ViewPhotosActivity.this, ShowImageActivity.class);
                                                try {
                                                    intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_proud_moment/" + album_id + "/gallary/" + Uri.encode(jsonObject.getString("photo")));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);
                                            }
                                        });

                                        // Confirmation before deletion, always routed to
                                        // removeAchievementPhoto.
                                        previewView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewPhotosActivity.this);
                                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // The preview is hidden before the delete request is
                                                        // sent.
                                                        previewView.setVisibility(View.GONE);
                                                        removeAchievementPhoto(previewIV.getTag().toString(), photo);
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.setMessage(R.string.photo_remove_confirmation);
                                                AlertDialog dialog = builder.create();
                                                dialog.setCancelable(true);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.show();
                                            }
                                        });
                                        viewGrid.addView(previewView);

                                    }

                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error handling as the other photo fetches: progress hidden, local
                        // previews kept.
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                // This action name and my_proud_moment_id select the proud moment's photos.
                params.put("req", "my_proud_moment_photo_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("my_proud_moment_id", String.valueOf(album_id));

                Log.d("Params---------------", ": " + params.get("req"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Deletes one proud moment photo. The flow is the same as removePhoto, except that a failed
     * request leads to a fresh photo fetch.
     */
    private void removeAchievementPhoto(final String photo_id,  final String photo) {

        // This title differs from the other delete methods, but the dialog behaves the same.
        final ProgressDialog loading = ProgressDialog.show(this, "Processing...", "Please wait...", false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            // Success is a substring test on the body.
                            if (response.contains("Success")) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();

                                        // The cache key must be exactly the URL used to display
                                        // the preview, or the eviction misses the cached copy.
                                        String photo_full_path = "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_proud_moment/" + album_id + "/gallary/" + Uri.encode(photo);
                                        File file = imageLoader.getDiskCache().get(photo_full_path);
                                        if(file.exists()){
                                            file.delete();
                                        }
                                        MemoryCacheUtils.removeFromCache(photo_full_path, imageLoader.getMemoryCache());
                                        DiskCacheUtils.removeFromCache(photo_full_path, imageLoader.getDiskCache());

                                        // Rebuilds the screen so the deleted photo's preview is no
                                        // longer drawn from the server list.
                                        recreate();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            } else {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                                // A non-success answer only shows the retry message, and the
                                // preview stays hidden.
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After a network error, pressing OK below reloads the photo list.
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // If the list still contains the photo, the reload rebuilds all
                                // server previews, which brings back the preview hidden before the
                                // failed delete.
                                fetchAchievementPhotos();
                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                // The request names the proud moment, the photo id and the photo file name.
                params.put("req", "delete_my_proud_moment_photo");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("my_proud_moment_id", String.valueOf(album_id));
                params.put("my_proud_moment_photo_id", photo_id);
                params.put("photo", photo);

                Log.d("Params---------------", ": " + params.get("req"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Loads the album's photos. It follows the hobby version's flow, including leaving
     * max_view_size at the local count.
     */
    private void fetchAlbumPhotos() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("No Records")) {
                                Log.d("response :", "No Records");
                            } else {
                                // Drops the local previews counted in onCreate before adding the
                                // server ones.
                                viewGrid.removeViews(1, max_view_size);
                                // The array is wrapped under "album" and read back with the same
                                // key.
                                String json = "{album:" + response + "}";

                                try {

                                    JSONArray jsonArray = new JSONObject(json).getJSONArray("album");
                                    layoutInflater = LayoutInflater.from(ViewPhotosActivity.this);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        final String photo = jsonObject.getString("photo");

                                        final FrameLayout previewView = (FrameLayout) layoutInflater.inflate(R.layout.content_view_photos, null);
                                        final ImageView previewIV = ((ImageView) (previewView.getChildAt(0)));
                                        imageLoader.displayImage("https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_album/" + album_id + "/gallary/" + Uri.encode(photo), previewIV);
                                        // Album previews carry my_album_photo_id as their tag.
                                        previewIV.setTag(jsonObject.getString("my_album_photo_id"));
                                        previewIV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(ViewPhotosActivity.this, ShowImageActivity.class);
                                                try {
                                                    intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_album/" + album_id + "/gallary/" + Uri.encode(jsonObject.getString("photo")));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                startActivity(intent);
                                            }
                                        });

                                        previewView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Log.d("photo tag =", previewIV.getTag().toString());
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewPhotosActivity.this);
                                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Hidden at once and then removed on the server by
                                                        // removePhoto.
                                                        previewView.setVisibility(View.GONE);
                                                        removePhoto(previewIV.getTag().toString(), photo);
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.setMessage(R.string.photo_remove_confirmation);
                                                AlertDialog dialog = builder.create();
                                                dialog.setCancelable(true);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.show();
                                            }
                                        });
                                        viewGrid.addView(previewView);

                                    }

                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                // my_album_photo_retrive together with my_album_id selects the album's photos.
                params.put("req", "my_album_photo_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("my_album_id", String.valueOf(album_id));

                Log.d("Params---------------", ": " + params.get("req"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Deletes one album photo. On success the cached image is evicted and the activity recreated.
     * Other outcomes only show a message.
     */
    private void removePhoto(final String photo_id,  final String photo) {

        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            // Only a body containing "Success" triggers cache eviction and
                            // recreation.
                            if (response.contains("Success")) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();

                                        // Same URL as the album preview, so the cache keys match.
                                        String photo_full_path = "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_album/" + album_id + "/gallary/" + Uri.encode(photo);
                                        File file = imageLoader.getDiskCache().get(photo_full_path);
                                        if(file.exists()){
                                            file.delete();
                                        }
                                        MemoryCacheUtils.removeFromCache(photo_full_path, imageLoader.getMemoryCache());
                                        DiskCacheUtils.removeFromCache(photo_full_path, imageLoader.getDiskCache());

                                        recreate();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            } else {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                    }
                                });
                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                // The request names the album, the photo id and the photo file name.
                params.put("req", "delete_my_album_photo");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("my_album_id", String.valueOf(album_id));
                params.put("my_album_photo_id", photo_id);
                params.put("photo", photo);

                Log.d("Params---------------", ": " + params.get("req"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Builds the result for the caller from what the labels show now, not from the fields set at
     * start. It then sets RESULT_OK and finishes instead of calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // An empty label counts as zero. Any other non-numeric text would make Integer.valueOf
        // throw NumberFormatException.
        if(!likeCount.getText().toString().equals("")){
            total_likes_count = Integer.valueOf(likeCount.getText().toString());
        } else {
            total_likes_count = 0;
        }
        // For example, a label that reads "3" after a like returns total_like_count 3.
        intent.putExtra("total_like_count", total_likes_count);

        // A highlighted label means the user has reacted to this post
        if(likeText.getTextColors().getDefaultColor() == getResources().getColor(R.color.fb_textColor))
            intent.putExtra("like_type", likeText.getText().toString());
        // This is the reaction the caller passed in, not the current one. The caller can compare
        // it with "like_type" to see what changed.
        intent.putExtra("previous_reaction", reaction);
        // Deleting a comment lowers only the label, so the count is read from it as well.
        commentcount = Integer.valueOf(commentCount.getText().toString());
        intent.putExtra("comment_count", commentcount);
        // Returned unchanged so the caller can update the matching item.
        intent.putExtra("position", position);
        // The result must be set before finish() for the caller to receive it.
        setResult(RESULT_OK, intent);

        this.finish();
    }

    /**
     * Handles taps on the reaction button, both comment rows, the like-count row and the cover.
     * Any other view that uses this listener also opens the cover.
     */
    @Override
    public void onClick(View view) {
        ArrayList<LikesBean > list1;
        LikesBean likesBean;
        LikesAdapter adapter;
        Cursor cursor1;

        // The reaction button toggles between unlike and like. The choice comes from the label
        // color, not from the liked field.
        if(view.getId()== R.id.btReaction){
            // Offline taps change nothing and show a notice.
            if(HTTPRequestQueue.isOnline(ViewPhotosActivity.this)){
                // A highlighted label means a reaction exists, so the tap removes it whatever its
                // type.
                if(likeText.getTextColors().getDefaultColor() ==  getResources().getColor(R.color.fb_textColor)){
                    sendUnlike();

                    // Optimistic update: the label, which the reaction view raises too, shows one
                    // less before the server answers, and total_likes_count follows it.
                    total_likes_count = Integer.valueOf(likeCount.getText().toString()) - 1;
                    // Example: label "3" becomes "2", and total_likes_count becomes 2.
                    likeCount.setText(String.valueOf(total_likes_count));

                    // When the count drops to zero or below, the row and all badges are hidden and
                    // the field is clamped to 0. For example, label "1" becomes 0 and the row
                    // disappears.
                    if(total_likes_count <= 0){
                        likeCountLL.setVisibility(View.GONE);
                        likeIV.setVisibility(View.GONE);
                        loveIV.setVisibility(View.GONE);
                        hahaIV.setVisibility(View.GONE);
                        wowIV.setVisibility(View.GONE);
                        sadIV.setVisibility(View.GONE);
                        angryIV.setVisibility(View.GONE);
                        crazyIV.setVisibility(View.GONE);
                        total_likes_count=0;
                    }

                    // The removed reaction's badge is hidden only if its count from the intent was
                    // at most 1, meaning only this user had it. For example, lovecount 3 keeps the
                    // love badge after the user's love is removed.
                    if (likeText.getText().toString().equals("Like")){
                        if(likecount <= 1)
                            likeIV.setVisibility(View.GONE);
                    } else  if(likeText.getText().toString().equals("Love")){
                        if(lovecount <= 1)
                            loveIV.setVisibility(View.GONE);
                    } else  if(likeText.getText().toString().equals("Haha")){
                        if(hahacount <= 1)
                            hahaIV.setVisibility(View.GONE);
                    } else  if(likeText.getText().toString().equals("Wow")){
                        if(wowcount <= 1)
                            wowIV.setVisibility(View.GONE);
                    } else  if(likeText.getText().toString().equals("Sad")){
                        if(sadcount <= 1)
                            sadIV.setVisibility(View.GONE);
                    } else  if(likeText.getText().toString().equals("Angry")){
                        if(angrycount <= 1)
                            angryIV.setVisibility(View.GONE);
                    } else  if(likeText.getText().toString().equals("Crazy")){
                        if(crazycount <= 1)
                            crazyIV.setVisibility(View.GONE);
                    }

                    // The button is reset to the plain gray Like look. Later taps read this color
                    // as "not reacted".
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        likeBtn.setImageResource(R.drawable.ic_like);
                        likeText.setTextColor(getResources().getColor(R.color.gray, getTheme()));
                        likeText.setText("Like");
                    } else {
                        likeBtn.setImageResource(R.drawable.ic_like);
                        likeText.setTextColor(getResources().getColor(R.color.gray));
                        likeText.setText("Like");
                    }

                } else {
                    // The request always sends like_type "Like". Other reaction types go through
                    // the long-press picker.
                    sendLike();

                    // The label is highlighted at once, so a second tap before the answer takes
                    // the unlike path.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor, getTheme()));

                    } else {
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }

                    // The row and the like badge are shown whenever the total is not negative.
                    if(total_likes_count >= 0){
                        likeCountLL.setVisibility(View.VISIBLE);
                        likeIV.setVisibility(View.VISIBLE);
                    }

                    // Only the label shows one more. total_likes_count keeps the old value until
                    // fetchLikes answers. For example, a total of 2 shows "3" while the field
                    // stays 2.
                    likeCount.setText(String.valueOf(total_likes_count + 1));

            }
            }
            else{

                // This notice has no OK-side action. The button keeps its state.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                builder.setMessage(R.string.internet_unavailable);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        else if (view.getId() == R.id.commentLL || view.getId() == R.id.commentCountLL ){
            final CommentsAdapter adapter1;
            ArrayList<CommentsBean> list2 = new ArrayList<>();
            CommentsBean commentsBean1;

            // The dialog first shows the comments stored locally for this post_type and entry id,
            // then replaces them with the server list if one arrives.
            Cursor cursor2 = dataBaseHelper.getCommentsForPost(post_type, album_id);
            cursor2.moveToFirst();
            for(int j=0; j<cursor2.getCount(); j++){
                commentsBean1 = new CommentsBean();
                // Column order used here: id, user id, post id, post type, comment, friends id,
                // user name, profile image, date.
                commentsBean1.setComments_id(cursor2.getInt(0));
                commentsBean1.setUser_id(cursor2.getInt(1));
                commentsBean1.setPost_id(cursor2.getInt(2));
                commentsBean1.setPost_type(cursor2.getString(3));
                commentsBean1.setComment(cursor2.getString(4));
                commentsBean1.setFriends_id(cursor2.getInt(5));
                commentsBean1.setUser_name(cursor2.getString(6));
                commentsBean1.setProfile_img(cursor2.getString(7));
                commentsBean1.setComment_date(cursor2.getString(8));
                list2.add(commentsBean1);
                cursor2.moveToNext();
            }
            // Closed before the dialog is built, because the beans now hold copies of every value
            // the list needs.
            cursor2.close();

            // comment_layout's child 0 must be the RecyclerView and child 1 the row holding the
            // text field and the send icon, in that order.
            LinearLayout comment_layout = (LinearLayout) LayoutInflater.from(ViewPhotosActivity.this).inflate(R.layout.comment_layout, null);
            // A full-screen, no-title theme makes the comment list cover the whole screen.
            androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            builder1.setCancelable(true);
            builder1.setView(comment_layout);
            androidx.appcompat.app.AlertDialog dialog2 = builder1.create();
            dialog2.setCancelable(true);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final RecyclerView comment_recycler = (RecyclerView) comment_layout.getChildAt(0);
            LinearLayout writeComment = (LinearLayout) comment_layout.getChildAt(1);
            final EditText commentET = (EditText) writeComment.getChildAt(0);
            final ImageView sendIB = (ImageView) writeComment.getChildAt(1);
            comment_recycler.setHasFixedSize(true);
            comment_recycler.setLayoutManager(new LinearLayoutManager(ViewPhotosActivity.this));
            // The adapter receives the comment-count label, so it can change the label from inside
            // the list.
            adapter1 = new CommentsAdapter(list2, ViewPhotosActivity.this, commentCount);
            comment_recycler.setAdapter(adapter1);

            // Sends the typed comment. On success it bumps the count and reloads the list from the
            // server, storing each returned comment locally.
            sendIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty text is ignored with no message.
                    if (!commentET.getText().toString().equals("")) {
                        if(HTTPRequestQueue.isOnline(ViewPhotosActivity.this)){
                            // Disabled until the insert answers or fails, so one comment cannot be
                            // queued twice by quick taps.
                            sendIB.setEnabled(false);
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            Log.d("Response->", response);
                                            // Re-enabled before the body is checked, so a failed
                                            // insert also allows a retry.
                                            sendIB.setEnabled(true);
                            if(response != null && !response.equals("")){
                                // Only a body containing "Success" clears the field and reloads.
                                // Any other body keeps the typed text.
                                if(response.contains("Success")) {

                                    // The text is cleared only after the server confirms, so
                                    // nothing typed is lost on failure.
                                    commentET.setText(null);
                                    // On the first comment the count row and label may have been
                                    // hidden, so both are made visible before the new total is written.
                                    if (commentcount <= 0) {
                                        commentCountLL.setVisibility(View.VISIBLE);
                                        commentCount.setVisibility(View.VISIBLE);
                                    }
                                    // Example: 4 becomes 5 and the label shows "5" before the
                                    // reload answers.
                                    commentcount = commentcount+1;
                                    commentCount.setText(String.valueOf(commentcount));

                                    // Reload the comment list after posting
                                    StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                                            "https://www.family-gallery.example/android_json2/json_response", new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response2) {
                                                    // The reload reuses the comments_retrieve request,
                                                    // and its results replace the dialog's adapter.
                                                    if (response2 != null && !response2.equals("")) {
                                                        Log.d("Response->", response2);
                                                        if (response2.contains("No Records")) {

                                                        } else {

                                                            String json2 = "{comments:"+response2+"}";
                                                            ArrayList<CommentsBean> list3 = new ArrayList<>();
                                                            CommentsBean commentsBean2;
                                                            CommentsAdapter adapter2;
                                                            try {

                                                                // Local comment ids for the insert-or-update choice
                                                                // of each returned comment.
                                                                Cursor cursor3 = dataBaseHelper.getCommentsId();

                                                                JSONObject jsonObject2 = new JSONObject(json2);
                                                                JSONArray jsonArray2 = jsonObject2.getJSONArray("comments");
                                                                for (int i = 0; i < jsonArray2.length(); i++) {
                                                                    jsonObject2 = jsonArray2.getJSONObject(i);
                                                                    commentsBean2 = new CommentsBean();

                                                                    int comments_id = jsonObject2.getInt("comments_id");
                                                                    int user_id = jsonObject2.getInt("user_id");
                                                                    int post_id = jsonObject2.getInt("post_id");
                                                                    String post_type = jsonObject2.getString("post_type");
                                                                    String comment;
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                        comment = Html.fromHtml(Html.fromHtml(jsonObject2.getString("comment"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                                                    } else {
                                                                        comment = Html.fromHtml(Html.fromHtml(jsonObject2.getString("comment")).toString()).toString();
                                                                    }
                                                                    String comment_date = jsonObject2.getString("comment_date");
                                                                    int friends_id = jsonObject2.getInt("friends_id");
                                                                    String child_name = jsonObject2.getString("child_name");
                                                                    String profile_img = jsonObject2.getString("profile_img");

                                                                    commentsBean2.setComments_id(comments_id);
                                                                    commentsBean2.setUser_id(user_id);
                                                                    commentsBean2.setPost_id(post_id);
                                                                    commentsBean2.setPost_type(post_type);
                                                                    commentsBean2.setComment(comment);
                                                                    commentsBean2.setComment_date(comment_date);
                                                                    commentsBean2.setFriends_id(friends_id);
                                                                    commentsBean2.setUser_name(child_name);
                                                                    commentsBean2.setProfile_img(profile_img);

                                                                    list3.add(commentsBean2);

                                                                    // Insert or Update Record in DB
                                                                    cursor3.moveToFirst();
                                                                    int exists = 0;
                                                                    // This scan does not stop at a match. The result is
                                                                    // the same as stopping at the first one.
                                                                    for (int j = 0; j < cursor3.getCount(); j++) {
                                                                        if (comments_id == cursor3.getInt(0)) {
                                                                            exists = 1;
                                                                        }
                                                                        cursor3.moveToNext();
                                                                    }

                                                                    // New comments are inserted and known ones updated,
                                                                    // as in fetchComments.
                                                                    if (exists == 0) {
                                                                        if (dataBaseHelper.insertComments(comments_id, user_id, post_id, post_type, comment, friends_id, comment_date, child_name, profile_img)) {
                                                                            Log.d("Service reply :", "comments Inserted");
                                                                        } else {
                                                                            Log.d("Service reply :", "comments Not Inserted");
                                                                        }
                                                                    } else {
                                                                        if (dataBaseHelper.updateComments(comments_id, user_id, post_id, post_type, comment, friends_id, comment_date, child_name, profile_img)) {
                                                                            Log.d("Service reply :", "comments Updated");
                                                                        } else {
                                                                            Log.d("Service reply :", "comments Not Updated");
                                                                        }
                                                                    }
                                                                }
                                                                // The cursor is closed after all rows are written,
                                                                // and only then is the list shown.
                                                                cursor3.close();
                                                                // A new adapter is built each time rather than
                                                                // changing the old one. It gets the same count
                                                                // label.
                                                                adapter2 = new CommentsAdapter(list3, ViewPhotosActivity.this, commentCount);
                                                                comment_recycler.setAdapter(adapter2);
                                                            } catch (final JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // Reload errors also re-enable the send icon,
                                                    // although the insert has already re-enabled it.
                                                    sendIB.setEnabled(true);
                                                    error.printStackTrace();
                                                }
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> params2 = new HashMap<String, String>();
                                            params2.put("key", "API_KEY_PLACEHOLDER");
                                            params2.put("req", "comments_retrieve");
                                            params2.put("user_id",sharedPreferences.getString("user_id", "-1"));
                                            params2.put("post_id", String.valueOf(album_id));
                                            params2.put("post_type", post_type);

                                            Log.d("Params---------------", ": " + params2.get("req"));
                                            return params2;
                                        }
                                    };
                                    stringRequest2.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                    queue.add(stringRequest2);

                                }
                            }
                        }
                    },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // An insert error re-enables the icon and keeps the typed
                                    // text.
                                    sendIB.setEnabled(true);
                                    error.printStackTrace();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // comments_insert posts the raw typed text. Decoding applies only to
                            // comments read back from the server.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("key", "API_KEY_PLACEHOLDER");
                            params.put("req", "comments_insert");
                            params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                            params.put("post_id", String.valueOf(album_id));
                            params.put("post_type", post_type);
                            // The commenting user is sent both as user_id and as friends_id.
                            params.put("friends_id", sharedPreferences.getString("user_id", "-1"));
                            params.put("comment", commentET.getText().toString());
                            // The timestamp uses the device clock in the dateFormat pattern.
                            params.put("comment_date", dateFormat.format(System.currentTimeMillis()));

                            Log.d("Params---------------", ": " + params.get("req"));
                            return params;
                        }
                    };

                    stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                    queue.add(stringRequest);
                }
                else
                {
                    androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(ViewPhotosActivity.this);
                    builder2.setMessage(R.string.internet_unavailable);
                    builder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    androidx.appcompat.app.AlertDialog dialog2 = builder2.create();
                    dialog2.setCancelable(false);
                    dialog2.show();
                }
            }
        }

            });


            // Refreshes the dialog from the server as soon as it opens. Unlike the reload after
            // posting, this request does not write to the local table.
            StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null && !response.equals("")) {
                                Log.d("Response->", response);
                                // A "No Records" body keeps the local list in the dialog.
                                if (response.contains("No Records")) {

                                } else {

                                    String json2 = "{comments:"+response+"}";

                                    ArrayList<CommentsBean> list3 = new ArrayList<>();
                                    CommentsBean commentsBean2;
                                    CommentsAdapter adapter2;
                                    try {

                                        // Each returned comment becomes a bean with decoded text.
                                        // The whole list replaces the adapter at once.
                                        JSONObject jsonObject2 = new JSONObject(json2);
                                        JSONArray jsonArray2 = jsonObject2.getJSONArray("comments");
                                        for (int i = 0; i < jsonArray2.length(); i++) {
                                            jsonObject2 = jsonArray2.getJSONObject(i);
                                            commentsBean2 = new CommentsBean();

                                            commentsBean2.setComments_id(jsonObject2.getInt("comments_id"));
                                            commentsBean2.setUser_id(jsonObject2.getInt("user_id"));
                                            commentsBean2.setPost_id(jsonObject2.getInt("post_id"));
                                            commentsBean2.setPost_type(jsonObject2.getString("post_type"));
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                commentsBean2.setComment(Html.fromHtml(Html.fromHtml(jsonObject2.getString("comment"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                            }

                                            else {
                                                commentsBean2.setComment(Html.fromHtml(Html.fromHtml(jsonObject2.getString("comment")).toString()).toString());
                                            }
                                            commentsBean2.setComment_date(jsonObject2.getString("comment_date"));
                                            commentsBean2.setFriends_id(jsonObject2.getInt("friends_id"));
                                            commentsBean2.setUser_name(jsonObject2.getString("child_name"));
                                            commentsBean2.setProfile_img(jsonObject2.getString("profile_img"));

                                            list3.add(commentsBean2);

                                        }
                                        // Once the response arrives, the list shows server data
                                        // instead of local rows.
                                        adapter2 = new CommentsAdapter(list3, ViewPhotosActivity.this, commentCount);
                                        comment_recycler.setAdapter(adapter2);
                                    } catch (final JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params2 = new HashMap<String, String>();
                    params2.put("key", "API_KEY_PLACEHOLDER");
                    params2.put("req", "comments_retrieve");
                    params2.put("user_id",sharedPreferences.getString("user_id", "-1"));
                    params2.put("post_id", String.valueOf(album_id));
                    params2.put("post_type", post_type);

                    Log.d("Params---------------", ": " + params2.get("req"));
                    return params2;
                }
            };
            stringRequest2.setRetryPolicy(HTTPRequestQueue.retryPolicy);
            queue.add(stringRequest2);

            // Runs only when the dialog is cancelled by back or an outside touch. The label is
            // then synced to the number of comments in the list.
            dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // The adapter is set at creation, so getAdapter is never null here.
                    int commentSize = comment_recycler.getAdapter().getItemCount();
                    // An empty list hides the row and the label. Otherwise the label shows the
                    // list size, for example 6 comments give "6".
                    if(commentSize == 0){
                        commentCountLL.setVisibility(View.GONE);
                        commentCount.setVisibility(View.GONE);
                    } else {
                        commentCount.setText(String.valueOf(commentSize));
                    }
                }
            });
            // Listeners are attached before show, so a cancel right after opening still updates
            // the count.
            dialog2.show();
        }

        else if(view.getId()== R.id.likeCountLL){
            // The likes dialog starts with the local likes for this post, read as name, profile
            // image and friends id.
            list1 = new ArrayList<>();
            // The current user id is passed along with post_type and the entry id.
            cursor1 = dataBaseHelper.getLikesForPost(post_type, album_id, sharedPreferences.getString("user_id", "-1"));
            cursor1.moveToFirst();
            for(int j=0; j<cursor1.getCount(); j++){
                likesBean = new LikesBean();
                likesBean.setUser_name(cursor1.getString(0));
                likesBean.setProfile_img(cursor1.getString(1));
                likesBean.setFreinds_id(cursor1.getInt(2));
                list1.add(likesBean);
                cursor1.moveToNext();
            }
            cursor1.close();

            // like_list_layout must have the TabLayout as child 0 and the RecyclerView as child 1.
            LinearLayout layout_like_list = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.like_list_layout, null);
            androidx.appcompat.app.AlertDialog.Builder build = new androidx.appcompat.app.AlertDialog.Builder(this, android.R.style.Theme_NoTitleBar_Fullscreen);
            build.setCancelable(true);
            build.setView(layout_like_list);
            androidx.appcompat.app.AlertDialog likes_dialog = build.create();
            likes_dialog.setCancelable(true);
            likes_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            final TabLayout tabLayout = (TabLayout) layout_like_list.getChildAt(0);
            final RecyclerView like_recycler = (RecyclerView) layout_like_list.getChildAt(1);

            // Tabs change only the adapter. The layout manager set here stays.
            like_recycler.setHasFixedSize(true);
            like_recycler.setLayoutManager(new LinearLayoutManager(this));
            adapter = new LikesAdapter(list1, this);
            like_recycler.setAdapter(adapter);

            // Tab 0 lists every reaction, the others filter by one reaction type
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Log.d("tab possition ---->", String.valueOf(tab.getPosition()));
                    ArrayList<LikesBean > tempList = new ArrayList<>();
                    Cursor tempCursor = null;
                    // Tab position maps to a filter: 0 is all likes, and 1 to 7 are Like, Love,
                    // Haha, Wow, Sad, Angry and Crazy. The tab order in the layout must follow
                    // this list.
                    if(tab.getPosition() == 0)
                        tempCursor = dataBaseHelper.getLikesForPost(post_type, album_id, sharedPreferences.getString("user_id", "-1"));
                    else if(tab.getPosition() == 1)
                        tempCursor = dataBaseHelper.getLikesByLikeType(post_type, album_id, "Like",sharedPreferences.getString("user_id", "-1"));
                    else if(tab.getPosition() == 2)
                        tempCursor = dataBaseHelper.getLikesByLikeType(post_type, album_id, "Love",sharedPreferences.getString("user_id", "-1"));
                    else if(tab.getPosition() == 3)
                        tempCursor = dataBaseHelper.getLikesByLikeType(post_type, album_id, "Haha",sharedPreferences.getString("user_id", "-1"));
                    else if(tab.getPosition() == 4)
                        tempCursor = dataBaseHelper.getLikesByLikeType(post_type, album_id, "Wow",sharedPreferences.getString("user_id", "-1"));
                    else if(tab.getPosition() == 5)
                        tempCursor = dataBaseHelper.getLikesByLikeType(post_type, album_id, "Sad",sharedPreferences.getString("user_id", "-1"));
                    else if(tab.getPosition() == 6)
                        tempCursor = dataBaseHelper.getLikesByLikeType(post_type, album_id, "Angry",sharedPreferences.getString("user_id", "-1"));
                    else if(tab.getPosition() == 7)
                        tempCursor = dataBaseHelper.getLikesByLikeType(post_type, album_id, "Crazy",sharedPreferences.getString("user_id", "-1"));
                    // A tab position above 7 leaves the cursor null.
                    assert tempCursor != null;
                    tempCursor.moveToFirst();
                    for(int j=0; j<tempCursor.getCount(); j++){
                        LikesBean tempBean = new LikesBean();
                        tempBean.setUser_name(tempCursor.getString(0));
                        tempBean.setProfile_img(tempCursor.getString(1));
                        tempBean.setFreinds_id(tempCursor.getInt(2));
                        tempList.add(tempBean);
                        tempCursor.moveToNext();
                    }
                    tempCursor.close();

                    // Each tab change builds a new adapter from local rows only.
                    LikesAdapter tempAdapter = new LikesAdapter(tempList, ViewPhotosActivity.this);
                    like_recycler.setAdapter(tempAdapter);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Fetches the server's like list when the dialog opens, and the full unfiltered list
            // replaces the adapter whichever tab is selected then.
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null && !response.equals("")) {
                                Log.d("Response->", response);
                                if (response.contains("No Records")) {

                                } else {

                                    String json1 = "{likes:"+response+"}";
                                    ArrayList<LikesBean > list2 = new ArrayList<>();
                                    LikesBean bean;
                                    LikesAdapter adapter1;
                                    try {

                                        JSONObject jsonObject1 = new JSONObject(json1);
                                        JSONArray jsonArray1 = jsonObject1.getJSONArray("likes");
                                        // Each bean holds the child name, profile image and
                                        // friends id of one like.
                                        for (int i = 0; i < jsonArray1.length(); i++) {

                                            jsonObject1 = jsonArray1.getJSONObject(i);
                                            bean = new LikesBean();
                                            bean.setUser_name(jsonObject1.getString("child_name"));
                                            bean.setProfile_img(jsonObject1.getString("profile_img"));
                                            bean.setFreinds_id(jsonObject1.getInt("friends_id"));
                                            list2.add(bean);
                                        }
                                        // Replaces the local list shown so far. Nothing is written
                                        // to the database here.
                                        adapter1 = new LikesAdapter(list2, ViewPhotosActivity.this);
                                        like_recycler.setAdapter(adapter1);
                                    } catch (final JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params1 = new HashMap<String, String>();
                    params1.put("key", "API_KEY_PLACEHOLDER");
                    params1.put("req", "likes_retrieve");
                    params1.put("user_id",sharedPreferences.getString("user_id", "-1"));
                    params1.put("post_id", String.valueOf(album_id));
                    params1.put("post_type", post_type);

                    Log.d("Params---------------", ": " + params1.get("req"));
                    return params1;
                }
            };
            stringRequest1.setRetryPolicy(HTTPRequestQueue.retryPolicy);
            queue.add(stringRequest1);

            // Shown after the request is queued, so the local list is visible until the response
            // replaces it.
            likes_dialog.show();
        }
        else{
            // Opens the cover at full size. The cover sits directly in the entry folder, without
            // the "gallary" sub-path.
            Intent intent = new Intent(ViewPhotosActivity.this, ShowImageActivity.class);
            // When post_type is null, the viewer starts without an "img_name" extra.
            if(post_type != null) {
                if (post_type.equals("ALBUM")){
                    // Encoded with the one-argument Uri.encode. The hobby branch passes the same
                    // extra argument as onCreate.
                    intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_album/" + album_id  + "/" + Uri.encode(album_cover));
                    }
                else if (post_type.equals("PROUD MOMENT")){
                    intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_proud_moment/" + album_id + "/" + Uri.encode(album_cover));

                }else{
                      intent.putExtra("img_name", "https://www.family-gallery.example/manager/photos/" + sharedPreferences.getString("user_id", "-1") + "/my_hobbies/" + album_id + "/" + Uri.encode(album_cover,"utf-8"));

                }
            }
            // The viewer starts in every case, even without a URL extra.
            startActivity(intent);
        }
    }

    /**
     * Asks the server to remove this user's reaction on the entry. On success it deletes the local
     * row and refreshes the count.
     */
    private void sendUnlike(){
        // The icon and label are disabled while the request runs and re-enabled on any response or
        // error.
        likeBtn.setEnabled(false);
        likeText.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Re-enabled first, so a failed or unexpected answer still leaves the
                        // button usable.
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        if(response != null && !response.equals("")){
                            Log.d("Response->", response);
                            // Only a body containing "Success" changes local data. Other bodies
                            // are only logged.
                            if(response.contains("Success")) {
                                Log.d("Success","Response success");
                                // After the server confirms, the local like row for this post and
                                // user is deleted, and fetchLikes then resets the total from the
                                // server while any likes are left.
                                dataBaseHelper.deleteServerLikes(String.valueOf(album_id), post_type,Integer.parseInt(sharedPreferences.getString("user_id", "-1")), sharedPreferences.getString("user_id", "-1"));
                                fetchLikes(album_id, post_type);
                            }
                            else {
                                // The optimistic label change made in onClick is not undone here.
                                Log.d("Failed","Response Failed");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the controls come back, but the count shown stays the
                        // optimistic one.
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "delete_likes");
                params.put("user_id",sharedPreferences.getString("user_id", "-1"));
                params.put("post_id", String.valueOf(album_id));
                // The acting user is sent as both user_id and friends_id, matching the insert
                // request.
                params.put("friends_id", sharedPreferences.getString("user_id", "-1"));
                params.put("post_type", post_type);

                Log.d("Params---------------", ": " + params.get("req"));

                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Adds a plain Like for the user. On success it refreshes likes from the server, which
     * replaces the optimistic label value.
     */
    private void sendLike(){
        likeBtn.setEnabled(false);
        likeText.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.family-gallery.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        if(response != null && !response.equals("")){
                            Log.d("Response->", response);
                            // On success the like row and badge are shown again, in case a fast
                            // response arrives before onClick's visibility change.
                            if(response.contains("Success")) {
                                Log.d("Success","Response success");
                                // fetchLikes sets the total from the server's row count.
                                fetchLikes(album_id, post_type);
                                likeCountLL.setVisibility(View.VISIBLE);
                                likeIV.setVisibility(View.VISIBLE);
                            }
                            else {
                                Log.d("Failed","Response Failed");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // likes_insert_update sends the entry id, the user's id twice and the type.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "likes_insert_update");
                params.put("user_id",sharedPreferences.getString("user_id", "-1"));
                params.put("post_id", String.valueOf(album_id));
                params.put("friends_id", sharedPreferences.getString("user_id", "-1"));
                params.put("post_type", post_type);
                // A tap always sends "Like". Other types are sent by the reaction view.
                params.put("like_type", "Like");
                // The like time is the device's current time in dateFormat's pattern.
                params.put("like_date", dateFormat.format(System.currentTimeMillis()));

                Log.d("Params---------------", ": " + params.get("req"));

                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Passes the reaction view every label, badge and count it changes. A reaction picked there
     * then updates the same views that onClick and onBackPressed read.
     */
    @Override
    public boolean onLongClick(View view) {
        // The picker shows on top of the screen. Hiding it again is left to the reaction view.
        reactionView.setVisibility(View.VISIBLE);
        reactionView.setPost_id(album_id);
        reactionView.setUser_id(sharedPreferences.getString("user_id", "-1"));
        reactionView.setFriend_id(sharedPreferences.getString("user_id", "-1"));

        reactionView.setPost_type(post_type);
        // The button and label are passed so the picker can set the chosen icon, text and
        // highlight color.
        reactionView.setLikeBtn(likeBtn);
        reactionView.setLikeText(likeText);
        // Both branches pass total_likes_count unchanged.
        if (total_likes_count == 0)
            reactionView.setTotal_count(0);
        else
            reactionView.setTotal_count(total_likes_count);

        // The picker receives the count label and its row, so it can change the total and show or
        // hide the row.
        reactionView.setLikeCountTV(likeCount);

        reactionView.setLikeIV(likeIV);
        reactionView.setLoveIV(loveIV);
        reactionView.setHahaIV(hahaIV);
        reactionView.setSadIV(sadIV);
        reactionView.setAngryIV(angryIV);
        reactionView.setWowIV(wowIV);
        reactionView.setCrazyIV(crazyIV);

        reactionView.setLikeCountLL(likeCountLL);

        // These are the counts from the intent, not counts updated by later fetches.
        reactionView.setLikeCount(likecount);
        reactionView.setLoveCount(lovecount);
        reactionView.setHahaCount(hahacount);
        reactionView.setWowCount(wowcount);
        reactionView.setSadCount(sadcount);
        reactionView.setAngryCount(angrycount);
        reactionView.setCrazyCount(crazycount);

        // A highlighted label means a reaction exists, so the picker is told to update and given
        // the current label text as the previous reaction. Otherwise it inserts a new one.
        if(likeText.getTextColors().getDefaultColor() == getResources().getColor(R.color.fb_textColor)){
            reactionView.setLike_operation("Update");
            reactionView.setPrevious_reaction(likeText.getText().toString());
        } else {
            reactionView.setLike_operation("Insert");
        }
        // Returning true consumes the long press, so Android does not also deliver a click that
        // would toggle the plain Like.
        return true;
    }
}
