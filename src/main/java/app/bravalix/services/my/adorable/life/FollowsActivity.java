/*
 * Shows a grid of follow categories, each with a button to subscribe or unfollow, and an ad
 * flipper below it. At start the grid and ads are built from the local SQLite cache. When online,
 * getFollowsCategoriesData then runs a chain of POST requests: the user's follows are fetched and
 * upserted, fetchLatestNews runs for each one, and after a parse that succeeds fetchAllFollows
 * rebuilds the grid from the server's list. The subscribe and unfollow buttons call addfollows and
 * removeFollows. Each of these sends one request, updates the local tables on success and flips
 * the button label once the user confirms the dialog.
 */
package app.bravalix.services.my.adorable.life;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for viewTV. The toolbar, ads and grid buttons use their
 * own anonymous listeners.
 */
public class FollowsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared Volley queue used by every request method. It is first set in onCreate, so the
     * request methods must not run before that.
     */
    private RequestQueue queue;
    /**
     * Stays null until onCreateOptionsMenu runs. The fetchAllFollows callbacks check it because a
     * reply can arrive before the menu exists.
     */
    private Menu menu;

    /**
     * Holds one inflated hobbies row per category. onCreate fills it from the cache and
     * fetchAllFollows clears and refills it from the server.
     */
    GridLayout hobbyGrid;
    TextView viewTV;
    SQLiteDataBaseHelper dataBaseHelper;
    SharedPreferences sharedPreferences;
    /**
     * Editor kept open for the whole activity; fetchLatestNews uses it to bump the news_count
     * counter.
     */
    SharedPreferences.Editor prefsEdit;
    ViewFlipper adViewFlipper;
    ArrayList<AddsBeans> addsList;
    ImageLoader imageLoader;
    ProgressBar progressBar;
    /**
     * Day-month-year pattern with no time part. fetchLatestNews uses it both to format today and
     * to parse news dates, so both dates compare at day precision.
     */
    private SimpleDateFormat newsDateFormat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_follows);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowsActivity.this.onBackPressed();
            }
        });

        // The queue and image loader are fetched before any request or image load below, because
        // the grid and ad loops use imageLoader right away.
        queue = HTTPRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
        imageLoader = HTTPRequestQueue.getImageLoader();

        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        // Private preferences supply user_id, dob and the location ids for request parameters, and
        // hold the news_count counter.
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();
        newsDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        hobbyGrid = this.findViewById(R.id.hobbyGrid);
        viewTV = this.findViewById(R.id.viewTV);
        viewTV.setOnClickListener(this);


        adViewFlipper = this.findViewById(R.id.adViewFlipper);
        progressBar = this.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // First pass builds the grid from cached rows only, so something shows before any network
        // reply.
        hobbyGrid.removeAllViews();
        // Two cursors. getAllFollows gives every category as (id, title, image) in columns 0 to 2.
        // getFollowsId gives ids in column 0, and a match there marks the category as followed.
        Cursor followsIdCursor = dataBaseHelper.getFollowsId();
        Cursor allFollowsCursor = dataBaseHelper.getAllFollows();
        allFollowsCursor.moveToFirst();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Steps allFollowsCursor by hand, once per row, using getCount as the bound. With zero
        // rows the body never runs and the grid stays empty.
        for( int i=0;i<allFollowsCursor.getCount();i++) {
            // Rewinds the id cursor for every category; otherwise each scan would start where the
            // last match broke off and miss earlier ids.
            followsIdCursor.moveToFirst();
            final int id = allFollowsCursor.getInt(0);
            final String title = allFollowsCursor.getString(1);
            final String image_name = allFollowsCursor.getString(2);

            // The hobbies layout is read by child position: 0 is the icon, 1 the title and 2 the
            // button. Reordering that layout breaks these casts.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.hobbies,null);
            ImageView imageView = (ImageView) layout.getChildAt(0);
            Log.d("IMAGE  URL :","https://www.backend.example/manager/photos/follows_icons/" + Uri.encode(image_name));
            // The image name is URL-encoded before it is appended, so names with spaces or other
            // reserved characters still form a valid path.
            imageLoader.displayImage("https://www.backend.example/manager/photos/follows_icons/" + Uri.encode(image_name,"utf-8"),imageView);
            TextView titleTV = (TextView) layout.getChildAt(1);
            titleTV.setText(title);
            final TextView addhobbyBtn = (TextView) layout.getChildAt(2);
            Log.d("id================",String.valueOf(id));
            // Linear search of the id cursor. For example, with category id 7 and followed ids 3,
            // 7 and 9, the scan stops at the second row and sets isExists.
            boolean isExists = false;
            for(int j=0;j<followsIdCursor.getCount();j++) {
                int followed_id = followsIdCursor.getInt(0);
                Log.d("followed_id===========",String.valueOf(followed_id));
                if(followed_id == id){
                    isExists = true;
                    break;
                }
                followsIdCursor.moveToNext();
            }

            // The button label encodes the state: unfollow for followed, subscribe otherwise. The
            // click handler reads this label back to choose the action.
            if(isExists){
                addhobbyBtn.setText(getString(R.string.unfollow));
                // getColor(int) exists only from API 23 (M), so older devices get a literal colour
                // instead of the resource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    addhobbyBtn.setBackgroundColor(getColor(R.color.colorAccent));
                }else {
                    addhobbyBtn.setBackgroundColor(Color.parseColor("#035064"));
                }
            }else {
                addhobbyBtn.setText(getString(R.string.subscribe));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    addhobbyBtn.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                }else {
                    addhobbyBtn.setBackgroundColor(Color.parseColor("#0296ab"));
                }
            }
            // The category id is stored as the tag. Click handlers send it as a string for
            // follows_id, and removeFollows uses it as the key for the local delete.
            addhobbyBtn.setTag(id);
            addhobbyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled at once to block repeated taps; addfollows and
                    // removeFollows re-enable it in both their success and error callbacks.
                    v.setEnabled(false);
                    // The action is chosen by comparing the current label with the string
                    // resources. A label matching neither leaves the button disabled.
                    if (addhobbyBtn.getText().equals(getString(R.string.subscribe))) {
                        FollowsActivity.this.addfollows(v.getTag().toString(),v,id,title,image_name);
                    }else
                    if (addhobbyBtn.getText().equals(getString(R.string.unfollow))) {
                        FollowsActivity.this.removeFollows(v.getTag().toString(),v);
                    }
                }
            });

            hobbyGrid.addView(layout);
            allFollowsCursor.moveToNext();
        }
        // Both cursors are closed only after the loop, because the inner scan keeps reusing
        // followsIdCursor.
        followsIdCursor.close();
        allFollowsCursor.close();

        // Ads come from the local table, five columns in order: id, title, photo, url,
        // description.
        Cursor cursor = dataBaseHelper.getAdvs();
        addsList = new ArrayList<AddsBeans>();
        cursor.moveToFirst();
        for(int i=0;i<cursor.getCount();i++){
            AddsBeans beans=new AddsBeans();
            beans.setAdvt_id(cursor.getInt(0));
            beans.setAdvt_title(cursor.getString(1));
            beans.setAdvt_photo(cursor.getString(2));
            beans.setAdvt_url(cursor.getString(3));
            beans.setAdvt_disc(cursor.getString(4));
            addsList.add(beans);
            cursor.moveToNext();
        }
        cursor.close();
        // addsList is never null here, so the size check alone decides whether the flipper is
        // shown or hidden.
        if (addsList != null && addsList.size() > 0) {
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // The list is shuffled so the ads appear in a new order each time the screen opens.
            Constants.shuffleList(addsList);
            for(final AddsBeans add : addsList) {
                View adsLayout = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView addIV = adsLayout.findViewById(R.id.addphotoNIV);
                TextView addTitleTV = adsLayout.findViewById(R.id.addTitleTV);
                TextView addDescTV = adsLayout.findViewById(R.id.addDescTV);
                imageLoader.displayImage("https://www.backend.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"), addIV);
                addTitleTV.setText(add.getAdvt_title());
                addDescTV.setText(add.getAdvt_disc());
                // Each ad page opens AdvertiseActivity with its fields as extras. The photo extra
                // is sent as the full encoded URL, not the bare file name.
                adsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FollowsActivity.this, AdvertiseActivity.class);
                        intent.putExtra("advt_id", add.getAdvt_id());
                        intent.putExtra("advt_title", add.getAdvt_title());
                        intent.putExtra("advt_desc", add.getAdvt_disc());
                        intent.putExtra("advt_photo", "https://www.backend.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"));
                        intent.putExtra("advt_url", add.getAdvt_url());
                        startActivity(intent);
                    }
                });
                adViewFlipper.addView(adsLayout);
            }
            // With a single child, flipping lands on the same view again; clearing both animations
            // keeps that lone ad from sliding out and back in.
            if (addsList.size() == 1){
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            adViewFlipper.startFlipping();
        } else {
            adViewFlipper.setVisibility(View.GONE);
        }

        // The whole network chain starts only when online. Offline, the user sees only the cached
        // grid plus a dialog that can be closed only with OK.
        if (HTTPRequestQueue.isOnline(this)) {
            this.getFollowsCategoriesData();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.internet_unavailable);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog progressDialog = builder.create();
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.refresh_menu, menu);
        // The menu is kept so the fetchAllFollows callbacks can re-enable the refresh item.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The refresh item stays disabled until fetchAllFollows re-enables it when its request
        // ends, whether the reply parses, is empty or malformed, or the request fails.
        if (id == R.id.refresh){
            item.setEnabled(false);
            this.fetchAllFollows();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getFollowsCategoriesData(){
        // The queue is fetched again here, so this method does not depend on the field set in
        // onCreate.
        queue = HTTPRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
        // Retrieves the ids the user follows, with titles and photos, from the JSON endpoint; req
        // selects the action on the server.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.backend.example/android_json2/json_response",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply does nothing, and neither does an error; in those cases
                // fetchAllFollows is not reached and the grid keeps its cached rows.
                if (response != null && !response.equals("")) {
                    Log.d("Follows Response->",response);
                    // A "No Records" reply clears the local follows table and stops. The grid is
                    // not rebuilt in this branch.
                    if(response.contains("No Records")){
                        dataBaseHelper.deleteFollowsTable();
                    }else {
                        // The reply is a bare JSON array. Wrapping it as the value of an unquoted
                        // key gives text that JSONObject accepts, and the array is then read back
                        // by that key.
                        String strJSON = "{categories:" + response + "}";
                        try {
                            JSONObject jsonObject = new JSONObject(strJSON);
                            JSONArray jsonArray = jsonObject.getJSONArray("categories");
                            // Ids already stored locally; each reply item is updated if its id is
                            // present and inserted if not.
                            Cursor followsNewsIdCursor = dataBaseHelper.getFollowsId();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject hobbiesJsonObject = jsonArray.getJSONObject(i);
                                int id = hobbiesJsonObject.getInt("follows_id");
                                String title = hobbiesJsonObject.getString("follows_title");
                                String image_name = hobbiesJsonObject.getString("photo");

                                boolean isExists = false;
                                // Rewound for each reply item so every id is checked against the
                                // full cursor.
                                followsNewsIdCursor.moveToFirst();
                                for (int j = 0; j < followsNewsIdCursor.getCount(); j++) {
                                    if (id == followsNewsIdCursor.getInt(0)) {
                                        isExists = true;
                                        break;
                                    }
                                    followsNewsIdCursor.moveToNext();
                                }
                                if (!isExists) {
                                    if (dataBaseHelper.insertFollows(id, title, image_name)) {
                                        Log.d("Service reply :", "Data Inserted");
                                    } else {
                                        Log.d("Service reply :", " Data Not Inserted");
                                    }
                                } else {
                                    if (dataBaseHelper.updateFollows(id, title, image_name)) {
                                        Log.d("Service reply :", "Data Updated");
                                    } else {
                                        Log.d("Service reply :", " Data Not Updated");
                                    }
                                }
                                // News is requested for every followed category in the reply,
                                // whether it was inserted or updated. This sends one request per
                                // item.
                                fetchLatestNews(id);
                            }
                            followsNewsIdCursor.close();
                            // The grid is rebuilt only after the whole array has been processed. A
                            // JSON error at any item skips this call and also leaves the cursor
                            // unclosed.
                            fetchAllFollows();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
            }
        }) {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                // POST form fields: a fixed key, the request name and the stored user id, which
                // defaults to "-1" when the preference is absent.
                Map<String,String> params = new HashMap<String,String>();
                params.put("key","1234");
                params.put("req","user_follows_retrive");
                params.put("user_id",sharedPreferences.getString("user_id","-1"));
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }

        };
        // All requests here share the retry policy defined on HTTPRequestQueue.
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);

    }

    private void fetchAllFollows() {
        // The progress bar is hidden again in both callbacks, so each request ends with it hidden.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.backend.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        if (menu != null) {
                            menu.findItem(R.id.refresh).setEnabled(true);
                        }
                        Log.d("Response=== ->", response);
                        if (response != null && !response.equals("")) {
                            // Same wrapping as the categories response. The grid is cleared before
                            // parsing, so a JSON failure leaves it empty.
                            String strJSON = "{follows:" + response + "}";
                            // Every reply item becomes a new row, so the server list, not the
                            // cache, sets both the order and the set of categories shown.
                            hobbyGrid.removeAllViews();
                            try {
                                JSONObject jsonObject = new JSONObject(strJSON);
                                JSONArray jsonArray = jsonObject.getJSONArray("follows");
                                // Two lookups per item. allFollowsCursor decides between insert
                                // and update in the all-follows table, and the getFollows cursor
                                // decides whether the button shows unfollow.
                                Cursor cursor = dataBaseHelper.getFollows();
                                Cursor allFollowsCursor = dataBaseHelper.getAllFollows();
                                Log.d("resultset count ====>",String.valueOf(cursor.getCount()));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject hobbiesJsonObject = jsonArray.getJSONObject(i);
                                    final int id = hobbiesJsonObject.getInt("follows_id");
                                    final String title = hobbiesJsonObject.getString("follows_title");
                                    final String image_name = hobbiesJsonObject.getString("photo");

                                    LinearLayout layout = (LinearLayout) LayoutInflater.from(FollowsActivity.this).inflate(R.layout.hobbies,null);
                                    ImageView imageView = (ImageView) layout.getChildAt(0);
                                    Log.d("IMAGE  URL :","https://www.backend.example/manager/photos/follows_icons/" + Uri.encode(image_name));
                                    imageLoader.displayImage("https://www.backend.example/manager/photos/follows_icons/" + Uri.encode(image_name,"utf-8"),imageView);
                                    TextView titleTV = (TextView) layout.getChildAt(1);
                                    titleTV.setText(title);
                                    final TextView addhobbyBtn = (TextView) layout.getChildAt(2);

                                    boolean isExists = false;
                                    // Both cursors are rewound for each item, as in onCreate, so
                                    // every comparison scans from the first row.
                                    allFollowsCursor.moveToFirst();
                                    for(int l=0;l<allFollowsCursor.getCount();l++) {
                                        if (id == allFollowsCursor.getInt(0)) {
                                            isExists = true;
                                            break;
                                        }
                                        allFollowsCursor.moveToNext();
                                    }
                                    // Each category in the reply is upserted into the all-follows
                                    // table, which the next onCreate reads to draw the cached
                                    // grid.
                                    if (!isExists) {
                                        if (dataBaseHelper.insertAllFollows(id, title, image_name)) {
                                            Log.d("Service reply :", "Data Inserted");
                                        } else {
                                            Log.d("Service reply :", " Data Not Inserted");
                                        }
                                    } else {
                                        if (dataBaseHelper.updateAllFollows(id, title, image_name)) {
                                            Log.d("Service reply :", "Data Updated");
                                        } else {
                                            Log.d("Service reply :", " Data Not Updated");
                                        }
                                    }

                                    // Followed state comes from the local follows table that
                                    // getFollowsCategoriesData has just updated. Because that
                                    // method calls this one only after its loop, the state is
                                    // current.
                                    boolean shouldFollowed = false;
                                    cursor.moveToFirst();
                                    for(int k=0;k<cursor.getCount();k++) {
                                        if (id == cursor.getInt(0)) {
                                            shouldFollowed = true;
                                            break;
                                        }
                                        cursor.moveToNext();
                                    }

                                    if(shouldFollowed){
                                        addhobbyBtn.setText(getString(R.string.unfollow));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            addhobbyBtn.setBackgroundColor(FollowsActivity.this.getColor(R.color.colorAccent));
                                        }else {
                                            addhobbyBtn.setBackgroundColor(Color.parseColor("#035064"));
                                        }
                                    }else {
                                        addhobbyBtn.setText(getString(R.string.subscribe));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            addhobbyBtn.setBackgroundColor(FollowsActivity.this.getColor(R.color.colorPrimaryDark));
                                        }else {
                                            addhobbyBtn.setBackgroundColor(Color.parseColor("#0296ab"));
                                        }
                                    }
                                    // Same tag and click wiring as the cached rows in onCreate, so
                                    // both grids behave alike.
                                    addhobbyBtn.setTag(id);
                                    addhobbyBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            v.setEnabled(false);
                                            if (addhobbyBtn.getText().equals(getString(R.string.subscribe))) {
                                                FollowsActivity.this.addfollows(v.getTag().toString(),v,id,title,image_name);
                                            }else
                                            if (addhobbyBtn.getText().equals(getString(R.string.unfollow))) {
                                                FollowsActivity.this.removeFollows(v.getTag().toString(),v);
                                            }
                                        }
                                    });

                                    hobbyGrid.addView(layout);
                                }
                                allFollowsCursor.close();
                                cursor.close();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // An empty reply leaves the existing grid in place and only shows a
                            // toast; the grid is cleared only when the reply is non-empty.
                            Toast.makeText(FollowsActivity.this, R.string.no_data_available, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (menu != null) {
                    menu.findItem(R.id.refresh).setEnabled(true);
                }
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key", "1234");
                map.put("req", "fetchallfollows");
                map.put("user_id", sharedPreferences.getString("user_id", "-1"));
                // Besides the user id, this request sends the stored birth date and the state,
                // city and area ids. The city id goes in the district_id field, and missing ids
                // are sent as "0".
                map.put("date_of_birth",sharedPreferences.getString("dob",null));
                map.put("state_id", String.valueOf(sharedPreferences.getInt("state_id",0)));
                map.put("district_id",String.valueOf(sharedPreferences.getInt("city_id",0)));
                map.put("area_id",String.valueOf(sharedPreferences.getInt("area_id",0)));
                Log.d("Params---------------", ": " + map.toString());
                return map;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    private void removeFollows(final String id, final View view) {
        // Modal, non-cancelable progress dialog; both callbacks dismiss it before anything else.
        final ProgressDialog loading = ProgressDialog.show(FollowsActivity.this, "Removing...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.backend.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // The button is re-enabled before the reply is checked, so an empty reply
                        // still leaves it usable without changing its label.
                        view.setEnabled(true);
                        Log.d("Response=== ->", response);
                        if (response != null && !response.equals("")) {
                            // Success is detected by a substring match on the raw reply, not by
                            // parsing JSON.
                            if (response.contains("Success")) {
                                // The local row is deleted by the view's tag, which holds the same
                                // id that was sent as follows_id.
                                dataBaseHelper.deleteFollows(view.getTag().toString());
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FollowsActivity.this);
                                builder.setMessage(R.string.successfull);
                                // The label switches back to subscribe only when the user taps OK.
                                // The dialog is non-cancelable, so OK is the only way to close it.
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((TextView)view).setText(FollowsActivity.this.getString(R.string.subscribe));
                                        // Both branches set the same label and colour; the API 23
                                        // form of getColor takes a theme, passed as null here.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            ((TextView)view).setText(FollowsActivity.this.getString(R.string.subscribe));
                                            ((TextView)view).setBackgroundColor(FollowsActivity.this.getResources().getColor(R.color.colorPrimaryDark, null));
                                        }else {
                                            ((TextView)view).setText(FollowsActivity.this.getString(R.string.subscribe));
                                            ((TextView)view).setBackgroundColor(FollowsActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                                        }
                                    }
                                });
                                android.app.AlertDialog fairDialog = builder.create();
                                fairDialog.setCancelable(false);
                                fairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                fairDialog.show();
                            } else {
                                // Any non-empty reply without "Success" is treated as a failure,
                                // and the local row and label stay as they were.
                                Toast.makeText(FollowsActivity.this, R.string.retry, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                view.setEnabled(true);
                // On a network error the button is re-enabled and a retry toast is shown; the
                // local row is left alone.
                Toast.makeText(FollowsActivity.this, R.string.retry, Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key", "1234");
                map.put("req", "user_follows_delete");
                map.put("user_id", sharedPreferences.getString("user_id", "-1"));
                map.put("follows_id", id);
                Log.d("Params---------------", ": " + map.toString());
                return map;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    private void addfollows(final String tag, final View view, final int id, final String title, final String image_name) {
        // Same modal progress pattern as removeFollows; the dialog is dismissed in both callbacks.
        final ProgressDialog loading = ProgressDialog.show(FollowsActivity.this, "Adding...", "Please wait...", false, false);
        queue = HTTPRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.backend.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        view.setEnabled(true);
                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);
                            // On "Success" the category is inserted locally with the id, title and
                            // image captured from its row, so the follows table matches the server
                            // without a reload.
                            if (response.contains("Success")) {
                                if (dataBaseHelper.insertFollows(id,title,image_name)) {
                                    Log.d("Service reply :", "Hobbies Data Inserted");
                                } else {
                                    Log.d("Service reply :", "Hobbies Data Not Inserted");
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(FollowsActivity.this);
                                builder.setMessage(R.string.followed);
                                // As in removeFollows, the label and colour change to unfollow
                                // only when OK is tapped.
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((TextView)view).setText(FollowsActivity.this.getString(R.string.unfollow));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            ((TextView)view).setText(FollowsActivity.this.getString(R.string.unfollow));
                                            ((TextView)view).setBackgroundColor(FollowsActivity.this.getResources().getColor(R.color.colorAccent, null));
                                        }else {
                                            ((TextView)view).setText(FollowsActivity.this.getString(R.string.unfollow));
                                            ((TextView)view).setBackgroundColor(FollowsActivity.this.getResources().getColor(R.color.colorAccent));
                                        }
                                    }
                                });
                                AlertDialog fairDialog = builder.create();
                                fairDialog.setCancelable(false);
                                fairDialog.show();
                                // tag is the string form of the same id, so this loads news for
                                // the category just followed. It runs without waiting for the
                                // dialog.
                                fetchLatestNews(Integer.valueOf(tag));
                            } else if (response.contains("Already Exist")) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FollowsActivity.this);
                                builder.setMessage(R.string.already_followed);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog fairDialog = builder.create();
                                fairDialog.setCancelable(false);
                                fairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                fairDialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error addfollows shows a non-cancelable dialog, where removeFollows
                // shows a toast.
                loading.dismiss();
                view.setEnabled(true);
                Log.e("Volley", error.toString());
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FollowsActivity.this);
                builder.setMessage(R.string.slow_internet_connection);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog fairDialog = builder.create();
                fairDialog.setCancelable(false);
                fairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fairDialog.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key", "1234");
                map.put("req", "user_follows_add");
                map.put("user_id", sharedPreferences.getString("user_id", "-1"));
                map.put("follows_id", tag);
                Log.d("Params---------------", ": " + map.toString());
                return map;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    public void fetchLatestNews(final int id) {
        // Loads every news item for one followed category, upserts each into the local news table
        // and counts newly stored items dated today.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.backend.example/android_json2/json_response",new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Follow News Response ->",response);
                if (response != null && !response.equals("")) {
                    // A reply containing "No records" is skipped; note this check uses a lowercase
                    // r, while getFollowsCategoriesData checks "No Records".
                    if(response.contains("No records")){}else {
                        String strJSON = "{followsNews:" + response + "}";
                        try {
                            JSONObject jsonObject = new JSONObject(strJSON);
                            JSONArray jsonArray = jsonObject.getJSONArray("followsNews");
                            // Ids already stored across all categories, since getFollowsNewsId
                            // takes no category argument; it decides insert or update per item.
                            Cursor followsNewsIdCursor = dataBaseHelper.getFollowsNewsId();

                            // Today is formatted with the same day-only pattern so that, when
                            // reparsed below, it equals a parsed news date exactly on the same
                            // day.
                            String todayDate = FollowsActivity.this.newsDateFormat.format(System.currentTimeMillis());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject folllowsNewsJsonObject = jsonArray.getJSONObject(i);
                                int id = folllowsNewsJsonObject.getInt("follows_news_id");
                                String title;
                                String desc;
                                // The flags overload of fromHtml exists only from API 24 (N);
                                // older devices use the single-argument form.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Html.fromHtml runs twice. The first pass decodes escaped
                                    // markup and the second strips the tags that decoding exposes.
                                    // For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and
                                    // then "Hi".
                                    title = Html.fromHtml(Html.fromHtml(folllowsNewsJsonObject.getString("news_title"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY).toString();
                                    desc = Html.fromHtml(Html.fromHtml(folllowsNewsJsonObject.getString("news_description"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY).toString();
                                }else {
                                    title = Html.fromHtml(Html.fromHtml(folllowsNewsJsonObject.getString("news_title")).toString()).toString();
                                    desc = Html.fromHtml(Html.fromHtml(folllowsNewsJsonObject.getString("news_description")).toString()).toString();
                                }
                                String date = folllowsNewsJsonObject.getString("news_date");
                                // Strips quotes and square brackets from photo1. For example,
                                // ["a.jpg","b.jpg"] becomes a.jpg,b.jpg, a plain comma-separated
                                // list.
                                String photos = folllowsNewsJsonObject.getString("photo1").replace("\"", "").replace("[","").replace("]","");
                                String image_name = folllowsNewsJsonObject.getString("photo");
                                int follows_id = folllowsNewsJsonObject.getInt("follows_id");
                                String url = folllowsNewsJsonObject.getString("url");

                                // Rewound for each news item so the id check scans every stored
                                // row.
                                boolean isExists = false;
                                followsNewsIdCursor.moveToFirst();
                                for(int j=0;j<followsNewsIdCursor.getCount();j++){
                                    if(id == followsNewsIdCursor.getInt(0)){
                                        isExists = true;
                                        break;
                                    }
                                    followsNewsIdCursor.moveToNext();
                                }

                                // Only inserts that succeed can raise news_count; updates and
                                // failed inserts never change it.
                                if(!isExists) {
                                    if (dataBaseHelper.insertFollowsNews(id, title, date, desc, follows_id, photos, image_name, url)) {
                                        try {
                                            // Only the part before the first space is parsed, so a
                                            // date followed by a time yields just the date. A
                                            // value with no space is parsed whole.
                                            String[] time = date.split(" ");
                                            Date time1 = newsDateFormat.parse(time[0]);
                                            Date time2 = newsDateFormat.parse(todayDate);
                                            Log.d("news time --->", time1.toString());
                                            Log.d("current time --->", time2.toString());

                                            // Both Date values are start-of-day times in the
                                            // default time zone, so compareTo returns 0 only when
                                            // the news date is today.
                                            int compareResult = time1.compareTo(time2);
                                            if (compareResult == 0) {
                                                // Read, increment and commit run in one synchronous
                                                // step per item; each new item dated today adds
                                                // exactly one.
                                                int news_count = sharedPreferences.getInt("news_count", 0);
                                                prefsEdit.putInt("news_count", news_count + 1);
                                                prefsEdit.commit();
                                            }
                                        } catch (ParseException e) {
                                            // An unparseable date keeps the inserted row but
                                            // leaves news_count unchanged.
                                            e.printStackTrace();
                                        }
                                        Log.d("Service reply :", "News Data Inserted");
                                    } else {
                                        Log.d("Service reply :", "News Data Not Inserted");
                                    }
                                }else {
                                    if(dataBaseHelper.updateFollowsNews(id, title, date, desc, follows_id, photos, image_name, url)){
                                        Log.d("Service reply :", "News Data Updated");
                                    }else {
                                        Log.d("Service reply :", "News Data Not Updated");
                                    }
                                }

                            }
                            // The cursor is closed only when parsing finishes; a JSONException
                            // skips this close.
                            followsNewsIdCursor.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        },new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Sends the category id as follows_id together with the user id; the key and req
                // fields follow the same pattern as the other requests.
                HashMap<String,String> map=new HashMap<String,String>();
                map.put("key","1234");
                map.put("req","fetch_all_follows_news");
                map.put("follows_id",String.valueOf(id));
                map.put("user_id",sharedPreferences.getString("user_id","-1"));
                Log.d("Params---------------", ": "+map.toString());
                return map;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Only viewTV is registered with this listener, and it opens ViewFollowsActivity.
        if (v.getId() == R.id.viewTV) {
            startActivity(new Intent(this,ViewFollowsActivity.class));
        }
    }

}
