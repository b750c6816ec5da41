/*
 * Shows a list of news items, or a no-data message when no list was supplied. newInstance stores
 * the page, title and list in the argument bundle, and onCreateView reads them back and builds a
 * NewsAdapter over the list. The adapter fills each row with the item's image, title, time and
 * description. Each row's read-more view opens NewsDetailsActivity with that item's fields as
 * string extras. The imageLoader field is set in onCreateView and read by the inner adapter, so
 * rows can only bind once the view has been created.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.NewsDetails;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ItemsFragment extends Fragment  {
    ImageView img = null;
    TextView nodataTV;
    /**
     * Assigned in onCreateView and read by NewsAdapter.onBindViewHolder through the enclosing
     * instance.
     */
    ImageLoader imageLoader;
    private String title;
    private int page;
    /**
     * Restored from the arguments on every onCreateView; null selects the no-data layout.
     */
    ArrayList<NewsDetails> itemsList = null;
    private RecyclerView recyclerView;
    private NewsAdapter mAdapter;
    private RequestQueue queue;
    /**
     * The list is kept in the fragment's arguments, so a fragment the system recreates gets it
     * back. Passing null makes onCreateView show the no-data text instead of the list.
     */
    public static ItemsFragment newInstance(int page, String title, ArrayList<NewsDetails> itemsList) {
        ItemsFragment fragment = new ItemsFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("title", title);
        args.putSerializable("itemsList", itemsList);
        fragment.setArguments(args);
        // The ternary logs 0 for a null list instead of calling size on it.
        Log.d("News List Size ===", "====================="+(itemsList == null ? 0 : itemsList.size()));
        return fragment;
    }
    public ItemsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items, container, false);
        // Requires arguments set by newInstance; the empty constructor alone leaves getArguments
        // null.
        page = getArguments().getInt("page");
        title = getArguments().getString("title");
        // The bundle holds whatever newInstance stored, either an ArrayList of NewsDetails or
        // null, so this cast matches it.
        itemsList = (ArrayList<NewsDetails>) getArguments().getSerializable("itemsList");
        queue = HTTPRequestQueue.getInstance(getContext()).getRequestQueue();
        imageLoader = HTTPRequestQueue.getImageLoader();
        nodataTV = view.findViewById(R.id.nodataTV);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Only null shows the no-data text; an empty but non-null list takes the else branch and
        // shows an empty list.
        if(itemsList==null){
            recyclerView.setVisibility(View.GONE);
            nodataTV.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            nodataTV.setVisibility(View.GONE);
            mAdapter = new NewsAdapter(itemsList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

        }
        return view;
    }

/**
 * Non-static, so it reaches the fragment's imageLoader and, from ViewHolder, the fragment's
 * getContext and startActivity.
 */
public  class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    ArrayList<NewsDetails> newsDetailsList;
    String text;
    public NewsAdapter(ArrayList<NewsDetails> data) {
        this.newsDetailsList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_view_follows, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item's image name is appended to the fixed photo folder path without encoding.
        imageLoader.displayImage("https://www.newsapp.example/manager/photos/follows_news_photos/"+newsDetailsList.get(position).getNews_img(),holder.descriptionNIV);
        holder.newsDescriptionTV.setText(newsDetailsList.get(position).getNews_title());
        holder.newsTimeTV.setText(newsDetailsList.get(position).getNews_time());
        holder.descTV.setText(newsDetailsList.get(position).getNews_desc());
    }

    @Override
    public int getItemCount() {
        // The list is non-null here because onCreateView creates the adapter only in its non-null
        // branch.
        return newsDetailsList.size();
    }

    /**
     * Only the read-more view gets this listener, so tapping elsewhere on the row does nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView newsDescriptionTV, newsTimeTV, descTV,read_moreBtn;
        ImageView descriptionNIV;
        public ViewHolder(View itemView) {
            super(itemView);
            newsDescriptionTV = itemView.findViewById(R.id.newsDescriptionTV);
            newsTimeTV = itemView.findViewById(R.id.newsTimeTV);
            descTV = itemView.findViewById(R.id.descTV);
            descriptionNIV = itemView.findViewById(R.id.descriptionNIV);
            read_moreBtn = itemView.findViewById(R.id.read_moreBtn);
            read_moreBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position in newsDetailsList, so each
            // extra below comes from the item now shown.
            Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
            intent.putExtra("news_headline", newsDetailsList.get(getAdapterPosition()).getNews_title());
            intent.putExtra("news_time",newsDetailsList.get(getAdapterPosition()).getNews_time());
            intent.putExtra("news_desc",newsDetailsList.get(getAdapterPosition()).getNews_desc());
            // The ids are sent as strings because NewsDetailsActivity reads them with
            // getStringExtra.
            intent.putExtra("news_id",String.valueOf(newsDetailsList.get(getAdapterPosition()).getNews_id()));
            intent.putExtra("follows_id",String.valueOf(newsDetailsList.get(getAdapterPosition()).getFollow_id()));
            // The main image comes first, then the gallery value, joined by a comma;
            // NewsDetailsActivity splits on commas and treats entry 0 as the main image, so
            // "a.jpg" with gallery "b.jpg" becomes "a.jpg,b.jpg", which is two photos.
            intent.putExtra("photos",newsDetailsList.get(getAdapterPosition()).getNews_img()+","+newsDetailsList.get(getAdapterPosition()).getNews_gallary());
            intent.putExtra("url",newsDetailsList.get(getAdapterPosition()).getUrl());
            startActivity(intent);

        }
    }
}

}
