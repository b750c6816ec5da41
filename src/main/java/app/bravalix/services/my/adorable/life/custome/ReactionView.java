/*
 * Builds a row of seven equally wide reaction icons. On a tap, it hides itself and posts the
 * chosen reaction with Volley through the shared request queue. Before the first tap, the host
 * screen must call the setters for the request ids and post type, the button image and text, the
 * total-count text and its layout, and the seven count icons and counts, plus like_operation and
 * previous_reaction. On a success response, show() updates those views and the local counts, then
 * records Update and the new reaction, so later taps count as changes instead of new reactions.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.bravalix.services.my.adorable.life.R;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The reaction picker a long press on a post's reaction button opens: one icon per reaction. A tap
 * sends the reaction (likes_insert_update) for the post its screen configured, then shows it on the
 * screen's button and updates the counts and icons the screen handed over.
 */
public class ReactionView extends LinearLayout {
    /**
     * NAMES and ICONS are parallel arrays. The same index also selects the entry in counts and
     * countIcons, which the setters fill in this order: Like at 0 through Crazy at 6.
     */
    static final String[] NAMES = {"Like", "Love", "Haha", "Wow", "Sad", "Angry", "Crazy"};
    static final int[] ICONS = {R.drawable.ic_badge_like, R.drawable.love, R.drawable.happy, R.drawable.wow,
            R.drawable.sad, R.drawable.angry, R.drawable.crazy};

    private int post_id, total_count;
    private String user_id, friend_id, post_type, like_operation, previous_reaction;
    private ImageView likeBtn;
    private TextView likeText, likeCountTV;
    private LinearLayout likeCountLL;
    /**
     * Each entry must be set through its setter before show() uses it; an entry that was never set
     * is null.
     */
    private final ImageView[] countIcons = new ImageView[7];
    private final int[] counts = new int[7];

    public ReactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            final String reaction = NAMES[i];
            ImageView icon = new ImageView(context);
            icon.setImageResource(ICONS[i]);
            icon.setTag(reaction);
            icon.setContentDescription(reaction);
            icon.setPadding(8, 8, 8, 8);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    react(reaction);
                }
            });
            // A width of 0 with weight 1 splits the row equally among the seven icons.
            addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void react(final String reaction) {
        // Hidden first, so the picker closes even when the tap changes nothing or the request
        // fails.
        setVisibility(GONE);
        // Picking the reaction the user already has sends no request.
        if ("Update".equals(like_operation) && reaction.equals(previous_reaction)) {
            return;
        }
        // These values are captured now, so the response is judged against the state at tap time
        // even if a setter runs before the response arrives.
        final String operation = like_operation, previous = previous_reaction;
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.example-backend.example/android_json2/json_response",
                response -> {
                    // Any body containing Success counts as accepted. On any other response, or on
                    // a network error, nothing on screen changes and only a log line is written.
                    if (response != null && response.contains("Success")) {
                        show(reaction, operation, previous);
                    } else {
                        Log.d("Failed", "Response Failed");
                    }
                }, error -> Log.e("Volley", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, so like_date is the time of
                // sending, formatted in the device's default locale and time zone.
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "likes_insert_update");
                params.put("user_id", user_id);
                params.put("post_id", String.valueOf(post_id));
                params.put("friends_id", friend_id);
                params.put("post_type", post_type);
                params.put("like_type", reaction);
                params.put("like_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis()));
                return params;
            }
        };
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        HTTPRequestQueue.getInstance(getContext()).getRequestQueue().add(request);
    }

    /** The reaction the server took: the button shows it, a new one counts once more, a replaced one's icon goes when it was the only one. */
    private void show(String reaction, String operation, String previous) {
        // reaction always comes from NAMES, so index is between 0 and 6.
        int index = Arrays.asList(NAMES).indexOf(reaction);
        likeBtn.setImageResource(ICONS[index]);
        likeText.setText(reaction);
        likeText.setTextColor(ContextCompat.getColor(getContext(), R.color.fb_textColor));
        if ("Update".equals(operation)) {
            int old = Arrays.asList(NAMES).indexOf(previous);
            // The post-decrement compares the old value: a count of 1 hides the icon and drops to
            // 0, while a count of 3 drops to 2 and the icon stays. old is -1 when previous is null
            // or unknown, and then nothing is removed.
            if (old >= 0 && counts[old]-- <= 1) countIcons[old].setVisibility(GONE);
        } else {
            // Only a first reaction raises the total; an Update moves the user's reaction without
            // changing the total.
            total_count++;
            likeCountTV.setText(String.valueOf(total_count));
            likeCountLL.setVisibility(VISIBLE);
        }
        counts[index]++;
        countIcons[index].setVisibility(VISIBLE);
        // From now on, a tap changes this reaction instead of adding a new one.
        like_operation = "Update";
        previous_reaction = reaction;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setLikeBtn(ImageView likeBtn) {
        this.likeBtn = likeBtn;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setLikeCountTV(TextView likeCountTV) {
        this.likeCountTV = likeCountTV;
    }

    public void setLikeCountLL(LinearLayout likeCountLL) {
        this.likeCountLL = likeCountLL;
    }

    /**
     * Only the value Update marks an existing reaction; any other value, including null, makes the
     * next successful tap count as new.
     */
    public void setLike_operation(String like_operation) {
        this.like_operation = like_operation;
    }

    public void setPrevious_reaction(String previous_reaction) {
        this.previous_reaction = previous_reaction;
    }

    public void setLikeIV(ImageView iv) {
        countIcons[0] = iv;
    }

    public void setLoveIV(ImageView iv) {
        countIcons[1] = iv;
    }

    public void setHahaIV(ImageView iv) {
        countIcons[2] = iv;
    }

    public void setWowIV(ImageView iv) {
        countIcons[3] = iv;
    }

    public void setSadIV(ImageView iv) {
        countIcons[4] = iv;
    }

    public void setAngryIV(ImageView iv) {
        countIcons[5] = iv;
    }

    public void setCrazyIV(ImageView iv) {
        countIcons[6] = iv;
    }

    public void setLikeCount(int count) {
        counts[0] = count;
    }

    public void setLoveCount(int count) {
        counts[1] = count;
    }

    public void setHahaCount(int count) {
        counts[2] = count;
    }

    public void setWowCount(int count) {
        counts[3] = count;
    }

    public void setSadCount(int count) {
        counts[4] = count;
    }

    public void setAngryCount(int count) {
        counts[5] = count;
    }

    public void setCrazyCount(int count) {
        counts[6] = count;
    }
}
