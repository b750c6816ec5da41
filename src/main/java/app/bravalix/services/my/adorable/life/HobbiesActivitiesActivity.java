/*
 * Shows the user's hobby activities as a list. It fills the list from the local SQLite copy first
 * and then, when online, from a POST to the remote service, whose JSON array replaces both the
 * list and the adapter. It also fills a flipper with locally stored adverts, each of which opens
 * AdvertiseActivity when tapped. Each row's holder offers edit, delete, like and photo viewing:
 * edit hands the row's fields to AddHobbiesActivityActivity, while delete and like are POST
 * requests followed by a reload or a recreate. All of these paths share the activity's fields: the
 * request queue, the preferences that hold user_id, the image loader, the database helper, and the
 * current list and adapter.
 */
package app.bravalix.services.my.adorable.life;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.business_module.APP_URL;
import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.HobbiesActivityBean;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens for clicks only on the add button, which it registers in onCreate. The
 * toolbar, the advert pages and the rows each use their own listeners.
 */
public class HobbiesActivitiesActivity extends AppCompatActivity implements View.OnClickListener {
    TextView addTV, nodataTV;
    RecyclerView recyclerView;
    SQLiteDataBaseHelper dataBaseHelper;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    SimpleDateFormat dateFormat;
    /**
     * Holds the rows currently bound. onCreate fills it from the database, and each successful
     * fetch assigns a new list instead of changing this one, then wraps it in a new adapter.
     */
    ArrayList<HobbiesActivityBean> activitiesList;
    /**
     * A scratch field that both loading loops reuse. Each loop assigns a fresh instance before
     * adding it, so every list entry is a distinct object.
     */
    HobbiesActivityBean activityBean;
    /**
     * The shared Volley queue from the HTTPRequestQueue singleton. The fetch, delete and like
     * requests are all added to it.
     */
    private RequestQueue queue;
    /**
     * Opened on "KSN_Pref" in private mode. Every request and every photo URL reads user_id from
     * it, falling back to "-1" when the key is absent.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;

    ProgressBar progressBar;
    ImageLoader imageLoader;
    /**
     * Adverts read from the database in onCreate. Their order is passed through
     * Constants.shuffleList before any pages are built.
     */
    ArrayList<AddsBeans> addsList;
    ViewFlipper adViewFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobbies_activities);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon behaves exactly like the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });

        // The queue, preferences, loader and helper are set before any view work, because the
        // fetch further down and the adapter's bind both depend on them.
        queue= HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferences=getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        imageLoader=HTTPRequestQueue.getImageLoader();
        dataBaseHelper= SQLiteDataBaseHelper.getInstance(this);
        dateFormat=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());

        addTV=findViewById(R.id.addTV);
        addTV.setOnClickListener(this);
        nodataTV=findViewById(R.id.nodataTV);
        recyclerView = findViewById(R.id.recycler_view);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a full relayout when rows change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adViewFlipper=findViewById(R.id.adViewFlipper);
        progressBar=findViewById(R.id.progressBar);
        // Kept hidden until fetchHobbiesActivities starts a request.
        progressBar.setVisibility(View.GONE);


        // Columns are read by position: 0 id, 1 title, 2 date, 3 description, 4 photo file name.
        // The order returned by getHobbiesActivity must match, because nothing here looks columns
        // up by name.
        Cursor cursor=dataBaseHelper.getHobbiesActivity();
        // The loop is bounded by getCount, so an empty cursor leaves the list empty and the
        // adapter shows no rows.
        cursor.moveToFirst();
        activitiesList=new ArrayList<>();
        for (int i=0;i<cursor.getCount();i++){
                activityBean=new HobbiesActivityBean();
                activityBean.setActivity_id(cursor.getInt(0));
                activityBean.setActivity_title(cursor.getString(1));
                activityBean.setActivity_date(cursor.getString(2));
                activityBean.setActivity_desc(cursor.getString(3));
                activityBean.setActivity_photo(cursor.getString(4));
                activitiesList.add(activityBean);
            cursor.moveToNext();
        }
        cursor.close();

        // Binding the local rows first means the screen is not blank while the request runs, and
        // it still shows data when the device is offline.
        adapter=new HobbiesActivityAdapter(activitiesList);
        recyclerView.setAdapter(adapter);

        // When offline, only the dialog is shown and the local rows stay on screen. When online,
        // the fetch later replaces them with the server's copy.
        if (HTTPRequestQueue.isOnline(this)) {
            fetchHobbiesActivities();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.internet_unavailable);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
        // Advert columns follow a different order from the activities: 0 id, 1 title, 2 photo, 3
        // url, 4 description.
        Cursor addCursor=dataBaseHelper.getAdvs();
        addsList=new ArrayList<>();
        AddsBeans addBeans;
        addCursor.moveToFirst();
        for (int i=0;i<addCursor.getCount();i++){
            addBeans=new AddsBeans();
            addBeans.setAdvt_id(addCursor.getInt(0));
            addBeans.setAdvt_title(addCursor.getString(1));
            addBeans.setAdvt_photo(addCursor.getString(2));
            addBeans.setAdvt_url(addCursor.getString(3));
            addBeans.setAdvt_disc(addCursor.getString(4));
            addsList.add(addBeans);
            addCursor.moveToNext();
        }
        addCursor.close();
        // The list was assigned just above, so the size test is the check that decides. A
        // non-empty list rebuilds the flipper pages, and an empty one hides the flipper.
        if (addsList!=null&&addsList.size()>0) {
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            Constants.shuffleList(addsList);
            // Each advert becomes one inflated page. The photo file name is percent-encoded with
            // Uri.encode and appended to the advert photo path, so spaces and other reserved
            // characters are escaped.
            for (final AddsBeans add : addsList) {
                View view = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView photoNIV = view.findViewById(R.id.addphotoNIV);
                TextView titleTV = view.findViewById(R.id.addTitleTV);
                TextView descriptionTV = view.findViewById(R.id.addDescTV);
                imageLoader.displayImage("https://www.service-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"), photoNIV);
                titleTV.setText(add.getAdvt_title());
                descriptionTV.setText(add.getAdvt_disc());
                // The loop variable is final, so each listener captures its own advert. The intent
                // carries the same encoded photo URL that the page loaded.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HobbiesActivitiesActivity.this, AdvertiseActivity.class);
                        intent.putExtra("advt_id", add.getAdvt_id());
                        intent.putExtra("advt_title", add.getAdvt_title());
                        intent.putExtra("advt_desc", add.getAdvt_disc());
                        intent.putExtra("advt_photo", "https://www.service-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"));
                        intent.putExtra("advt_url", add.getAdvt_url());
                        startActivity(intent);
                    }
                });
                adViewFlipper.addView(view);
            }
            // With a single page the flipper still cycles back to that same view. Clearing the in
            // and out animations keeps the lone page still instead of animating it out and in
            // again.
            if (addsList.size()==1){
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            // Starts automatic cycling through the pages at the flipper's configured interval.
            adViewFlipper.startFlipping();
        } else {
            adViewFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.refresh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh calls the fetch again without checking connectivity first. A failed request ends
        // in the error listener's slow-connection dialog.
        if (item.getItemId() == R.id.refresh) {
            fetchHobbiesActivities();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a retrieve request with key, req and user_id. On a non-empty response it either shows
     * the no-data text or parses the body into a new list and adapter. It never writes to the
     * local database, so the SQLite copy does not change here.
     */
    private void fetchHobbiesActivities(){
        // Stays visible while the request is pending. Both the success path and the error listener
        // hide it again.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request=new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response){
                // Only a non-empty body is handled; the whole branch below depends on this check.
                if (response!=null&&!response.equals("")){
                    Log.d("Response->",response);
                    progressBar.setVisibility(View.GONE);
                    // This is a substring test, so "No Records" anywhere in the body counts. The
                    // previous list and adapter stay attached to the RecyclerView but are hidden.
                    if (response.contains("No Records")){
                        recyclerView.setVisibility(View.GONE);
                        nodataTV.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        nodataTV.setVisibility(View.GONE);
                        // the response is a bare array; wrap it so it can be read as an object
                        String jsonData="{"+"hobbies_activity"+":"+response+"}";
                        // A new list is created so that the adapter still on screen keeps its own
                        // list until the replacement adapter is set.
                        activitiesList=new ArrayList<>();
                        try{
                            // org.json accepts the unquoted key. For example, a body of
                            // [{"hobbies_activity_id":5,...}] becomes an object whose
                            // hobbies_activity array has one element with id 5.
                            JSONObject object=new JSONObject(jsonData);
                            JSONArray array=object.getJSONArray("hobbies_activity");
                            for (int i=0;i<array.length();i++){
                                JSONObject albumObject=array.getJSONObject(i);
                                activityBean=new HobbiesActivityBean();
                                // getInt and getString throw JSONException when a key is missing.
                                // The loop then stops and the partly filled list is never bound.
                                activityBean.setActivity_id(albumObject.getInt("hobbies_activity_id"));
                                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only
                                // from API 24 on. Older devices use the single-argument form,
                                // which decodes the same way.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Decoding twice handles text that is entity-escaped twice.
                                    // For example, "&amp;amp;" becomes "&amp;" and then "&", and
                                    // escaped tags are turned back into markup and then dropped by
                                    // toString().
                                    activityBean.setActivity_title(Html.fromHtml(Html.fromHtml(albumObject.getString("activity_title"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY).toString());
                                    activityBean.setActivity_desc(Html.fromHtml(Html.fromHtml(albumObject.getString("activity_description"),Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                }else{
                                    activityBean.setActivity_title(Html.fromHtml(Html.fromHtml(albumObject.getString("activity_title")).toString()).toString());
                                    activityBean.setActivity_desc(Html.fromHtml(Html.fromHtml(albumObject.getString("activity_description")).toString()).toString());
                                }
                                // The date and the photo file name are stored exactly as received,
                                // without HTML decoding.
                                activityBean.setActivity_date(albumObject.getString("activity_date"));
                                activityBean.setActivity_photo(albumObject.getString("photo"));
                                activitiesList.add(activityBean);
                            }
                            // A new adapter is set instead of notifying the old one, because the
                            // old adapter still holds the previous list.
                            adapter=new HobbiesActivityAdapter(activitiesList);
                            recyclerView.setAdapter(adapter);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout after the shared retry policy runs out,
                // ends here with a non-cancelable dialog.
                progressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder=new AlertDialog.Builder(HobbiesActivitiesActivity.this);
                builder.setMessage(R.string.slow_internet_connection);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String> params=new HashMap<>();
                params.put("key","YOUR_API_KEY");
                params.put("req","hobbies_activities_retrieve");
                params.put("user_id",sharedPreferences.getString("user_id","-1"));
                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };
        // All three requests in this class use the same retry policy from HTTPRequestQueue.
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Flag 0 opens the add form; the row menu's edit action sends flag 1 together with the
        // row's fields.
        Intent intent=new Intent(HobbiesActivitiesActivity.this, AddHobbiesActivityActivity.class);
        intent.putExtra("flag",0);
        startActivity(intent);
        // finish() removes this screen from the back stack, so the list is built again only when
        // this activity is started anew.
        finish();
    }

    /**
     * Binds the list it was constructed with. Each load creates a new adapter rather than updating
     * this one. It is an inner class, so it and its holders use the activity's imageLoader,
     * sharedPreferences, queue and dataBaseHelper.
     */
    public class HobbiesActivityAdapter extends RecyclerView.Adapter<HobbiesActivityAdapter.ViewHolder> {
        ArrayList<HobbiesActivityBean> arrayList;

        public HobbiesActivityAdapter(ArrayList<HobbiesActivityBean> arrayList) {
            this.arrayList = arrayList;
        }
        @Override
        public HobbiesActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the RecyclerView's
            // layout params, while leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_hobbies_activities, parent, false);
            HobbiesActivityAdapter.ViewHolder vh = new HobbiesActivityAdapter.ViewHolder(view);
            return (vh);
        }

        @Override
        public void onBindViewHolder(HobbiesActivityAdapter.ViewHolder holder, int position) {
            holder.activityTitleTV.setText(arrayList.get(position).getActivity_title());
            holder.activity_descTV.setText(arrayList.get(position).getActivity_desc());
            holder.activityDateTV.setText(arrayList.get(position).getActivity_date());

            imageLoader.displayImage("https://www.service-host.example/manager/photos/"+sharedPreferences.getString("user_id","-1")
                    +"/my_hobbies/"+arrayList.get(position).getActivity_id()+"/"+ Uri.encode(arrayList.get(position).getActivity_photo(),"utf-8"),holder.activityPhotoNIV);
        }
        @Override
        public int getItemCount() {
            return (arrayList.size());
        }

        /**
         * One holder listens on the photo, the action button, the view-photo text and the like
         * icon. onClick dispatches on the view id, and both the photo and the view-photo text fall
         * through to the last branch.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView activityPhotoNIV,actionBtn,like;
            TextView activityTitleTV,activityDateTV,activity_descTV,viewPhotoTV;

            public ViewHolder(View itemView) {
                super(itemView);
                activityPhotoNIV=itemView.findViewById(R.id.activityPhotoNIV);
                activityPhotoNIV.setOnClickListener(this);
                activityTitleTV=itemView.findViewById(R.id.activityTitleTV);
                activityDateTV=itemView.findViewById(R.id.activityDateTV);
                activity_descTV=itemView.findViewById(R.id.activity_descTV);
                actionBtn=itemView.findViewById(R.id.actionBtn);
                like=itemView.findViewById(R.id.like);
                actionBtn.setOnClickListener(this);
                viewPhotoTV=itemView.findViewById(R.id.viewPhotoTV);
                viewPhotoTV.setOnClickListener(this);
                like.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                if (v.getId()==R.id.actionBtn) {
                    LayoutInflater inflater = LayoutInflater.from(HobbiesActivitiesActivity.this);
                    // The action_menu layout's first two children are cast to TextView as the edit
                    // and delete entries, so that layout must keep two TextViews in those
                    // positions.
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.action_menu, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HobbiesActivitiesActivity.this);
                    builder.setCancelable(true);
                    builder.setView(layout);
                    final AlertDialog actionDialog = builder.create();
                    actionDialog.setCancelable(true);
                    // The title feature has to be requested before the dialog is shown, so this
                    // comes before actionDialog.show().
                    actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    TextView editAlbum = (TextView) layout.getChildAt(0);
                    TextView deleteAlbum = (TextView) layout.getChildAt(1);
                    editAlbum.setText("Edit Activity");
                    deleteAlbum.setText("Delete Activity");

                    // getAdapterPosition is read at click time, so the intent gets the row's
                    // current position even if the list has shifted since binding.
                    editAlbum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionDialog.dismiss();
                            Intent intent=new Intent(HobbiesActivitiesActivity.this,AddHobbiesActivityActivity.class);
                            intent.putExtra("flag",1);
                            intent.putExtra("id",arrayList.get(getAdapterPosition()).getActivity_id());
                            intent.putExtra("title",arrayList.get(getAdapterPosition()).getActivity_title());
                            intent.putExtra("description",arrayList.get(getAdapterPosition()).getActivity_desc());
                            intent.putExtra("date",arrayList.get(getAdapterPosition()).getActivity_date());
                            intent.putExtra("photo",arrayList.get(getAdapterPosition()).getActivity_photo());
                            startActivity(intent);
                            finish();
                        }
                    });
                    deleteAlbum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionDialog.dismiss();
                            // The delete confirmation uses the framework AlertDialog builder
                            // rather than the AppCompat one. Only the yes button goes on to the
                            // server request.
                            android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(HobbiesActivitiesActivity.this);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteHobbiesActivity();
                                }
                            });
                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setMessage(R.string.album_remove_confirmation);
                            android.app.AlertDialog alertDialog=builder.create();
                            alertDialog.setCancelable(true);
                            alertDialog.show();
                        }
                    });
                    actionDialog.show();
                } else if (v.getId()==R.id.like){
                    likeHobbiesActivity();
                }else {
                    // Reached from both the photo image and the view-photo text. It passes the
                    // row's fields under album keys, plus this class's name as parent_class.
                    Intent intent = new Intent(HobbiesActivitiesActivity.this, ViewPhotosActivity.class);
                    intent.putExtra("album_id", Integer.valueOf(arrayList.get(getAdapterPosition()).getActivity_id()));
                    intent.putExtra("album_title", arrayList.get(getAdapterPosition()).getActivity_title());
                    intent.putExtra("album_desc", arrayList.get(getAdapterPosition()).getActivity_desc());
                    intent.putExtra("album_cover", arrayList.get(getAdapterPosition()).getActivity_photo());
                    intent.putExtra("parent_class", HobbiesActivitiesActivity.class.getName());
                    startActivity(intent);
                }
            }

            /**
             * Shows a progress dialog that cannot be cancelled, then posts delete_hobbies_activity
             * for this row. Only a body containing "Success" leads to the confirmation dialog and
             * the cleanup after it; any other non-empty body just dismisses the progress dialog.
             */
            public void deleteHobbiesActivity(){
                final ProgressDialog loading=ProgressDialog.show(HobbiesActivitiesActivity.this,
                        "Processing...","Please wait...",false,false);
                StringRequest request=new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response){
                        loading.dismiss();
                        if (response!=null&&!response.equals("")){
                            Log.d("Response->",response);
                            if (response.contains("Success")){
                                AlertDialog.Builder builder=new AlertDialog.Builder(HobbiesActivitiesActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The position is read again when OK is pressed. The local
                                        // row is removed before the cache cleanup and the reload.
                                        dataBaseHelper.deleteHobbiesActivity(String.valueOf(arrayList.get(getAdapterPosition()).getActivity_id()));
                                        // The key is rebuilt from the same parts as in
                                        // onBindViewHolder, so it names the image the loader
                                        // cached for this row.
                                        String image="https://www.service-host.example/manager/photos/"+sharedPreferences.getString("user_id","-1")
                                                +"/my_hobbies/"+arrayList.get(getAdapterPosition()).getActivity_id()+"/"+ Uri.encode(arrayList.get(getAdapterPosition()).getActivity_photo());
                                        // The loader's disk cache maps the URL to a file. That
                                        // file is deleted if it exists, and then the entry is
                                        // removed from both the memory cache and the disk cache so
                                        // a stale photo is not shown again.
                                        File file=imageLoader.getDiskCache().get(image);
                                        if (file.exists()){
                                            file.delete();
                                        }
                                        MemoryCacheUtils.removeFromCache(image,imageLoader.getMemoryCache());
                                        DiskCacheUtils.removeFromCache(image,imageLoader.getDiskCache());
                                        // Reloads from the server, which replaces the list and the
                                        // adapter just as on first load.
                                        fetchHobbiesActivities();
                                    }
                                });
                                AlertDialog alert=builder.create();
                                alert.setCancelable(false);
                                alert.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley",String.valueOf(error.toString()));
                        AlertDialog.Builder builder=new AlertDialog.Builder(HobbiesActivitiesActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }){
                    @Override
                    protected Map<String,String> getParams() throws AuthFailureError {
                        Map<String,String> params=new HashMap<>();
                        params.put("key","YOUR_API_KEY");
                        params.put("req","delete_hobbies_activity");
                        params.put("user_id",sharedPreferences.getString("user_id","-1"));
                        // The id comes from the holder's position at the moment Volley builds the
                        // body, after the confirmation dialog has closed.
                        params.put("hobbies_activity_id",String.valueOf(arrayList.get(getAdapterPosition()).getActivity_id()));
                        Log.d("Params---------------",": "+params.toString());
                        return params;
                    }
                };
                request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(request);
            }

            /**
             * Posts to APP_URL.Url with an "action" parameter instead of "req", and expects a JSON
             * object in reply. On success, the OK button recreates the activity, which runs
             * onCreate again: local rows are reloaded, the list is fetched again and the adverts
             * are rebuilt.
             */
            public void likeHobbiesActivity(){
                final ProgressDialog loading=ProgressDialog.show(HobbiesActivitiesActivity.this,
                        "Processing...","Please wait...",false,false);
                StringRequest request=new StringRequest(Request.Method.POST, APP_URL.Url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject dataObj=object.getJSONObject("result");
                                // Only the exact string "1" counts as success. For example,
                                // {"result":{"sucess":"1"}} shows the dialog, "0" does nothing,
                                // and a missing field throws JSONException, which is caught below.
                                if (dataObj.getString("sucess").equals("1")){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(HobbiesActivitiesActivity.this);
                                    builder.setMessage(R.string.successfull);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // recreate() rebuilds the activity from scratch, so
                                            // the list shown next comes from the database and the
                                            // new fetch, not from this holder's list.
                                            recreate();
                                        }
                                    });
                                    AlertDialog alert=builder.create();
                                    alert.setCancelable(false);
                                    alert.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley", String.valueOf(error.toString()));
                        AlertDialog.Builder builder = new AlertDialog.Builder(HobbiesActivitiesActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }){
                    @Override
                    protected Map<String,String> getParams() throws AuthFailureError {
                        Map<String,String> params=new HashMap<>();
                        params.put("key","YOUR_API_KEY");
                        params.put("action","like_hobbies_activity");
                        params.put("user_id",sharedPreferences.getString("user_id","-1"));
                        // As in delete, the id comes from the holder's current adapter position
                        // when the body is built.
                        params.put("hobbies_activity_id",String.valueOf(arrayList.get(getAdapterPosition()).getActivity_id()));
                        Log.d("Params---------------",": "+params.toString());
                        return params;
                    }
                };
                request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(request);
            }
        }
    }
}
