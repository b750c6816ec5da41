/*
 * Keeps an in-memory list of AlbumBean posts and a map of this user's reaction per post id, fills
 * both from local-database cursors, and renders each post as a post_list_item row. A screen calls
 * load, starts a post screen with the extras from intent(), and passes that screen's result to
 * applyResult. applyResult finds the row by the position extra, so the list must keep its order
 * between those two calls. Picture URLs and tap handling come from the Listener, so one adapter
 * serves several post sources.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The rows of a list of posts (the home timeline, my albums, my proud moments) kept in the local
 * tables: picture, title, date, text and the reaction and comment counts. A tap opens the post (the
 * activity starts it for a result with intent()); applyResult puts the counts and the reaction it
 * returns back into the row.
 */
public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.ViewHolder> {
    public interface Listener {
        String pictureUrl(AlbumBean post);

        void open(int position);
    }

    /**
     * load only appends, and nothing in this class clears this list or reactions; a caller that
     * reloads must clear both itself.
     */
    public final ArrayList<AlbumBean> posts = new ArrayList<>();
    /** this user's reaction to each post, by post id */
    final Map<String, String> reactions = new HashMap<>();
    final Listener listener;

    public PostsAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Adds the cursor's rows: their id, title, text and date columns as named, the owner as given,
     * the counts by their column names, and this user's reaction from the stored likes.
     */
    public void load(Cursor c, String id, String title, String description, String date, int owner,
                     String post_type, String me, SQLiteDataBaseHelper dataBaseHelper) {
        // Closes c at the end, so the caller must not use it afterwards.
        while (c.moveToNext()) {
            AlbumBean bean = new AlbumBean();
            bean.setAlbum_id(c.getString(c.getColumnIndexOrThrow(id)));
            bean.setAlbum_title(c.getString(c.getColumnIndexOrThrow(title)));
            bean.setAlbum_description(c.getString(c.getColumnIndexOrThrow(description)));
            bean.setAlbum_date(c.getString(c.getColumnIndexOrThrow(date)));
            bean.setAlbum_cover(c.getString(c.getColumnIndexOrThrow("photo")));
            // With an owner of 0, each row's friend_id column names its owner; any other value
            // sets that owner on every row.
            bean.setUser_id(owner != 0 ? owner : c.getInt(c.getColumnIndexOrThrow("friend_id")));
            bean.setLikeCount(c.getInt(c.getColumnIndexOrThrow("like_count")));
            bean.setLoveCount(c.getInt(c.getColumnIndexOrThrow("love_count")));
            bean.setHahaCount(c.getInt(c.getColumnIndexOrThrow("haha_count")));
            bean.setWowCount(c.getInt(c.getColumnIndexOrThrow("wow_count")));
            bean.setSadCount(c.getInt(c.getColumnIndexOrThrow("sad_count")));
            bean.setAngryCount(c.getInt(c.getColumnIndexOrThrow("angry_count")));
            bean.setCrazyCount(c.getInt(c.getColumnIndexOrThrow("crazy_count")));
            bean.setCommentsCount(c.getInt(c.getColumnIndexOrThrow("comments_count")));
            // Sum of the seven reaction counts; for example, 2 likes, 1 love and 0 for the rest
            // give 3.
            bean.setTotalLikesCount(bean.getLikeCount() + bean.getLoveCount() + bean.getHahaCount() + bean.getWowCount()
                    + bean.getSadCount() + bean.getAngryCount() + bean.getCrazyCount());
            // The album id must parse as an int, otherwise parseInt throws NumberFormatException.
            // There is one query per row: column 2 is compared with me and column 3 holds the
            // reaction, so if several stored likes match, the last one read wins.
            Cursor likes = dataBaseHelper.getLikesForPost(post_type, Integer.parseInt(bean.getAlbum_id()), String.valueOf(bean.getUser_id()));
            while (likes.moveToNext()) {
                if (likes.getString(2).equals(me)) reactions.put(bean.getAlbum_id(), likes.getString(3));
            }
            likes.close();
            posts.add(bean);
        }
        c.close();
        // Called once after all rows have been added, not once per insert.
        notifyDataSetChanged();
    }

    /** The extras every post screen reads: where it was opened from, the row, the counts and this user's reaction. */
    public Intent intent(Context context, Class<?> screen, int position) {
        AlbumBean post = posts.get(position);
        // A missing entry gives null, which sends liked=false and a null reaction.
        String reaction = reactions.get(post.getAlbum_id());
        return new Intent(context, screen)
                .putExtra("parent_class", context.getClass().getName())
                .putExtra("position", position)
                .putExtra("like_count", post.getLikeCount())
                .putExtra("love_count", post.getLoveCount())
                .putExtra("haha_count", post.getHahaCount())
                .putExtra("wow_count", post.getWowCount())
                .putExtra("sad_count", post.getSadCount())
                .putExtra("angry_count", post.getAngryCount())
                .putExtra("crazy_count", post.getCrazyCount())
                .putExtra("total_like_count", post.getTotalLikesCount())
                .putExtra("comment_count", post.getCommentsCount())
                .putExtra("liked", reaction != null)
                .putExtra("reaction", reaction);
    }

    /** The result of a post screen: its totals, and the reaction moved from previous_reaction to like_type. */
    public void applyResult(Intent data) {
        // If the position extra is missing, it defaults to 0, the first row.
        int position = data.getIntExtra("position", 0);
        AlbumBean post = posts.get(position);
        String now = data.getStringExtra("like_type");
        // Removes the old reaction before counting the new one. For example, with previous Like
        // and now Love at counts 2 and 1, the counts end at 1 and 2. When both are the same, the
        // two steps cancel out.
        count(post, data.getStringExtra("previous_reaction"), -1);
        count(post, now, 1);
        // An empty or missing like_type stores null, so the next intent() for this post sends
        // liked=false.
        reactions.put(post.getAlbum_id(), now == null || now.isEmpty() ? null : now);
        // Totals come from the result extras, not from adding up the per-reaction counts; a
        // missing extra keeps the current value.
        post.setTotalLikesCount(data.getIntExtra("total_like_count", post.getTotalLikesCount()));
        post.setCommentsCount(data.getIntExtra("comment_count", post.getCommentsCount()));
        notifyItemChanged(position);
    }

    /**
     * Null, empty and any name outside the seven change nothing. Math.max keeps a count at 0 or
     * above, so removing a reaction from a count already at 0 leaves it at 0.
     */
    private static void count(AlbumBean post, String reaction, int by) {
        if (reaction == null) return;
        switch (reaction) {
            case "Like": post.setLikeCount(Math.max(0, post.getLikeCount() + by)); break;
            case "Love": post.setLoveCount(Math.max(0, post.getLoveCount() + by)); break;
            case "Haha": post.setHahaCount(Math.max(0, post.getHahaCount() + by)); break;
            case "Wow": post.setWowCount(Math.max(0, post.getWowCount() + by)); break;
            case "Sad": post.setSadCount(Math.max(0, post.getSadCount() + by)); break;
            case "Angry": post.setAngryCount(Math.max(0, post.getAngryCount() + by)); break;
            case "Crazy": post.setCrazyCount(Math.max(0, post.getCrazyCount() + by)); break;
            default: break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlbumBean post = posts.get(position);
        holder.titleTV.setText(post.getAlbum_title());
        holder.dateTV.setText(post.getAlbum_date());
        holder.descTV.setText(post.getAlbum_description());
        holder.countsTV.setText(holder.itemView.getContext().getString(R.string.posts_post_counts,
                post.getTotalLikesCount(), post.getCommentsCount()));
        // The listener builds the URL, so each screen decides where its posts' pictures come from.
        HTTPRequestQueue.getImageLoader().displayImage(listener.pictureUrl(post), holder.pictureIV);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * The class is not static, so the click handler can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV, dateTV, descTV, countsTV;
        ImageView pictureIV;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.postTitleTV);
            dateTV = itemView.findViewById(R.id.postDateTV);
            descTV = itemView.findViewById(R.id.postDescTV);
            countsTV = itemView.findViewById(R.id.postCountsTV);
            pictureIV = itemView.findViewById(R.id.postPictureIV);
            // Sends the row's position at click time, which can differ from its position at bind
            // time after rows are inserted or moved.
            itemView.setOnClickListener(v -> listener.open(getAdapterPosition()));
        }
    }
}
