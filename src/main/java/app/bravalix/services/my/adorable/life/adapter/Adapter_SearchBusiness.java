/*
 * Shows business search results as cards in a RecyclerView, one card per business record held in
 * the adapter's own list. Binding a card fills in the name, category and address as plain text,
 * sets the rating bar and loads the profile photo with Picasso. It also attaches two tap handlers.
 * Tapping the photo opens ShowImageActivity with the banner photo, and tapping the details text
 * opens BusinessView2Activity with the whole record. Both handlers start the activity through the
 * stored Context with FLAG_ACTIVITY_NEW_TASK, so they also work when that Context is not an
 * Activity.
 */
package app.bravalix.services.my.adorable.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.ShowImageActivity;
import app.bravalix.services.my.adorable.life.business_module.BusinessView2Activity;
import app.bravalix.services.my.adorable.life.model.Model_Business;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

public class Adapter_SearchBusiness extends RecyclerView.Adapter<Adapter_SearchBusiness.ViewHolder> {

    /**
     * The adapter's own list, filled once by the constructor, so later adds or removes on the
     * caller's list do not change what is shown.
     */
    private ArrayList<Model_Business> mDataset =new ArrayList<>();
    /**
     * Used for Picasso loading and for starting both activities from the tap handlers.
     */
    Context context;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_business_name,txt_category,txt_viewDetails,txt_address;
        RatingBar ratingbar;
        ImageView img_profile;


        CardView btn_viewDetails;
        public ViewHolder(View v) {
            super(v);
            txt_business_name= v.findViewById(R.id.businessNameTV);
            txt_category= v.findViewById(R.id.txt_category);
            txt_viewDetails= v.findViewById(R.id.txt_viewDetails);
            txt_address= v.findViewById(R.id.txt_address);
            ratingbar= v.findViewById(R.id.ratingbar);
            img_profile= v.findViewById(R.id.img_profile);

        }
    }
    /**
     * Copies the caller's records into mDataset rather than keeping the caller's list.
     */
    public Adapter_SearchBusiness(ArrayList<Model_Business> myDataset, Context c) {
        mDataset.clear();
        mDataset.addAll(myDataset);
        context=c;
    }

    @Override
    public Adapter_SearchBusiness.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.infulated_searchbusiness, parent, false);

        Adapter_SearchBusiness.ViewHolder vh = new Adapter_SearchBusiness.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(Adapter_SearchBusiness.ViewHolder holder, final int position) {
        // Html.fromHtml followed by toString decodes entities and drops tags, so "Tom &amp; Co" is
        // shown as "Tom & Co".
        holder.txt_business_name.setText(Html.fromHtml(mDataset.get(position).getBusiness_name()).toString());
        holder.txt_category.setText(Html.fromHtml(mDataset.get(position).getCatname()).toString());
        // A null or empty rating clears the bar. Any other non-numeric value makes
        // parseFloat throw NumberFormatException.
        if(mDataset.get(position).getAverage_rating()!=null && !mDataset.get(position).getAverage_rating().equals(""))
            holder.ratingbar.setRating(Float.parseFloat(mDataset.get(position).getAverage_rating()));
        else
            holder.ratingbar.setRating(0);
        holder.txt_address.setText(Html.fromHtml(mDataset.get(position).getDetail_address()).toString());
        // Picasso loads the photo URL in the background and sets it on the view when it arrives.
        Picasso.with(context).load(mDataset.get(position).getPhoto()).into(holder.img_profile);


        holder.img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a business has no banner photo, tapping the profile image does nothing.
                if(mDataset.get(position).getBanner_photo()!=null && !mDataset.get(position).getBanner_photo().equals(""))
                {
                    Intent i=new Intent(context, ShowImageActivity.class);
                    // The viewer receives the banner photo under the key "img_name", not the
                    // profile photo shown in the card.
                    i.putExtra("img_name",mDataset.get(position).getBanner_photo());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
            }
        });

        holder.txt_viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs Model_Business to implement Serializable, or it throws
                // ClassCastException at tap time; the record is passed under the key "Data".
                context.startActivity(new Intent(context, BusinessView2Activity.class).putExtra("Data", (Serializable) mDataset.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
