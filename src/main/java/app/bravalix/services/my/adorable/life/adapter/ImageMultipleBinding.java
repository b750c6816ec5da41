/*
 * Displays in-memory Bitmaps in a RecyclerView, one ImageView per bitmap. The adapter keeps a
 * reference to the caller's list rather than a copy. Items the caller adds to that list appear
 * after the adapter is notified.
 */
package app.bravalix.services.my.adorable.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;

import java.util.List;

public class ImageMultipleBinding extends RecyclerView.Adapter<ImageMultipleBinding.ViewHolder> {

    /**
     * Static, so it is shared by every instance. Each new adapter replaces it, and all instances
     * then inflate with the latest context.
     */
    static Context con;
    List<Bitmap> data;
    static String response;
    LayoutInflater inflate;
    static View view;
    RecyclerView recylect;
    public ImageMultipleBinding(Context context, List<Bitmap> data) {
        con = context;
        this.data=data;
        inflate=LayoutInflater.from(context);
        recylect=recylect;
        response=response;

    }

    @NonNull
    @Override
    public ImageMultipleBinding.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the shared static context rather than the parent's context.
        View view = LayoutInflater.from(con).inflate(R.layout.multiple_image_set, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Logs each time a new holder is created.
        System.out.println("Value in Recycler constructor:: ");
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageMultipleBinding.ViewHolder holder, final int position) {

        // Sets the bitmap directly, with no background loading, so the bitmap must already be
        // decoded.
        holder.imageValue.setImageBitmap(data.get(position));
    }




    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageValue;
        public ViewHolder(View itemView) {
            super(itemView);
            imageValue=itemView.findViewById(R.id.imageValue);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
