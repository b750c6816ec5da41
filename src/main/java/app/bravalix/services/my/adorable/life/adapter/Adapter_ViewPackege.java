/*
 * Lists package plans in a RecyclerView, with one row per plan that shows its plan name and price.
 * The adapter copies the given list once in its constructor. Each binding reads the row's entry by
 * position and sets the two text views.
 */
package app.bravalix.services.my.adorable.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Packege;

import java.util.ArrayList;

public class Adapter_ViewPackege extends RecyclerView.Adapter<Adapter_ViewPackege.ViewHolder> {

    /**
     * The adapter's own list, which the constructor fills.
     */
    private ArrayList<Model_Packege> mDataset =new ArrayList<>();
    Context context;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_plan,txt_Price;


        public ViewHolder(View v) {
            super(v);
            txt_plan= v.findViewById(R.id.txt_plan);
            txt_Price= v.findViewById(R.id.txt_Price);

        }
    }
    /**
     * Copies the records, so later changes to the caller's list are not reflected.
     */
    public Adapter_ViewPackege(ArrayList<Model_Packege> myDataset, Context c) {
        mDataset.clear();
        mDataset.addAll(myDataset);
        context=c;
    }

    @Override
    public Adapter_ViewPackege.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {

        // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.infulated_viewpackege, parent, false);

        Adapter_ViewPackege.ViewHolder vh = new Adapter_ViewPackege.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(Adapter_ViewPackege.ViewHolder holder, final int position) {
        holder.txt_plan.setText(mDataset.get(position).getPlan());
        holder.txt_Price.setText(mDataset.get(position).getPrice());

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
