/*
 * Shows health images in a RecyclerView, taking the Bitmap of each MultipleHealthImages entry
 * through getData. The list is held in a static field. Every instance therefore reads whichever
 * list the most recently constructed adapter received, both for its item count and for binding.
 */
package app.bravalix.services.my.adorable.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.MultipleHealthImages;

import java.util.List;

public class ShowImageData extends RecyclerView.Adapter<ShowImageData.ViewHolder> {

    static Context con;
    /**
     * Static and shared across instances, so constructing a second adapter changes the rows of the
     * first.
     */
    static List<MultipleHealthImages> data;
    static String response;
    String flag,Activtynam;
    LayoutInflater inflate;
    static View view;
    public ShowImageData(Context context, List<MultipleHealthImages> data,String flag) {
        con = context;
        // Stores the caller's list itself rather than a copy.
        ShowImageData.data=data;
        this.flag=flag;
        inflate=LayoutInflater.from(context);
        response=response;

    }
    FragmentManager fragmentManager;
    @NonNull
    @Override
    public ShowImageData.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the image_row layout with attachToRoot false, using the shared static context.
        View view = LayoutInflater.from(con).inflate(R.layout.image_row, parent, false);
        ShowImageData.ViewHolder holder = new ShowImageData.ViewHolder(view);
        System.out.println("Value in Recycler constructor:: ");
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShowImageData.ViewHolder holder, final int position) {
        // getData is expected to return an already decoded Bitmap, which is set as is.
        holder.imageData.setImageBitmap(data.get(position).getData());

    }




    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageData;
        public ViewHolder(View itemView) {
            super(itemView);
            imageData = itemView.findViewById(R.id.imageData);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
