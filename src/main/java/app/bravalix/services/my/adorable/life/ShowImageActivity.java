/*
 * Shows one image full screen and, when the caller names itself in the parent_class extra, a
 * reaction and comment bar for the post the image belongs to. Intent extras seed every field.
 * onCreate then starts fetchLikes and fetchComments, which copy the server's rows into the local
 * SQLite tables and reset the two count labels. The reaction button toggles a plain Like through
 * sendLike or sendUnlike, and a long press hands the views and counts to ReactionView. The count
 * rows open full-screen dialogs that list local rows first and server rows once those arrive.
 * Whether a reaction is active is kept only in likeText's color, fb_textColor meaning active, and
 * onBackPressed returns the labels, not the fields, to the caller.
 */
package app.bravalix.services.my.adorable.life;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.custome.CommentsAdapter;
import app.bravalix.services.my.adorable.life.custome.CommentsBean;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.LikesAdapter;
import app.bravalix.services.my.adorable.life.custome.LikesBean;
import app.bravalix.services.my.adorable.life.custome.ReactionView;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.custome.TouchImageView;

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
 * The activity itself is the click and long-click listener for the reaction button and for the
 * comment and like-count rows; onClick tells these apart by view id.
 */
public class ShowImageActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener{
    TouchImageView imageView;
    /**
     * Image location from the img_name extra, passed unchanged to ImageLoader.displayImage and
     * written to the log.
     */
    String img_path;
    ImageLoader imageLoader;
    RequestQueue queue;
    ImageView cancelBTN;
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Caption and time text from the intent; either may be null, and the last block of onCreate
     * chooses visibility from that.
     */
    String desc;
    String time;
    /**
     * Preference file holding the signed-in user's id under user_id; every read here falls back to
     * "-1" when no id is stored.
     */
    SharedPreferences sharedPreferences;
    /**
     * Shared by the comment insert and the like insert requests to stamp the current time.
     */
    SimpleDateFormat dateFormat;
    /**
     * Caller's class name from the parent_class extra. Null means image-only mode: the reaction
     * and comment controls stay hidden and no request is made. onCreate compares it with
     * FriendUserActivity, and onBackPressed returns a result only when it contains UserActivity.
     */
    String parent_class;
    /**
     * List position from the position extra, sent back unchanged under position in the result.
     */
    int pos;
    TextView statusDescTV, updateTimeTV;
    LinearLayout btReaction;
    ImageView likeBtn;
    TextView likeText;
    LinearLayout commentLL;
    /**
     * Together with post_type, identifies the post in every request and every local query on this
     * screen.
     */
    int post_id;
    /**
     * Sent as the user_id parameter and used in the local like queries; it is distinct from the
     * signed-in id in sharedPreferences, which goes out as friends_id.
     */
    int user_id;
    /**
     * Seeded from the intent and replaced by the local row count in the friend case and by every
     * likes_retrieve reply. sendLike and sendUnlike move it by one, and onBackPressed re-reads it
     * from likeCountTV.
     */
    int total_like_count = 0;
    /**
     * Seeded from the intent and replaced by each fetchComments reply. It goes up by one after a
     * posted comment, and onBackPressed re-reads it from the commentCount label.
     */
    int comment_count = 0;
    /**
     * The per-reaction counts come only from the intent and are never refreshed here. They decide
     * which reaction icons show, which icon sendUnlike may hide, and what ReactionView receives.
     */
    int likeCount;
    int loveCount;
    int hahaCount;
    int wowCount;
    int sadCount;
    int angryCount;
    int crazyCount;
    /**
     * Intent state of the viewer's reaction. It is applied in onCreate only when liked is true and
     * reaction is non-null, and reaction is also returned unchanged as previous_reaction.
     */
    boolean liked;
    String reaction;
    String post_type;
    /**
     * Reaction picker shown on long press; onLongClick gives it the button, the label, the count
     * views and the counts through its setters.
     */
    ReactionView reactionView;
    LinearLayout likeCountLL;
    TextView commentCount;
    LinearLayout commentCountLL;
    TextView likeCountTV;
    ImageView likeIV, loveIV, hahaIV, sadIV, wowIV, angryIV, crazyIV;
    /**
     * Reads all state from intent extras and binds the views, then configures three things in
     * order: the reaction button, the visibility of the count rows, and the caption and time. In
     * the friend case the button is first set from local rows, then overridden by the liked and
     * reaction extras when both are present. The network fetches started here finish after
     * onCreate returns and overwrite the counts shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        // Both come from the HTTPRequestQueue singleton, so every request this screen makes goes
        // through one Volley queue.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        imageLoader = HTTPRequestQueue.getImageLoader();
        // Local store for likes and comments: the fetches write to it, and the friend case, the
        // dialogs and the like tabs read from it.
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        // "HH" is the 24-hour field, so 15:04:05 is written as 15:04:05. This format stamps the
        // comment_date and like_date sent to the server.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Intent intent = getIntent();
        img_path = intent.getStringExtra("img_name");
        desc = intent.getStringExtra("desc");
        time = intent.getStringExtra("time");
        Log.d("image path = ", img_path);
        // Int extras default to 0 and the boolean to false when absent; string extras such as
        // reaction, post_type and parent_class are null then.
        user_id = intent.getIntExtra("user_id", 0);
        post_id = intent.getIntExtra("post_id", 0);
        total_like_count = intent.getIntExtra("total_like_count", 0);
        comment_count = intent.getIntExtra("comment_count", 0);
        parent_class = intent.getStringExtra("parent_class");
        pos = intent.getIntExtra("position", 0);
        likeCount = intent.getIntExtra("like_count", 0);
        loveCount = intent.getIntExtra("love_count",0);
        hahaCount = intent.getIntExtra("haha_count",0);
        wowCount = intent.getIntExtra("wow_count",0);
        sadCount = intent.getIntExtra("sad_count",0);
        angryCount = intent.getIntExtra("angry_count",0);
        crazyCount = intent.getIntExtra("crazy_count",0);
        liked = intent.getBooleanExtra("liked", false);
        reaction = intent.getStringExtra("reaction");
        post_type = intent.getStringExtra("post_type");
        imageView = findViewById(R.id.imageView);
        // Loads asynchronously into the zoomable view; onCreate does not wait for the image.
        imageLoader.displayImage(img_path, imageView);
        cancelBTN = findViewById(R.id.img_cancelBTN);
        // Closing goes through onBackPressed so the caller's result is set before finish.
        cancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        statusDescTV = findViewById(R.id.statusDescTV);
        updateTimeTV = findViewById(R.id.updateTimeTV);
        btReaction = findViewById(R.id.btReaction);
        btReaction.setOnClickListener(this);
        // A short tap toggles the reaction and a long press opens the picker; returning true from
        // onLongClick keeps the long press from also counting as a tap.
        btReaction.setOnLongClickListener(this);
        likeBtn = findViewById(R.id.likeBtn);
        likeText = findViewById(R.id.likeText);
        commentLL = findViewById(R.id.commentLL);
        commentLL.setOnClickListener(this);
        likeCountLL = findViewById(R.id.likeCountLL);
        likeCountLL.setOnClickListener(this);
        commentCountLL = findViewById(R.id.commentCountLL);
        commentCountLL.setOnClickListener(this);
        likeCountTV = findViewById(R.id.likeCountTV);
        commentCount = findViewById(R.id.commentCount);
        reactionView = findViewById(R.id.reactionView);
        likeIV = findViewById(R.id.likeIV);
        loveIV = findViewById(R.id.loveIV);
        hahaIV = findViewById(R.id.hahaIV);
        wowIV = findViewById(R.id.wowIV);
        sadIV = findViewById(R.id.sadIV);
        angryIV = findViewById(R.id.angryIV);
        crazyIV = findViewById(R.id.crazyIV);
        // The controls are shown and both fetches start before the local state below is applied.
        // Their replies arrive later on the main thread and overwrite total_like_count,
        // comment_count and the two labels.
        if (parent_class!=null){
            btReaction.setVisibility(View.VISIBLE);
            likeCountLL.setVisibility(View.VISIBLE);
            commentCountLL.setVisibility(View.VISIBLE);
            commentLL.setVisibility(View.VISIBLE);
            fetchLikes(post_id,post_type);
            fetchComments(post_id,post_type);
            if (parent_class.equals(FriendUserActivity.class.getName())){
                // Opened from the friend screen: the local like rows for this post decide the
                // count and the viewer's own reaction. Example: three local rows, one whose column
                // 2 equals the stored id and whose column 3 is Love, give a count label of 3 and
                // the Love badge with the active color.
                Cursor resultSet = dataBaseHelper.getLikesForPost(post_type,post_id,String.valueOf(user_id));
                Log.d("friend resultset count:",String.valueOf(resultSet.getCount()));
                total_like_count = resultSet.getCount();
                likeCountTV.setText(String.valueOf(total_like_count));
                resultSet.moveToFirst();
                // Manual walk from the first row. On the first match the button is set and the
                // loop breaks; otherwise the cursor advances. With no stored id the comparison is
                // made against "-1", which then matches only a row holding that text.
                for (int i=0; i<resultSet.getCount(); i++){
                    Log.d("value of i :-----",String.valueOf(i));
                    if (resultSet.getString(2).equals(sharedPreferences.getString("user_id","-1"))){
                        Log.d("friend id :-----",resultSet.getString(2));
                        // Column 3 holds the reaction name, and a name outside these seven leaves
                        // the button as laid out. Setting fb_textColor is what marks the reaction
                        // as active for onClick, onBackPressed and onLongClick.
                        if(resultSet.getString(3).equals("Like")){
                            likeBtn.setImageResource(R.drawable.ic_badge_like);
                            likeText.setText("Like");
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                            }else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }else if(resultSet.getString(3).equals("Love")){
                            likeBtn.setImageResource(R.drawable.love);
                            likeText.setText("Love");
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                            }else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }else if(resultSet.getString(3).equals("Haha")){
                            likeBtn.setImageResource(R.drawable.happy);
                            likeText.setText("Haha");
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                            }else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }else if(resultSet.getString(3).equals("Wow")){
                            likeBtn.setImageResource(R.drawable.wow);
                            likeText.setText("Wow");
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                            }else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }else if(resultSet.getString(3).equals("Sad")){
                            likeBtn.setImageResource(R.drawable.sad);
                            likeText.setText("Sad");
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                            }else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }else if(resultSet.getString(3).equals("Angry")){
                            likeBtn.setImageResource(R.drawable.angry);
                            likeText.setText("Angry");
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                            }else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }else if(resultSet.getString(3).equals("Crazy")){
                            likeBtn.setImageResource(R.drawable.crazy);
                            likeText.setText("Crazy");
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                            }else {
                                likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                            }
                        }
                        // Ends the walk at the first matching row, so only one own reaction is
                        // applied even if the table holds more rows for this viewer.
                        break;
                    }else {
                        resultSet.moveToNext();
                    }
                }
                // Closed after the walk on both the match and no-match paths; the count was taken
                // before the walk began.
                resultSet.close();
            }
            // Intent state wins over the local rows above because it is applied after them. The
            // badge and the active color are set first, so a reaction name that matches none of
            // the seven still counts as active: the button shows the Like badge and the label
            // keeps its earlier text.
            if (liked){
                if (reaction!=null){
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                    }else {
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                    if(reaction.equals("Like")){
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setText("Like");
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                        }else {
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                        }
                    }else if(reaction.equals("Love")){
                        likeBtn.setImageResource(R.drawable.love);
                        likeText.setText("Love");
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                        }else {
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                        }
                    }else if(reaction.equals("Haha")){
                        likeBtn.setImageResource(R.drawable.happy);
                        likeText.setText("Haha");
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                        }else {
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                        }
                    }else if(reaction.equals("Wow")){
                        likeBtn.setImageResource(R.drawable.wow);
                        likeText.setText("Wow");
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                        }else {
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                        }
                    }else if(reaction.equals("Sad")){
                        likeBtn.setImageResource(R.drawable.sad);
                        likeText.setText("Sad");
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                        }else {
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                        }
                    }else if(reaction.equals("Angry")){
                        likeBtn.setImageResource(R.drawable.angry);
                        likeText.setText("Angry");
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                        }else {
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                        }
                    }else if(reaction.equals("Crazy")){
                        likeBtn.setImageResource(R.drawable.crazy);
                        likeText.setText("Crazy");
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                        }else {
                            likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                        }
                    }
                }
            }
        }else {
            // Image-only mode: every reaction and comment control is removed from the layout.
            btReaction.setVisibility(View.GONE);
            likeCountLL.setVisibility(View.GONE);
            commentCountLL.setVisibility(View.GONE);
            commentLL.setVisibility(View.GONE);
        }
        if (parent_class!=null){
            // Zero or a negative count hides the whole row. Otherwise each icon shows only when
            // its own intent count is above zero; for example like 2, love 0 and haha 1 show the
            // like and haha icons only. In the friend case total_like_count is the local row
            // count, so the row's visibility follows local rows while the icons follow the intent
            // counts.
            if (total_like_count<=0){
                likeCountLL.setVisibility(View.GONE);
            }else {
                likeCountLL.setVisibility(View.VISIBLE);
                likeCountTV.setText(String.valueOf(total_like_count));
                if (likeCount>0){
                    likeIV.setVisibility(View.VISIBLE);
                }else {
                    likeIV.setVisibility(View.GONE);
                }
                if (loveCount>0){
                    loveIV.setVisibility(View.VISIBLE);
                }else {
                    loveIV.setVisibility(View.GONE);
                }
                if (hahaCount>0){
                    hahaIV.setVisibility(View.VISIBLE);
                }else {
                    hahaIV.setVisibility(View.GONE);
                }
                if (wowCount>0){
                    wowIV.setVisibility(View.VISIBLE);
                }else {
                    wowIV.setVisibility(View.GONE);
                }
                if (sadCount>0){
                    sadIV.setVisibility(View.VISIBLE);
                }else {
                    sadIV.setVisibility(View.GONE);
                }
                if (angryCount>0){
                    angryIV.setVisibility(View.VISIBLE);
                }else {
                    angryIV.setVisibility(View.GONE);
                }
                if (crazyCount>0){
                    crazyIV.setVisibility(View.VISIBLE);
                }else {
                    crazyIV.setVisibility(View.GONE);
                }
            }
            // Same rule for comments: the row shows, and its label is set, only when the count is
            // positive.
            if (comment_count<=0){
                commentCountLL.setVisibility(View.GONE);
            }else {
                commentCountLL.setVisibility(View.VISIBLE);
                commentCount.setText(String.valueOf(comment_count));
            }
        }
        // Without a caption, the time shows only when it is present. With a caption, the time view
        // is always visible, and a null time leaves it empty.
        if (desc==null){
            statusDescTV.setVisibility(View.GONE);
            if (time ==null){
                updateTimeTV.setVisibility(View.GONE);
            }else {
                updateTimeTV.setVisibility(View.VISIBLE);
                updateTimeTV.setText(time);
            }
        }else {
            statusDescTV.setVisibility(View.VISIBLE);
            statusDescTV.setText(desc);
            updateTimeTV.setVisibility(View.VISIBLE);
            updateTimeTV.setText(time);
        }
    }
    /**
     * Downloads the post's likes and mirrors them into the local likes table, which the like
     * dialog and its tabs read. The reply also resets total_like_count and likeCountTV to the
     * number of rows returned; the reaction icons are not recomputed. It is called from onCreate,
     * sendLike and sendUnlike.
     */
    private void fetchLikes(final int post_id, final String post_type) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty reply, or one containing No Records, changes nothing, so
                        // the previous count stays on screen.
                        if (response != null) {
                            if (!response.equals("")) {
                                Log.d("Response->", response);
                                if (!response.contains("No Records")) {
                                    // The reply is a bare JSON array. Wrapping it under a likes
                                    // key lets JSONObject parse it, and org.json accepts the
                                    // unquoted key. Example: a two-element array becomes
                                    // {likes:[...,...]} and gives a label of 2.
                                    String jsonResponse = "{likes:" + response + "}";
                                    ArrayList<CommentsBean> list = new ArrayList<>();
                                    try {
                                        // Ids already stored locally, read once before the loop;
                                        // column 0 is compared with each element's likes_id.
                                        Cursor existingRecordsId = dataBaseHelper.getServerLikesId();
                                        JSONObject obj = new JSONObject(jsonResponse);
                                        JSONArray json_arry = obj.getJSONArray("likes");
                                        // The count is the array length, meaning every like row
                                        // the server returned whatever its reaction type.
                                        total_like_count = json_arry.length();
                                        likeCountTV.setText(String.valueOf(total_like_count));
                                        for (int i = 0; i < json_arry.length(); i++) {

                                            JSONObject json_obj = json_arry.getJSONObject(i);
                                            CommentsBean bean = new CommentsBean();
                                            // These locals shadow the method parameters and the
                                            // user_id field inside the loop, so each row is stored
                                            // with its own ids from the reply.
                                            int likes_id = json_obj.getInt("likes_id");
                                            int user_id = json_obj.getInt("user_id");
                                            int post_id = json_obj.getInt("post_id");
                                            String post_type = json_obj.getString("post_type");
                                            String like_type = json_obj.getString("like_type");
                                            String like_date = json_obj.getString("like_date");

                                            int friends_id = json_obj.getInt("friends_id");
                                            String child_name = json_obj.getString("child_name");
                                            String profile_img = json_obj.getString("profile_img"    );

                                            boolean found = false;
                                            list.add(bean);  // we haven't assigned any values
                                            // Linear search from the first local row for every
                                            // reply element, so the work grows with local rows
                                            // times reply rows; a hit stops the search early.
                                            existingRecordsId.moveToFirst();
                                            for (int j = 0; j < existingRecordsId.getCount(); j++) {
                                                if (likes_id == existingRecordsId.getInt(0)) {
                                                    found = true;
                                                    break;
                                                } else {
                                                    existingRecordsId.moveToNext();
                                                }
                                            }
                                            // Upsert by likes_id: unknown ids are inserted and
                                            // known ones are updated with the server's values. The
                                            // helper's boolean only picks the log line.
                                            if (!found) {
                                                if (dataBaseHelper.insertServerLikes(likes_id, user_id,post_id,post_type,
                                                        like_type, friends_id, like_date, child_name, profile_img)) {
                                                    Log.d("Service reply :", "likes Inserted");
                                                } else {
                                                    Log.d("Service reply :", "likes Not Inserted");
                                                }
                                            } else {
                                                if (dataBaseHelper.updateServerLikes(likes_id, user_id,post_id,post_type,
                                                        like_type, friends_id, like_date, child_name, profile_img)) {
                                                    Log.d("Service reply :", "likes Updated");
                                                } else {
                                                    Log.d("Service reply :", "likes Not Updated");
                                                }
                                            }
                                        }
                                        existingRecordsId.close();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure changes nothing on screen; the counts from the intent or the local
                // rows remain.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "likes_retrieve");
                params.put("user_id", String.valueOf(user_id));
                params.put("post_id", String.valueOf(post_id));
                params.put("post_type", post_type);
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        // Every request on this screen uses the retry policy held by HTTPRequestQueue and is then
        // queued. Volley sends it off the main thread and calls the listeners back on the main
        // thread.
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);
    }

    /**
     * The same sync as fetchLikes, for the comments table and keyed by comments_id. It sets
     * comment_count and the commentCount label to the reply's length; the comment dialog reads the
     * local table first.
     */
    private void fetchComments(final int post_id, final String post_type) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (!response.equals("")) {
                                Log.d("Response->", response);
                                if (!response.contains("No Records")) {
                                    // Wrapped the same way as the likes reply: the bare array goes
                                    // under an unquoted comments key.
                                    String jsonResponse = "{comments:" + response + "}";
                                    ArrayList<CommentsBean> list = new ArrayList<>();
                                    try {
                                        // Local comment ids, scanned linearly for each reply
                                        // element to choose between insert and update.
                                        Cursor existingRecordsId = dataBaseHelper.getCommentsId();
                                        JSONObject obj = new JSONObject(jsonResponse);
                                        JSONArray json_arry = obj.getJSONArray("comments");
                                        // The count is the number of comment rows the server
                                        // returned, and it is written to the label at once, before
                                        // any row is stored.
                                        comment_count = json_arry.length();
                                        commentCount.setText(String.valueOf(comment_count));
                                        for (int i = 0; i < json_arry.length(); i++) {

                                            JSONObject json_obj = json_arry.getJSONObject(i);
                                            CommentsBean bean = new CommentsBean();
                                            int comments_id = json_obj.getInt("comments_id");
                                            int user_id = json_obj.getInt("user_id");
                                            int post_id = json_obj.getInt("post_id");
                                            String post_type = json_obj.getString("post_type");
                                            String comment ;
                                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                                // Html.fromHtml runs twice. The first pass turns
                                                // escaped markup into real markup and the second
                                                // strips the tags, e.g. "&lt;b&gt;hi&lt;/b&gt;" ->
                                                // "<b>hi</b>" -> "hi". The overload with a mode flag
                                                // exists only from API 24, hence the branch.
                                                comment = Html.fromHtml(Html.fromHtml(json_obj.getString("comment"), Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY).toString();
                                            }else {
                                                // Older platforms use the single-argument form of
                                                // Html.fromHtml, with the same two passes.
                                                comment = Html.fromHtml(Html.fromHtml(json_obj.getString("comment")).toString()).toString();
                                            }
                                            String comment_date = json_obj.getString("comment_date");

                                            int friends_id = json_obj.getInt("friends_id");
                                            String child_name = json_obj.getString("child_name");
                                            String profile_img = json_obj.getString("profile_img"    );

                                            boolean found = false;
                                            list.add(bean);  // we haven't assigned any values
                                            existingRecordsId.moveToFirst();
                                            for (int j = 0; j < existingRecordsId.getCount(); j++) {
                                                if (comments_id == existingRecordsId.getInt(0)) {
                                                    found = true;
                                                    break;
                                                } else {
                                                    existingRecordsId.moveToNext();
                                                }
                                            }
                                            // New comments_id values are inserted and known ones
                                            // are overwritten. Both get the text after the two
                                            // HTML passes, so the local rows hold plain text.
                                            if (!found) {
                                                if (dataBaseHelper.insertComments(comments_id, user_id, post_id,post_type, comment, friends_id, comment_date, child_name, profile_img)) {
                                                    Log.d("Service reply :", "comments Inserted");
                                                } else {
                                                    Log.d("Service reply :", "comments Not Inserted");
                                                }
                                            } else {
                                                if (dataBaseHelper.updateComments(comments_id, user_id, post_id,post_type, comment, friends_id, comment_date, child_name, profile_img)) {
                                                    Log.d("Service reply :", "comments Updated");
                                                } else {
                                                    Log.d("Service reply :", "comments Not Updated");
                                                }
                                            }
                                        }
                                        existingRecordsId.close();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "comments_retrieve");
                params.put("user_id", String.valueOf(user_id));
                params.put("post_id", String.valueOf(post_id));
                params.put("post_type", post_type);
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);
    }
    /**
     * Dispatches by view id. The reaction button toggles the viewer's reaction, the comment button
     * and the comment count both open the comment dialog, and the like count opens the like list.
     * Any other id has no effect.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btReaction){
            if (HTTPRequestQueue.isOnline(this)) {
                // The label's color is the state flag: fb_textColor means a reaction is active, so
                // a tap removes it, and any other color sends a plain Like. The screen changes at
                // once, before the server replies.
                if (likeText.getTextColors().getDefaultColor()== getResources().getColor(R.color.fb_textColor)){
                    // sendUnlike has to run before the label is reset below, because it captures
                    // the current reaction name from likeText to choose which icon to hide.
                    sendUnlike();
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        likeBtn.setImageResource(R.drawable.ic_like);
                        likeText.setTextColor(getResources().getColor(R.color.gray,getTheme()));
                        likeText.setText("Like");
                    }else {
                        likeBtn.setImageResource(R.drawable.ic_like);
                        likeText.setTextColor(getResources().getColor(R.color.gray));
                        likeText.setText("Like");
                    }
                }else {
                    // Only the badge and the color change here; the label keeps its text, and
                    // sendLike always sends like_type Like.
                    sendLike();
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor,getTheme()));
                    }else {
                        likeBtn.setImageResource(R.drawable.ic_badge_like);
                        likeText.setTextColor(getResources().getColor(R.color.fb_textColor));
                    }
                }
            } else {
                // Offline: nothing is sent and the button is left as it was; the alert can be
                // closed only with OK.
                AlertDialog alertDialog = new AlertDialog.Builder(ShowImageActivity.this).create();
                alertDialog.setMessage(getString(R.string.internet_unavailable));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }else if (view.getId() == R.id.commentLL || view.getId() == R.id.commentCountLL){
            // Builds the list from the local comments table first so the dialog opens with cached
            // rows; the retrieve request further down replaces them with the server's list.
            final ArrayList<CommentsBean> list = new ArrayList<>();
            Cursor takeData = dataBaseHelper.getCommentsForPost(post_type,post_id);
            // On an empty cursor the loop runs zero times, so a post with no cached comments opens
            // an empty list.
            takeData.moveToFirst();
            for (int i = 0; i < takeData.getCount(); i++) {
                CommentsBean bean = new CommentsBean();
                // Column order of getCommentsForPost as read here: 0 id, 1 user id, 2 post id, 4
                // text, 5 friends id, 6 name, 7 image, 8 date. Column 3 is skipped, and post_type
                // comes from the field.
                bean.setComments_id(takeData.getInt(0));
                bean.setUser_id(takeData.getInt(1));
                bean.setPost_id(takeData.getInt(2));
                bean.setPost_type(post_type);
                bean.setComment(takeData.getString(4));
                bean.setFriends_id(takeData.getInt(5));
                bean.setUser_name(takeData.getString(6));
                bean.setProfile_img(takeData.getString(7));
                bean.setComment_date(takeData.getString(8));
                list.add(bean);
                takeData.moveToNext();
            }
            takeData.close();
            LayoutInflater layoutInflater = LayoutInflater.from(ShowImageActivity.this);
            // Children are taken by position: the root's first child must be the RecyclerView, and
            // its second a row holding the EditText and then the send ImageView. Reordering
            // comment_layout breaks these casts.
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.comment_layout, null);
            // Full-screen theme without a title; the dialog is cancelable, so back closes it
            // through the cancel listener below.
            AlertDialog.Builder alert = new AlertDialog.Builder(ShowImageActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            alert.setCancelable(true);
            alert.setView(linearLayout);
            final AlertDialog dialog = alert.create();
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final RecyclerView comment_recycler = (RecyclerView) linearLayout.getChildAt(0);
            LinearLayout commentLL = (LinearLayout) linearLayout.getChildAt(1);
            final EditText commentET = (EditText) commentLL.getChildAt(0);
            final ImageView sendIB = (ImageView) commentLL.getChildAt(1);
            comment_recycler.setHasFixedSize(true);
            comment_recycler.setLayoutManager(new LinearLayoutManager(ShowImageActivity.this));
            // The adapter is handed the commentCount label as well as the list.
            CommentsAdapter adapter = new CommentsAdapter(list,ShowImageActivity.this,commentCount);
            comment_recycler.setAdapter(adapter);
            sendIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an exactly empty field is ignored; text made only of spaces is sent.
                    if (!commentET.getText().toString().equals("")) {
                        if (HTTPRequestQueue.isOnline(ShowImageActivity.this)) {
                            // Send stays disabled while the insert is in flight and is enabled
                            // again on its reply or error, so repeated taps cannot queue duplicate
                            // inserts.
                            sendIB.setEnabled(false);
                            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d("Response->", response);
                                            // Enabled again before the reply is checked, so any
                                            // reply, successful or not, allows another send.
                                            sendIB.setEnabled(true);
                                            if (response != null) {
                                                if (!response.equals("")) {
                                                    // Only a reply containing Success counts. The field
                                                    // is cleared, the count goes up by one and the
                                                    // comments are fetched again; for example a count of
                                                    // 0 shows the hidden row with 1. Any other reply
                                                    // keeps the text in the field for another try.
                                                    if (response.contains("Success")) {
                                                        commentET.setText(null);
                                                        // The row is hidden only when the count was 0, so it
                                                        // must be shown before the new count is written.
                                                        if (comment_count==0){
                                                            commentCountLL.setVisibility(View.VISIBLE);
                                                        }
                                                        comment_count = comment_count+1;
                                                        commentCount.setText(String.valueOf(comment_count));
                                                        // Follow-up retrieve: re-reads all comments for the
                                                        // post so the new one appears with its server id.
                                                        // Each row is upserted locally and the dialog list
                                                        // is rebuilt from the reply.
                                                        StringRequest postRequest2 = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                                                                new Response.Listener<String>() {
                                                                    @Override
                                                                    public void onResponse(String response2) {
                                                                        if (response2 != null) {
                                                                            if (!response2.equals("")) {
                                                                                Log.d("Response->", response2);
                                                                                if (!response2.contains("No Records")) {
                                                                                    // Same wrapping as in fetchComments; this list
                                                                                    // shadows the dialog's outer list.
                                                                                    String jsonResponse = "{comments:" + response2 + "}";
                                                                                    ArrayList<CommentsBean> list = new ArrayList<>();
                                                                                    try {
                                                                                        Cursor existingRecordsId = dataBaseHelper.getCommentsId();
                                                                                        JSONObject obj = new JSONObject(jsonResponse);
                                                                                        JSONArray json_arry = obj.getJSONArray("comments");
                                                                                        for (int i = 0; i < json_arry.length(); i++) {

                                                                                            JSONObject json_obj = json_arry.getJSONObject(i);
                                                                                            CommentsBean bean = new CommentsBean();
                                                                                            int comments_id = json_obj.getInt("comments_id");
                                                                                            int user_id = json_obj.getInt("user_id");
                                                                                            int post_id = json_obj.getInt("post_id");
                                                                                            String post_type = json_obj.getString("post_type");
                                                                                            String comment ;
                                                                                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                                                                                comment = Html.fromHtml(Html.fromHtml(json_obj.getString("comment"), Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY).toString();
                                                                                            }else {
                                                                                                comment = Html.fromHtml(Html.fromHtml(json_obj.getString("comment")).toString()).toString();
                                                                                            }
                                                                                            String comment_date = json_obj.getString("comment_date");

                                                                                            int friends_id = json_obj.getInt("friends_id");
                                                                                            String child_name = json_obj.getString("child_name");
                                                                                            String profile_img = json_obj.getString("profile_img"    );
                                                                                            bean.setComments_id(comments_id);
                                                                                            bean.setUser_id(user_id);
                                                                                            bean.setPost_id(post_id);
                                                                                            bean.setPost_type(post_type);
                                                                                            bean.setComment(comment);
                                                                                            bean.setComment_date(comment_date);
                                                                                            bean.setFriends_id(friends_id);
                                                                                            bean.setUser_name(child_name);
                                                                                            bean.setProfile_img(profile_img);
                                                                                            list.add(bean);
                                                                                            boolean found = false;
                                                                                            existingRecordsId.moveToFirst();
                                                                                            // This scan does not break, so it always walks every
                                                                                            // local id; found ends true if any of them matches.
                                                                                            for (int j=0; j<existingRecordsId.getCount(); j++){
                                                                                                if (comments_id == existingRecordsId.getInt(0)){
                                                                                                    found = true;
                                                                                                }
                                                                                                existingRecordsId.moveToNext();
                                                                                            }
                                                                                            if (!found){
                                                                                                if(dataBaseHelper.insertComments(comments_id,user_id,post_id,post_type,comment,friends_id,comment_date,child_name,profile_img)){
                                                                                                    Log.d("Service reply :", "comments Inserted");
                                                                                                } else {
                                                                                                    Log.d("Service reply :", "comments Not Inserted");
                                                                                                }
                                                                                            }else {
                                                                                                if(dataBaseHelper.updateComments(comments_id,user_id,post_id,post_type,comment,friends_id,comment_date,child_name,profile_img)){
                                                                                                    Log.d("Service reply :", "comments Updated");
                                                                                                } else {
                                                                                                    Log.d("Service reply :", "comments Not Updated");
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                        // The dialog list is replaced with the fresh one.
                                                                                        // comment_count is not reset from this reply and
                                                                                        // keeps the incremented value.
                                                                                        CommentsAdapter adapter = new CommentsAdapter(list, ShowImageActivity.this, commentCount);
                                                                                        comment_recycler.setAdapter(adapter);
                                                                                    } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                // By this point send was already enabled by the
                                                                // insert reply; an error here only prints.
                                                                sendIB.setEnabled(true);
                                                                error.printStackTrace();
                                                            }
                                                        }) {
                                                            @Override
                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                Map<String, String> params = new HashMap<>();
                                                                params.put("key", "YOUR_API_KEY");
                                                                params.put("req", "comments_retrieve");
                                                                params.put("user_id", String.valueOf(user_id));
                                                                params.put("post_id", String.valueOf(post_id));
                                                                params.put("post_type", post_type);
                                                                Log.d("Params---------------", ": " + params.toString());
                                                                return params;
                                                            }
                                                        };
                                                        postRequest2.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                        queue.add(postRequest2);
                                                    }

                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    sendIB.setEnabled(true);
                                    error.printStackTrace();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("key", "YOUR_API_KEY");
                                    params.put("req", "comments_insert");
                                    // user_id is the field sent with every request; the
                                    // commenter's signed-in id goes as friends_id.
                                    params.put("user_id", String.valueOf(user_id));
                                    params.put("post_id", String.valueOf(post_id));
                                    params.put("post_type", post_type);
                                    params.put("friends_id", sharedPreferences.getString("user_id","-1"));
                                    // The text and the time are read when Volley builds the body,
                                    // right as the request goes out, not at the moment of the tap.
                                    params.put("comment", commentET.getText().toString());
                                    params.put("comment_date", dateFormat.format(System.currentTimeMillis()));
                                    Log.d("Params---------------", ": " + params.toString());
                                    return params;
                                }
                            };
                            postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                            queue.add(postRequest);
                        }else {
                            AlertDialog alertDialog = new AlertDialog.Builder( ShowImageActivity.this).create();
                            alertDialog.setMessage(getString(R.string.internet_unavailable));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    }
                }
            });

            // Refresh for the open dialog: the server list replaces the cached one but is not
            // written to the local table here. A No Records, empty or failed reply keeps the
            // cached list.
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                if (!response.equals("")) {
                                    Log.d("Response->", response);
                                    if (!response.contains("No Records")) {
                                        String jsonResponse = "{comments:" + response + "}";
                                        ArrayList<CommentsBean> list2 = new ArrayList<>();
                                        try {
                                            JSONObject obj = new JSONObject(jsonResponse);
                                            JSONArray json_arry = obj.getJSONArray("comments");
                                            for (int i = 0; i < json_arry.length(); i++) {

                                                JSONObject json_obj = json_arry.getJSONObject(i);
                                                CommentsBean bean = new CommentsBean();
                                                bean.setComments_id(json_obj.getInt("comments_id"));
                                                bean.setUser_id(json_obj.getInt("user_id"));
                                                bean.setPost_id(json_obj.getInt("post_id"));
                                                bean.setPost_type(json_obj.getString("post_type"));
                                                String comment ;
                                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                                    comment = Html.fromHtml(Html.fromHtml(json_obj.getString("comment"), Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY).toString();
                                                }else {
                                                    comment = Html.fromHtml(Html.fromHtml(json_obj.getString("comment")).toString()).toString();
                                                }
                                                bean.setComment(comment);
                                                bean.setComment_date(json_obj.getString("comment_date"));

                                                bean.setFriends_id(json_obj.getInt("friends_id"));
                                                bean.setUser_name(json_obj.getString("child_name"));
                                                bean.setProfile_img(json_obj.getString("profile_img"));
                                                list2.add(bean);
                                            }
                                            // The adapter is swapped, not updated, so any scroll
                                            // position in the cached list is lost.
                                            CommentsAdapter adapter = new CommentsAdapter(list2, ShowImageActivity.this, commentCount);
                                            comment_recycler.setAdapter(adapter);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("key", "YOUR_API_KEY");
                    params.put("req", "comments_retrieve");
                    params.put("user_id", String.valueOf(user_id));
                    params.put("post_id", String.valueOf(post_id));
                    params.put("post_type", post_type);
                    Log.d("Params---------------", ": " + params.toString());
                    return params;
                }
            };
            postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
            queue.add(postRequest);
            // Runs when the dialog is cancelled, such as by back. The label is first set from the
            // adapter's item count, and 0 hides the row. A retrieve request then sets it to the
            // server's count. comment_count itself is not touched, since onBackPressed reads the
            // label.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    int size = comment_recycler.getAdapter().getItemCount();
                    if (size == 0){
                        commentCountLL.setVisibility(View.GONE);
                    }else {
                        commentCount.setText(String.valueOf(size));
                    }
                    StringRequest postRequest2 = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response2) {
                                    if (response2 != null) {
                                        if (!response2.equals("")) {
                                            Log.d("Response->", response2);
                                            if (!response2.contains("No Records")) {
                                                String jsonResponse = "{comments:" + response2 + "}";
                                                ArrayList<CommentsBean> listNotify = new ArrayList<>();
                                                try {
                                                    JSONObject obj = new JSONObject(jsonResponse);
                                                    JSONArray json_arry = obj.getJSONArray("comments");
                                                    // Only the array length is used; a No Records reply
                                                    // leaves the value taken from the adapter.
                                                    commentCount.setText(String.valueOf(json_arry.length()));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("key", "YOUR_API_KEY");
                            params.put("req", "comments_retrieve");
                            params.put("user_id", String.valueOf(user_id));
                            params.put("post_id", String.valueOf(post_id));
                            params.put("post_type", post_type);
                            Log.d("Params---------------", ": " + params.toString());
                            return params;
                        }
                    };
                    postRequest2.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                    queue.add(postRequest2);

                }
            });
            // Shown only after both listeners are attached; the retrieve request above may already
            // be in flight.
            dialog.show();
        }else if (view.getId() == R.id.likeCountLL){
            // Like list dialog: local rows first, then a server refresh, with tabs that filter the
            // local table by reaction.
            final ArrayList<LikesBean> list = new ArrayList<>();
            // Columns read here: 0 name, 1 image, 2 friends id.
            Cursor takeLikes = dataBaseHelper.getLikesForPost(post_type,post_id, String.valueOf(user_id));
            takeLikes.moveToFirst();
            for (int i = 0; i < takeLikes.getCount(); i++) {
                LikesBean bean = new LikesBean();
                bean.setUser_name(takeLikes.getString(0));
                bean.setProfile_img(takeLikes.getString(1));
                bean.setFreinds_id(takeLikes.getInt(2));
                list.add(bean);
                takeLikes.moveToNext();
            }
            takeLikes.close();
            LayoutInflater layoutInflater = LayoutInflater.from(ShowImageActivity.this);
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.like_list_layout, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(ShowImageActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            alert.setCancelable(true);
            alert.setView(linearLayout);
            final AlertDialog dialog = alert.create();
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Again by position: like_list_layout's root holds the TabLayout first and the
            // RecyclerView second.
            TabLayout tabLayout = (TabLayout) linearLayout.getChildAt(0);
            final RecyclerView like_recycler = (RecyclerView) linearLayout.getChildAt(1);
            like_recycler.setHasFixedSize(true);
            like_recycler.setLayoutManager(new LinearLayoutManager(ShowImageActivity.this));
            LikesAdapter adapter = new LikesAdapter(list,ShowImageActivity.this);
            like_recycler.setAdapter(adapter);
            // Tab positions map to filters: 0 all reactions, then 1 Like, 2 Love, 3 Haha, 4 Wow, 5
            // Sad, 6 Angry, 7 Crazy. These queries use the post_type field.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                // Each selection runs a fresh local query and swaps in a new adapter. Only the
                // local table is read, so the lists reflect whatever the last fetchLikes stored.
                // Example: selecting position 2 lists only the rows whose like type is Love.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Log.d("tab possition ---->",String.valueOf(tab.getPosition()));
                    final ArrayList<LikesBean> list1 = new ArrayList<>();
                    Cursor takeLikesLike;
                    // Position 0 uses the same unfiltered query as the list shown when the dialog
                    // opens.
                    if (tab.getPosition()==0){
                        takeLikesLike = dataBaseHelper.getLikesForPost(post_type, post_id, String.valueOf(user_id));
                    }else if (tab.getPosition()==1){
                        takeLikesLike = dataBaseHelper.getLikesByLikeType(post_type, post_id,"Like", String.valueOf(user_id));
                    }else if (tab.getPosition()==2){
                        takeLikesLike = dataBaseHelper.getLikesByLikeType(post_type, post_id,"Love", String.valueOf(user_id));
                    }else if (tab.getPosition()==3){
                        takeLikesLike = dataBaseHelper.getLikesByLikeType(post_type, post_id,"Haha", String.valueOf(user_id));
                    }else if (tab.getPosition()==4){
                        takeLikesLike = dataBaseHelper.getLikesByLikeType(post_type, post_id,"Wow", String.valueOf(user_id));
                    }else if (tab.getPosition()==5){
                        takeLikesLike = dataBaseHelper.getLikesByLikeType(post_type, post_id,"Sad", String.valueOf(user_id));
                    }else if (tab.getPosition()==6){
                        takeLikesLike = dataBaseHelper.getLikesByLikeType(post_type, post_id,"Angry", String.valueOf(user_id));
                    }else if (tab.getPosition()==7){
                        takeLikesLike = dataBaseHelper.getLikesByLikeType(post_type, post_id,"Crazy", String.valueOf(user_id));
                    }else {
                        takeLikesLike = null;
                    }
                    takeLikesLike.moveToFirst();
                    for (int ind = 0; ind < takeLikesLike.getCount(); ind++) {
                        LikesBean likesBean = new LikesBean();
                        likesBean.setUser_name(takeLikesLike.getString(0));
                        likesBean.setProfile_img(takeLikesLike.getString(1));
                        likesBean.setFreinds_id(takeLikesLike.getInt(2));
                        list1.add(likesBean);
                        takeLikesLike.moveToNext();
                    }
                    // Each tab's cursor is closed once copied into beans, so the adapter holds
                    // plain objects only.
                    takeLikesLike.close();
                    LikesAdapter likeAdapter = new LikesAdapter(list1,ShowImageActivity.this);
                    like_recycler.setAdapter(likeAdapter);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                // Tapping the tab already selected does nothing, so it does not re-query.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Server refresh of the unfiltered list; it is not stored locally. Its reply replaces
            // whatever list is showing, including a tab's filtered list if a tab was picked before
            // the reply arrived.
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                if (!response.equals("")) {
                                    Log.d("Response->", response);
                                    if (!response.contains("No Records")) {
                                        String jsonResponse = "{likes:" + response + "}";
                                        ArrayList<LikesBean> list1 = new ArrayList<>();
                                        try {
                                            JSONObject obj = new JSONObject(jsonResponse);
                                            JSONArray json_arry = obj.getJSONArray("likes");
                                            for (int i = 0; i < json_arry.length(); i++) {

                                                JSONObject json_obj = json_arry.getJSONObject(i);
                                                LikesBean bean = new LikesBean();
                                                bean.setUser_name(json_obj.getString("child_name"));
                                                bean.setProfile_img(json_obj.getString("profile_img"));
                                                bean.setFreinds_id(json_obj.getInt("friends_id"));
                                                list1.add(bean);
                                            }
                                            LikesAdapter adapter = new LikesAdapter(list1, ShowImageActivity.this);
                                            like_recycler.setAdapter(adapter);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("key", "YOUR_API_KEY");
                    params.put("req", "likes_retrieve");
                    params.put("user_id", String.valueOf(user_id));
                    params.put("post_id", String.valueOf(post_id));
                    // The post type is the post_type field here, as in the tab queries above.
                    params.put("post_type", post_type);
                    Log.d("Params---------------", ": " + params.toString());
                    return params;
                }
            };
            postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
            queue.add(postRequest);
            // Shown right after queuing, so the local list appears first and the server list
            // follows.
            dialog.show();
        }
    }

    /**
     * Removes the viewer's reaction on the server with delete_likes. On success it mirrors that
     * locally: it deletes the local row, refetches the likes, lowers the count and hides icons
     * left without reactions.
     */
    private void sendUnlike() {
        // The button and its views are disabled until a reply or an error arrives; both
        // listeners enable them again.
        final String removedReaction = likeText.getText().toString();
        btReaction.setEnabled(false);
        likeBtn.setEnabled(false);
        likeText.setEnabled(false);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Enabled again first, on any reply, including one without Success.
                        btReaction.setEnabled(true);
                        likeBtn.setEnabled(true);
                        likeText.setEnabled(true);
                        if (response != null) {
                            if (!response.equals("")) {
                                Log.d("Response->", response);
                                if (response.contains("Success")) {
                                    Log.d("Success", "Response success");
                                    // Local delete by post, type, user_id field and the signed-in
                                    // id, so the like list stops showing this row even before
                                    // fetchLikes replies.
                                    dataBaseHelper.deleteServerLikes(String.valueOf(post_id),post_type,user_id,sharedPreferences.getString("user_id","-1"));
                                    // The refetch is asynchronous. The decrement below applies
                                    // now, and when likes_retrieve answers it sets the count to
                                    // the server's number. If no likes remain, that reply contains
                                    // No Records and the decrement stands.
                                    fetchLikes(post_id,post_type);
                                    total_like_count = total_like_count-1;
                                    // Below one the count row is hidden; the label, which the
                                    // back press returns, shows the new number all the same.
                                    if (total_like_count<1){
                                        // Example: a count of 1 becomes 0 here and the row goes.
                                        likeCountLL.setVisibility(View.GONE);
                                    }
                                    likeCountTV.setText(String.valueOf(Math.max(total_like_count, 0)));
                                    // Worked cases: 1 becomes 0, so the row and all seven icons
                                    // hide and the count stays 0. 0 would become -1, shown as 0 by
                                    // Math.max and then reset to 0. 5 becomes 4, and only the
                                    // removed reaction's own icon may hide.
                                    if (total_like_count<=0){
                                        likeCountLL.setVisibility(View.GONE);
                                        likeIV.setVisibility(View.GONE);
                                        loveIV.setVisibility(View.GONE);
                                        hahaIV.setVisibility(View.GONE);
                                        wowIV.setVisibility(View.GONE);
                                        sadIV.setVisibility(View.GONE);
                                        angryIV.setVisibility(View.GONE);
                                        crazyIV.setVisibility(View.GONE);
                                        total_like_count =0;
                                    }
                                        // The label is taken when the request was sent, not when
                                        // the reply arrives. An icon is hidden only when its count
                                        // from the intent was at most 1, meaning this user's
                                        // reaction was the only one of that kind.
                                        if (removedReaction.equals("Like")) {
                                            if (likeCount<=1) {
                                                likeIV.setVisibility(View.GONE);
                                            }
                                        } else if (removedReaction.equals("Love")) {
                                            if (loveCount<=1) {
                                                loveIV.setVisibility(View.GONE);
                                            }
                                        } else if (removedReaction.equals("Haha")) {
                                            if (hahaCount<=1) {
                                                hahaIV.setVisibility(View.GONE);
                                            }
                                        } else if (removedReaction.equals("Wow")) {
                                            if (wowCount<=1) {
                                                wowIV.setVisibility(View.GONE);
                                            }
                                        } else if (removedReaction.equals("Sad")) {
                                            if (sadCount<=1) {
                                                sadIV.setVisibility(View.GONE);
                                            }
                                        } else if (removedReaction.equals("Angry")) {
                                            if (angryCount<=1) {
                                                angryIV.setVisibility(View.GONE);
                                            }
                                        } else if (removedReaction.equals("Crazy")) {
                                            if (crazyCount<=1) {
                                                crazyIV.setVisibility(View.GONE);
                                            }
                                        }
                                    // Sets the gray Like state again, the same one onClick applied
                                    // before sending.
                                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                        likeBtn.setImageResource(R.drawable.ic_like);
                                        likeText.setTextColor(getResources().getColor(R.color.gray,getTheme()));
                                        likeText.setText("Like");
                                    }else {
                                        likeBtn.setImageResource(R.drawable.ic_like);
                                        likeText.setTextColor(getResources().getColor(R.color.gray));
                                        likeText.setText("Like");
                                    }
                                } else {
                                    // A reply without Success only logs; the gray state set by
                                    // onClick stays and the count is unchanged.
                                    Log.d("Failed", "Response Failed");

                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only enables the controls again; the inactive look set by onClick
                // remains and no count changes.
                btReaction.setEnabled(true);
                likeBtn.setEnabled(true);
                likeText.setEnabled(true);
                Log.e("Volley", error.toString());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                // The row to delete is named by the post, its type, the user_id field and the
                // signed-in id sent as friends_id.
                params.put("req", "delete_likes");
                params.put("user_id", String.valueOf(user_id));
                params.put("post_id", String.valueOf(post_id));
                params.put("friends_id", sharedPreferences.getString("user_id","-1"));
                params.put("post_type", post_type);
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }

        };
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);
    }
    /**
     * Adds a plain Like with likes_insert_update. Unlike sendUnlike it does not disable the button
     * while waiting. On Success it refetches the likes, raises the count by one and shows the row
     * and the like icon.
     */
    private void sendLike() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (!response.equals("")) {
                                Log.d("Response->", response);
                                if (response.contains("Success")) {
                                    Log.d("Success", "Response success");
                                    fetchLikes(post_id,post_type);
                                    // Example: a count of 0 becomes 1, and the row hidden until
                                    // now shows with the like icon; the later likes_retrieve reply
                                    // then sets the server's count.
                                    total_like_count = total_like_count+1;
                                    likeCountLL.setVisibility(View.VISIBLE);
                                    likeIV.setVisibility(View.VISIBLE);
                                    likeCountTV.setText(String.valueOf(total_like_count));
                                } else {
                                    // Without Success there is only a log line; the active look
                                    // set by onClick stays.
                                    Log.d("Failed", "Response Failed");

                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "likes_insert_update");
                params.put("user_id", String.valueOf(user_id));
                params.put("post_id", String.valueOf(post_id));
                params.put("friends_id", sharedPreferences.getString("user_id","-1"));
                params.put("post_type", post_type);
                // Always Like. The date is the current time in dateFormat's pattern, read when the
                // body is built.
                params.put("like_type", "Like");
                params.put("like_date", dateFormat.format(System.currentTimeMillis()));
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }

        };
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postRequest);
    }
    /**
     * Returns a result only to callers whose class name contains UserActivity; any other caller,
     * or none, just finishes. The counts come back from the labels, which every path on this
     * screen keeps current, rather than from the fields.
     */
    @Override
    public void onBackPressed() {
        if (parent_class !=null && (parent_class.contains("UserActivity"))){
            Intent like_intent = new Intent();
            // An empty label counts as 0; otherwise the text is parsed, so "4" returns 4.
            if (!likeCountTV.getText().toString().equals("")){
                total_like_count = Integer.valueOf(likeCountTV.getText().toString());
            }else {
                total_like_count = 0;
            }
            like_intent.putExtra("total_like_count",total_like_count);
            // Same color test as onClick: when a reaction is active the label text, such as Love,
            // is returned as like_type; when none is active, an empty string.
            if (likeText.getTextColors().getDefaultColor()== getResources().getColor(R.color.fb_textColor)){
                like_intent.putExtra("like_type",likeText.getText().toString());
            }else {
                like_intent.putExtra("like_type","");
            }
            // The reaction extra as received, null if none was passed.
            like_intent.putExtra("previous_reaction",reaction);
            // The comment count comes from the label as well: deleting a comment lowers only the label.
            if (!commentCount.getText().toString().equals("")){
                comment_count = Integer.valueOf(commentCount.getText().toString());
            }
            like_intent.putExtra("comment_count",comment_count);
            // pos is sent back unchanged so the caller gets the position it sent.
            like_intent.putExtra("position",pos);
            setResult(RESULT_OK, like_intent);
        }
        // finish runs on every path, also when no result was set.
        finish();
    }
    /**
     * Shows the reaction picker and passes it the post and user ids, the signed-in id as friend
     * id, the button, label and count views, and the per-reaction counts from the intent.
     * Returning true consumes the long press, so no click reaches onClick afterwards.
     */
    @Override
    public boolean onLongClick(View view) {
        reactionView.setVisibility(View.VISIBLE);
        reactionView.setPost_id(post_id);
        reactionView.setUser_id(String.valueOf(user_id));
        reactionView.setFriend_id(sharedPreferences.getString("user_id","-1"));
        reactionView.setPost_type(post_type);
        reactionView.setLikeBtn(likeBtn);
        reactionView.setLikeText(likeText);
        if (total_like_count==0){
            reactionView.setTotal_count(0);
        }else {
            reactionView.setTotal_count(total_like_count);
        }
        reactionView.setLikeCountTV(likeCountTV);
        reactionView.setLikeIV(likeIV);
        reactionView.setLoveIV(loveIV);
        reactionView.setHahaIV(hahaIV);
        reactionView.setSadIV(sadIV);
        reactionView.setAngryIV(angryIV);
        reactionView.setWowIV(wowIV);
        reactionView.setCrazyIV(crazyIV);
        reactionView.setLikeCountLL(likeCountLL);
        reactionView.setLikeCount(likeCount);
        reactionView.setLoveCount(loveCount);
        reactionView.setHahaCount(hahaCount);
        reactionView.setWowCount(wowCount);
        reactionView.setSadCount(sadCount);
        reactionView.setAngryCount(angryCount);
        reactionView.setCrazyCount(crazyCount);
        // Same active test as onClick: an active reaction sets the operation to Update and passes
        // the current label as the previous reaction; otherwise the operation is Insert.
        if (likeText.getTextColors().getDefaultColor()== getResources().getColor(R.color.fb_textColor)){
            reactionView.setLike_operation("Update");
            reactionView.setPrevious_reaction(likeText.getText().toString());
        }else {
            reactionView.setLike_operation("Insert");
        }
        return true;
    }
}
