/*
 * Supplies a RecyclerView with rows inflated from the business_list_item layout, keeping the
 * context and the BusinessBean list it is given; its ViewHolder holds only the row's root view.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;

import java.util.ArrayList;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.ViewHolder> {

    Context context;
    public BusinessAdapter(Context context, ArrayList<BusinessBean> arrayList)
    {
        this.context = context;
        this.arrayList=arrayList;
    }

    ArrayList<BusinessBean> arrayList;



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
