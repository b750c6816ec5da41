/*
 * Shows the signed-in user's pending friend requests and lets the user accept each one as family
 * or friend, or reject it, with a rotating strip of ads above the list. onCreate first fills the
 * list from the local SQLite table so cached requests appear at once. It then calls fetchRequests,
 * which replaces the list with the server's reply and writes each entry back to the table by
 * insert or update. Picking an option in a row's spinner posts an accept or delete call, and a
 * successful reply leads to fetchRequests running again. After an accept, fetchFriends also runs
 * to rebuild the local friends table, and the "request_count" and "friend_count" preferences keep
 * the counts from the latest replies.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.FriendRequestBean;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network reply arrives through Volley listeners on the main thread, so the fields below are
 * read and written from that thread only.
 */
public class RequestsActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and not reread. addRequestAs stores this value minus one after an
     * accept, and the next successful fetchRequests overwrites it with the server's count.
     */
    int noOfRequests;
    /**
     * A new RequestAdapter is set each time fetchRequests succeeds; the existing adapter is never
     * notified of changes.
     */
    RecyclerView.Adapter adapter;
    ViewFlipper adViewFlipper;
    TextView nodataTV;
    ProgressBar progressBar;
    SQLiteDataBaseHelper dataBaseHelper;
    private RequestQueue queue;
    /**
     * The rows on screen. fetchRequests assigns a fresh list, while each adapter keeps a reference
     * to the list it was built with.
     */
    ArrayList<FriendRequestBean> requestList;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ImageLoader imageLoader;
    /**
     * Built again on every bind. Each spinner keeps the adapter it was given, so this field and
     * listAdapter only hold the most recent pair.
     */
    ArrayList<String> confirmAsList;
    ArrayAdapter<String> listAdapter;
    SharedPreferences sharedPreferences;
    /**
     * Edits go through commit, which writes synchronously before it returns.
     */
    SharedPreferences.Editor prefsEdit;
    ArrayList<AddsBeans> addsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The shared queue and image loader from HTTPRequestQueue. All three POST requests in this
        // file go through this queue with the common retry policy.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();
        imageLoader = HTTPRequestQueue.getImageLoader();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(RequestsActivity.this);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(RequestsActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adViewFlipper = findViewById(R.id.adViewFlipper);
        nodataTV = findViewById(R.id.nodataTV);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        requestList = new ArrayList<>();
        // Columns are read by position: 0 request id, 1 friend id, 2 sender id, 3 name, 4 image
        // name. With an empty cursor the loop body never runs and the list starts empty.
        Cursor cursor = dataBaseHelper.getFriendsReq();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            FriendRequestBean bean = new FriendRequestBean();
            bean.setRequestId(cursor.getString(0));
            bean.setFriend_id(cursor.getInt(1));
            bean.setSender_id(cursor.getString(2));
            bean.setFriendName(cursor.getString(3));
            bean.setFriendProfileImg(cursor.getString(4));
            requestList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        adapter = new RequestAdapter(requestList);
        recyclerView.setAdapter(adapter);

        // Connectivity is checked only here. When offline, a dialog is shown, the cached list
        // stays on screen and nothing is retried later.
        if (HTTPRequestQueue.isOnline(RequestsActivity.this)) {
            fetchRequests();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
            builder.setMessage(R.string.internet_unavailable);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        }

        // This runs before any reply to the request queued above. Volley delivers replies on the
        // main thread, and that thread is still busy in onCreate, so this reads the value stored
        // before this visit.
        noOfRequests = sharedPreferences.getInt("request_count", 0);
        // Ads come from the local table and are read by column position, in the same way as the
        // requests.
        Cursor cursor2 = dataBaseHelper.getAdvs();
        addsList = new ArrayList<>();
        cursor2.moveToFirst();
        for (int i = 0; i < cursor2.getCount(); i++) {
            AddsBeans beans2 = new AddsBeans();
            beans2.setAdvt_id(cursor2.getInt(0));
            beans2.setAdvt_title(cursor2.getString(1));
            beans2.setAdvt_photo(cursor2.getString(2));
            beans2.setAdvt_url(cursor2.getString(3));
            beans2.setAdvt_disc(cursor2.getString(4));
            addsList.add(beans2);
            cursor2.moveToNext();
        }
        cursor2.close();
        // addsList was just created and cannot be null, so only the size decides whether the strip
        // is shown.
        if (addsList != null && addsList.size() > 0) {

            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // The list is shuffled on every creation of this screen, so the ad order differs
            // between visits.
            Constants.shuffleList(addsList);
            for (final AddsBeans add : addsList) {
                // Inflated without a parent; the flipper supplies layout params when the view is
                // added.
                View view = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView addphotoNIV = view.findViewById(R.id.addphotoNIV);
                TextView addTitleTV = view.findViewById(R.id.addTitleTV);
                TextView addDiscTV = view.findViewById(R.id.addDescTV);
                // The photo name is URL-encoded and appended to the ads photo folder. The second
                // argument of Uri.encode lists extra characters to leave as they are, and all of
                // them are already left unencoded. For example, "summer sale.png" becomes
                // "summer%20sale.png".
                imageLoader.displayImage("https://www.service-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"), addphotoNIV);
                addTitleTV.setText(add.getAdvt_title());
                addDiscTV.setText(add.getAdvt_disc());

                // The final loop variable is captured, so each ad view opens its own ad's details.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(RequestsActivity.this, AdvertiseActivity.class);
                        i.putExtra("advt_id", add.getAdvt_id());
                        i.putExtra("advt_title", add.getAdvt_title());
                        i.putExtra("advt_desc", add.getAdvt_disc());
                        // AdvertiseActivity receives the full photo URL rather than the bare file
                        // name.
                        i.putExtra("advt_photo", "https://www.service-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"));
                        i.putExtra("advt_url", add.getAdvt_url());
                        startActivity(i);
                    }
                });

                adViewFlipper.addView(view);

            }

            // With a single child, flipping only shows the same view again. Clearing the
            // animations stops it from sliding out and back in on each interval.
            if (addsList.size() == 1) {
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            adViewFlipper.startFlipping();

        } else {
            adViewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the friend_request_retrive call for the stored user id and shows the progress bar only
     * while waiting. A list reply rebuilds the screen, the local table and the stored count. It is
     * called from onCreate and again after each successful accept or reject.
     */
    private void fetchRequests() {
        progressBar.setVisibility(View.VISIBLE);
        //perform the web access in a background thread to avoid ANR
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // A null or empty body changes nothing except hiding the progress bar; the list,
                // the table and the count stay as they were.
                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);
                    // Any body containing "No Records" counts as no requests; the empty-state
                    // text is shown and the count is 0.
                    if (response.contains("No Records")) {
                        prefsEdit.putInt("request_count", 0);
                        prefsEdit.commit();
                        recyclerView.setVisibility(View.GONE);
                        nodataTV.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        nodataTV.setVisibility(View.GONE);
                        // The service returns a bare array, which is wrapped so JSONObject can
                        // parse it; org.json accepts the unquoted key. For example, "[{…},{…}]"
                        // becomes "{requests:[{…},{…}]}", and getJSONArray("requests") yields two
                        // entries.
                        response = "{requests:" + response + "}";
                        // A fresh list is built, so the adapter on screen keeps its old list until
                        // the new adapter is set below.
                        requestList = new ArrayList<>();
                        try {
                            // Ids of the cached requests, queried once and scanned from the start
                            // for every entry in the reply.
                            Cursor cursor1 = dataBaseHelper.getFriendsReqId();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("requests");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                FriendRequestBean bean = new FriendRequestBean();
                                // Beans built from the server have no friend id set, unlike the
                                // beans read from the cache in onCreate.
                                bean.setRequestId(ob.getString("friend_req_id"));
                                bean.setSender_id(ob.getString("sent_from"));
                                bean.setFriendProfileImg(ob.getString("profile_img"));
                                bean.setFriendName(ob.getString("child_name"));
                                requestList.add(bean);
                                // True when this request id already has a row, which makes the
                                // code update instead of insert so each request keeps one row. For
                                // example, with cached ids 5 and 7, entry 7 is updated and entry 9
                                // is inserted.
                                boolean ispeexetnt = false;
                                cursor1.moveToFirst();
                                for (int j = 0; j < cursor1.getCount(); j++) {
                                    // The reply's id is read as an int here, so a non-numeric
                                    // friend_req_id throws JSONException and ends the loop.
                                    if (ob.getInt("friend_req_id") == cursor1.getInt(0)) {
                                        ispeexetnt = true;
                                        break;
                                    }
                                    cursor1.moveToNext();
                                }
                                if (!ispeexetnt) {
                                    boolean isInsert = dataBaseHelper.insertFriendReq(ob.getInt("friend_req_id"), ob.getInt("sent_to"), ob.getInt("sent_from"), ob.getString("child_name"), ob.getString("profile_img"));
                                    if (isInsert)
                                        Log.d("Service reply :", "Friends Data Inserted");
                                    else
                                        Log.d("Service reply :", "Friends Data Not Inserted");
                                } else {
                                    //Update
                                    boolean isUpdate = dataBaseHelper.updateFriendReq(ob.getInt("friend_req_id"), ob.getInt("sent_to"), ob.getInt("sent_from"), ob.getString("child_name"), ob.getString("profile_img"));
                                    if (isUpdate)
                                        Log.d("Service reply :", "Friends Data Updated");
                                    else
                                        Log.d("Service reply :", "Friends Data Not Updated");
                                }
                            }
                            cursor1.close();
                            // The stored count equals the number of entries in this reply.
                            prefsEdit.putInt("request_count", requestList.size());
                            prefsEdit.commit();
                            adapter = new RequestAdapter(requestList);
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.e("Volley", error.toString());
                // A screen the user has left has no window for the dialog.
                if (isFinishing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
                builder.setMessage(R.string.slow_internet_connection);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.show();
            }
        }) {
            // Volley calls this when it builds the form body. A missing stored user id is sent as
            // "-1".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "friend_request_retrive");
                params.put("sent_to", sharedPreferences.getString("user_id", "-1"));
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        // Uses the same shared retry policy as the other two requests.
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        //rather than performing the web access directly we add the request to the requestQueue
        queue.add(stringRequest);
    }

    /**
     * Rebuilds the local friends table from the friend_retrive call. The table is cleared,
     * "friend_count" is stored, and each friend is inserted or updated. In this file it runs only
     * after an accept succeeds. Errors are only logged, with no dialog and no progress shown.
     */
    public void fetchFriends() {
        //perform the web access in a background thread to avoid ANR
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Friends  Response->", response);
                    // This is an exact match, unlike the contains check in fetchRequests, so a
                    // longer body that includes the phrase goes on to JSON parsing.
                    if (response.equals("No Records")) {
                        prefsEdit.putInt("friend_count", 0);
                        prefsEdit.commit();
                        dataBaseHelper.deleteFriendsTable();
                    } else {
                        response = "{friends:" + response + "}";
                        try {
                            // The clear runs before the JSON is parsed, so it happens even when
                            // parsing then fails.
                            dataBaseHelper.deleteFriendsTable();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("friends");
                            prefsEdit.putInt("friend_count", jsonArray.length());
                            prefsEdit.commit();
                            // Queried after the clear, and scanned from the start for each friend.
                            Cursor cursor2 = dataBaseHelper.getFriendsId();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                // Each key is read in turn. A missing key throws JSONException and
                                // ends the loop, and the rows written before that stay in the
                                // table.
                                int friend_id = ob.getInt("friend_id");
                                String profile_img = ob.getString("profile_img");
                                String cover_img = ob.getString("cover_img");
                                String child_name = ob.getString("child_name");
                                String nickname = ob.getString("nickname");
                                String friend_type = ob.getString("friend_type");
                                String Tagline;
                                CharSequence tText;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // The tagline is decoded twice. The first pass turns escaped
                                    // entities into markup and the second strips that markup to
                                    // plain text. For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes
                                    // "<b>Hi</b>" and then "Hi".
                                    tText = Html.fromHtml(Html.fromHtml(ob.getString("tagline"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY);
                                    Tagline = tText.toString();
                                } else {
                                    // Below API level N (24), the same two-pass decode uses the
                                    // older single-argument overload.
                                    tText = Html.fromHtml(Html.fromHtml(ob.getString("tagline")).toString());
                                    Tagline = tText.toString();
                                }
                                String statename = ob.getString("state_name");
                                String districtname = ob.getString("district_name");
                                // The same insert-or-update choice as in fetchRequests, keyed here
                                // by friend_id.
                                boolean ispeexetnt = false;
                                cursor2.moveToFirst();
                                for (int j = 0; j < cursor2.getCount(); j++) {
                                    if (friend_id == cursor2.getInt(0)) {
                                        ispeexetnt = true;
                                        break;
                                    }
                                    cursor2.moveToNext();
                                }
                                if (!ispeexetnt) {
                                    //Insert
                                    boolean isInsert = dataBaseHelper.insertFriend(friend_id, child_name, profile_img, cover_img, nickname, Tagline, statename, districtname, friend_type);
                                    if (isInsert)
                                        Log.d("Service reply :", "Friends Data Inserted");
                                    else
                                        Log.d("Service reply :", "Friends Data Not Inserted");
                                } else {
                                    //Update
                                    boolean isUpdate = dataBaseHelper.updateFriend(friend_id, child_name, profile_img, cover_img, nickname, Tagline, statename, districtname, friend_type);
                                    if (isUpdate)
                                        Log.d("Service reply :", "Friends Data Updated");
                                    else
                                        Log.d("Service reply :", "Friends Data Not Updated");
                                }
                            }
                            cursor2.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "friend_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };

        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        //rather than performing the web access directly we add the request to the requestQueue
        queue.add(stringRequest);
    }

    /**
     * Binds each request to a row with the sender's photo, name and a confirm spinner. It reads
     * from the list passed in and does not refresh itself.
     */
    public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> {

        ArrayList<FriendRequestBean> friendrequestList;

        RequestAdapter(ArrayList<FriendRequestBean> friendrequestList) {
            this.friendrequestList = friendrequestList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_requests, parent, false);
            RequestAdapter.ViewHolder myViewHolder = new ViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The photo URL is built as folder, sender id, "/my_profile/", encoded image name. For
            // example, sender "42" with "my pic.jpg" gives ".../42/my_profile/my%20pic.jpg". It
            // matches the URL shown below, because the extra allowed characters there are already
            // unreserved.
            String url = "https://www.service-host.example/manager/photos/" + friendrequestList.get(position).getSender_id() + "/my_profile/" + Uri.encode(friendrequestList.get(position).getFriendProfileImg());
            // The disk cache file is deleted and the memory and disk entries are removed before
            // display, so the image is loaded from the network on every bind and a changed profile
            // photo appears.
            File file = imageLoader.getDiskCache().get(url);
            if (file.exists()) {
                file.delete();
            }
            MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
            imageLoader.displayImage("https://www.service-host.example/manager/photos/" + friendrequestList.get(position).getSender_id() + "/my_profile/" + Uri.encode(friendrequestList.get(position).getFriendProfileImg(), "utf-8"), holder.friendProfileImgNIV);
            holder.friendNameTV.setText(friendrequestList.get(position).getFriendName());
            // Option positions matter: onItemSelected maps 1, 2 and 3 to Family, Friend and
            // Reject, and position 0 is a prompt that triggers nothing.
            confirmAsList = new ArrayList<>();
            confirmAsList.add("Confirm As");
            confirmAsList.add("\u2713 Family");
            confirmAsList.add("\u2713 Friend");
            confirmAsList.add("\u274c Reject");
            listAdapter = new ArrayAdapter<>(RequestsActivity.this, android.R.layout.simple_spinner_item, confirmAsList);
            listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A fresh adapter starts at position 0, so a selection callback for this row at that
            // position does nothing.
            holder.confirmSpinner.setAdapter(listAdapter);
        }

        @Override
        public int getItemCount() {
            return friendrequestList.size();
        }


        /**
         * Each row holder handles the spinner choice and a tap on the photo. It reads its request
         * through getAdapterPosition at the moment of the event.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener, View.OnClickListener {

            ImageView friendProfileImgNIV;
            TextView friendNameTV;
            Spinner confirmSpinner;

            public ViewHolder(View itemView) {
                super(itemView);

                friendProfileImgNIV = itemView.findViewById(R.id.friendProfileImgNIV);
                friendProfileImgNIV.setOnClickListener(this);
                friendNameTV = itemView.findViewById(R.id.friendNameTV);
                confirmSpinner = itemView.findViewById(R.id.confirmSpinner);
                confirmSpinner.setOnItemSelectedListener(this);
            }


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (HTTPRequestQueue.isOnline(RequestsActivity.this)) {
                    if (i == 1) {
                        addRequestAs("Family", friendrequestList.get(getAdapterPosition()).getSender_id());
                    } else if (i == 2) {
                        addRequestAs("Friend", friendrequestList.get(getAdapterPosition()).getSender_id());
                    } else if (i == 3) {
                        // Reject path. The progress dialog can be cancelled by the user, which
                        // only hides it; the request below still runs.
                        final ProgressDialog loading = ProgressDialog.show(RequestsActivity.this, "Processing...", "Please wait...", false, true);
                        //perform the web access in a background thread to avoid ANR
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loading.dismiss();
                                if (response != null && !response.equals("")) {
                                    Log.d("Response->", response);
                                    // Any reply containing "Success" counts as done.
                                    if (response.contains("Success")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
                                        builder.setMessage(R.string.successfull);
                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The local row is deleted only when the user taps
                                                // OK, using the row position at that moment.
                                                // fetchRequests then reloads the list from the
                                                // server.
                                                dataBaseHelper.deleteFriendReq(friendrequestList.get(getAdapterPosition()).getRequestId());
                                                fetchRequests();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();
                                    } else {
                                        // Any other non-empty reply shows the retry message and
                                        // changes neither the table nor the list.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
                                        builder.setMessage(R.string.retry);
                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loading.dismiss();
                                Log.e("Volley", error.toString());
                                // A network failure shows the slow-connection message, and the row
                                // and its cached request stay as they were.
                                AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
                                builder.setMessage(R.string.slow_internet_connection);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.show();
                            }
                        }) {
                            // The delete call names the current user as sent_to and the row's
                            // sender as sent_from, the reverse of how the accept call names them.
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("key", "API_KEY_PLACEHOLDER");
                                params.put("req", "delete_friend_request");
                                params.put("sent_to", sharedPreferences.getString("user_id", "-1"));
                                params.put("sent_from", friendrequestList.get(getAdapterPosition()).getSender_id());
                                Log.d("Params---------------", ": " + params.toString());
                                return params;
                            }
                        };

                        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                        //rather than performing the web access directly we add the request to the requestQueue
                        queue.add(stringRequest);
                    }
                }
            }

            /**
             * Posts accept_friend_request for one sender with "Family" or "Friend" as the type. On
             * success it stores a lowered count, deletes the cached request and, after the user
             * taps OK, refreshes friends and requests.
             */
            public void addRequestAs(final String confirmAs, final String sender_id) {
                final ProgressDialog loading = ProgressDialog.show(RequestsActivity.this, "Loading...", "Please wait...", false, true);
                //perform the web access in a background thread to avoid ANR
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("Success")) {
                                // Stores the count read in onCreate minus one; for example, 3
                                // becomes 2. A later successful fetchRequests replaces it with the
                                // server's count.
                                prefsEdit.putInt("request_count", (noOfRequests - 1));
                                prefsEdit.commit();
                                // Here the cached request is deleted before the dialog appears,
                                // unlike the reject path, which waits for the OK tap.
                                dataBaseHelper.deleteFriendReq(friendrequestList.get(getAdapterPosition()).getRequestId());
                                AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Both requests are queued together, and their replies can
                                        // arrive in either order because each one updates separate
                                        // state.
                                        fetchFriends();
                                        fetchRequests();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        // On failure, nothing local is changed and only the slow-connection
                        // message is shown.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RequestsActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("key", "API_KEY_PLACEHOLDER");
                        params.put("req", "accept_friend_request");
                        // user_id carries the sender and friend_id carries the current user.
                        // friend_type is the label passed in from onItemSelected.
                        params.put("user_id", sender_id);
                        params.put("friend_id", sharedPreferences.getString("user_id", "-1"));
                        params.put("friend_type", confirmAs);
                        Log.d("Params---------------", ": " + params.toString());
                        return params;
                    }
                };

                stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                //rather than performing the web access directly we add the request to the requestQueue
                queue.add(stringRequest);
            }

            /**
             * Left empty because the spinner is only acted on when an item is picked.
             */
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

            /**
             * Opens the profile image full size; the URL is built from the sender id, as for the
             * thumbnail.
             */
            @Override
            public void onClick(View view) {
                Intent detailIntent = new Intent(RequestsActivity.this, ShowImageActivity.class);
                detailIntent.putExtra("img_name", "https://www.service-host.example/manager/photos/" + friendrequestList.get(getAdapterPosition()).getSender_id() + "/my_profile/" + Uri.encode(friendrequestList.get(getAdapterPosition()).getFriendProfileImg(), "utf-8"));
                startActivity(detailIntent);
            }
        }
    }
}
