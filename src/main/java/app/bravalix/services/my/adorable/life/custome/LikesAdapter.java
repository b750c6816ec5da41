/*
 * Shows a list of LikesBean rows in a RecyclerView, each a likes_recycler row with the user's name
 * and a profile picture loaded through the shared image loader. The adapter keeps a reference to
 * the caller's list rather than a copy, so changes to that list appear only after the owner calls
 * a notify method.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;

import java.util.ArrayList;

/** The list of who reacted to a post: profile picture and name. */
public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.ViewHolder> {
    ArrayList<LikesBean> arrayList;

    public LikesAdapter(ArrayList<LikesBean> arrayList, Context context) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.likes_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LikesBean bean = arrayList.get(position);
        holder.name_TV.setText(bean.getUser_name());
        // The path combines the friend id with the URL-encoded file name, so spaces and other
        // reserved characters in the name don't break it; for example, a file named "my pic.jpg"
        // becomes "my%20pic.jpg".
        HTTPRequestQueue.getImageLoader().displayImage("https://www.photo-feed.example/manager/photos/" + bean.getFreinds_id()
                + "/my_profile/" + Uri.encode(bean.getProfile_img()), holder.profileNIV);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_TV;
        ImageView profileNIV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookups run once per holder, so rebinding a recycled row doesn't search the view
            // tree again.
            name_TV = itemView.findViewById(R.id.name_TV);
            profileNIV = itemView.findViewById(R.id.profileNIV);
        }
    }
}
