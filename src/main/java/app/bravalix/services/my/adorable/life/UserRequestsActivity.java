/*
 * Shows the signed-in user's sent friend requests in a list and lets the user cancel any of them.
 * onCreate first fills the list from the local SQLite table so it appears at once, then, if the
 * device is online, fetchMySentRequests posts to the server and replaces the list with the
 * server's rows, mirroring each row into the local table and saving the count in shared
 * preferences. onCreate also builds a rotating advert strip from adverts stored locally. The inner
 * adapter binds one row per request, and its ViewHolder confirms a cancel, posts the delete, and
 * on success removes the local row and calls fetchMySentRequests again. The network callbacks, the
 * adapter and onCreate all share the same queue, preferences editor, database helper and
 * requestList.
 */
package app.bravalix.services.my.adorable.life;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class UserRequestsActivity extends AppCompatActivity {

    /**
     * One helper instance, used by onCreate for the cached lists and by both network callbacks to
     * insert, update and delete request rows.
     */
    private SQLiteDataBaseHelper dataBaseHelper;
    /**
     * App-wide Volley queue; both the fetch and the cancel requests are added to it, and Volley
     * delivers their callbacks on the main thread, so they can touch views directly.
     */
    private RequestQueue queue;
    /**
     * Holds "user_id", which is sent with every request and defaults to "-1" when absent, and
     * "user_request_count", which each fetch rewrites.
     */
    SharedPreferences sharedPreferences;
    /**
     * A single editor created in onCreate and reused for every commit, so all callbacks must run
     * after onCreate.
     */
    SharedPreferences.Editor prefsEdit;
    ImageLoader imageLoader;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new list on each successful fetch; the adapter keeps whatever list it was
     * built with, so a new adapter is set each time the list is replaced.
     */
    ArrayList<FriendRequestBean> requestList;
    private TextView nodataTV;
    ProgressBar progressBar;
    /**
     * Adverts read from the local table; they become the pages of adViewFlipper.
     */
    ArrayList<AddsBeans> addsList;
    ViewFlipper adViewFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_requests);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The singleton is given the application context rather than the activity.
        queue = HTTPRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();
        imageLoader = HTTPRequestQueue.getImageLoader();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(UserRequestsActivity.this);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adViewFlipper = findViewById(R.id.adViewFlipper);
        nodataTV = findViewById(R.id.nodataTV);
        progressBar = findViewById(R.id.progressBar);
        // Kept hidden until fetchMySentRequests starts; each of its callbacks hides it again.
        progressBar.setVisibility(View.GONE);
        // Cached rows are read by column index: 0 request id, 1 recipient id as int, 2 sender id,
        // 3 name, 4 image file. The loop runs getCount times, so an empty cursor leaves the list
        // empty without reading a row.
        Cursor data = dataBaseHelper.getMySentReq();
        data.moveToFirst();
        requestList = new ArrayList<>();
        for (int i = 0; i < data.getCount(); i++) {
            FriendRequestBean bean = new FriendRequestBean();
            bean.setRequestId(data.getString(0));
            bean.setFriend_id(data.getInt(1));
            bean.setSender_id(data.getString(2));
            bean.setFriendName(data.getString(3));
            bean.setFriendProfileImg(data.getString(4));
            requestList.add(bean);
            data.moveToNext();
        }
        data.close();
        // The cached list is shown right away, so an offline user still sees earlier requests; a
        // successful fetch later swaps in a fresh adapter.
        adapter = new UserRequestAdapter(requestList);
        recyclerView.setAdapter(adapter);
        // Offline, no fetch is made and the cached list stays; the dialog can't be cancelled, so
        // only OK closes it.
        if (HTTPRequestQueue.isOnline(UserRequestsActivity.this)) {
            fetchMySentRequests();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(UserRequestsActivity.this);
            alert.setMessage(R.string.internet_unavailable);
            alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.setCancelable(false);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        }
        // Advert columns by index: 0 id, 1 title, 2 photo file, 3 target url, 4 description.
        Cursor data2 = dataBaseHelper.getAdvs();
        addsList = new ArrayList<>();
        data2.moveToFirst();
        for (int i = 0; i < data2.getCount(); i++) {
            AddsBeans bean = new AddsBeans();
            bean.setAdvt_id(data2.getInt(0));
            bean.setAdvt_title(data2.getString(1));
            bean.setAdvt_photo(data2.getString(2));
            bean.setAdvt_url(data2.getString(3));
            bean.setAdvt_disc(data2.getString(4));
            addsList.add(bean);
            data2.moveToNext();
        }
        data2.close();
        // addsList was just created, so only the size decides; with no adverts the strip is
        // hidden.
        if (addsList != null && addsList.size() > 0) {
            // Clears any existing children so the flipper holds exactly one page per advert.
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // The pages are added in whatever order Constants.shuffleList leaves the list.
            Constants.shuffleList(addsList);
            for (final AddsBeans add : addsList) {
                // Inflated without a parent; addView below attaches it to the flipper.
                View view = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView addphotoIV = view.findViewById(R.id.addphotoNIV);
                TextView addTitleTV = view.findViewById(R.id.addTitleTV);
                TextView addDescTV = view.findViewById(R.id.addDescTV);
                // The photo file name is URL-encoded and appended to the advert photo folder on
                // the server.
                imageLoader.displayImage("https://www.app-server.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"), addphotoIV);
                addTitleTV.setText(add.getAdvt_title());
                addDescTV.setText(add.getAdvt_disc());
                // The loop variable is final, so each page's listener opens AdvertiseActivity with
                // its own advert's fields; the photo extra is the same full URL used for the
                // thumbnail.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserRequestsActivity.this, AdvertiseActivity.class);
                        intent.putExtra("advt_id", add.getAdvt_id());
                        intent.putExtra("advt_title", add.getAdvt_title());
                        intent.putExtra("advt_desc", add.getAdvt_disc());
                        intent.putExtra("advt_photo", "https://www.app-server.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"));
                        intent.putExtra("advt_url", add.getAdvt_url());
                        startActivity(intent);
                    }
                });
                adViewFlipper.addView(view);
            }
            // With a single page, in and out animations are removed so flipping to the same view
            // shows no animation.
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
     * Posts a retrieve_user_request call for the stored user_id and rebuilds the list from the
     * reply. It is called from onCreate when online and again after a successful cancel, and the
     * progress bar stays visible until either callback runs.
     */
    public void fetchMySentRequests() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // A null or empty reply only hides the progress bar; the list shown stays
                        // as it was.
                        if (response != null && !response.equals("")) {
                            Log.d("Requests Response ->", response);
                            // The literal reply "No Records" means the user has no sent requests:
                            // the count becomes 0, the local table is emptied and the empty-state
                            // text replaces the list.
                            if (response.equals("No Records")) {
                                prefsEdit.putInt("user_request_count", 0);
                                prefsEdit.commit();
                                dataBaseHelper.deleteMySentRequestTable();
                                recyclerView.setVisibility(View.GONE);
                                nodataTV.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                nodataTV.setVisibility(View.GONE);
                                // The reply is a bare JSON array, so it is wrapped in an object to
                                // be read through JSONObject; for example "[{..},{..}]" becomes
                                // "{user_requests:[{..},{..}]}", which org.json accepts despite
                                // the unquoted key, and the count saved below is then 2.
                                String userRequest = "{user_requests:" + response + "}";
                                // Stored request ids are read once; the cursor is rewound and
                                // scanned from its start for each server element.
                                Cursor cursor = dataBaseHelper.getMySentReqId();
                                requestList = new ArrayList<>();
                                try {
                                    JSONObject jsonObject = new JSONObject(userRequest);
                                    JSONArray friendRequestArray = jsonObject.getJSONArray("user_requests");
                                    prefsEdit.putInt("user_request_count", friendRequestArray.length());
                                    prefsEdit.commit();
                                    // Each element needs all five fields as named; a missing field
                                    // or a non-numeric id throws JSONException, which stops the
                                    // loop and skips setting the new adapter, while rows already
                                    // inserted or updated for earlier elements stay in the table.
                                    for (int i = 0; i < friendRequestArray.length(); i++) {
                                        JSONObject object = friendRequestArray.getJSONObject(i);
                                        int request_id = object.getInt("friend_req_id");
                                        int sent_to = object.getInt("sent_to");
                                        int sent_from = object.getInt("sent_from");
                                        String profile_img = object.getString("profile_img");
                                        String child_name = object.getString("child_name");
                                        FriendRequestBean bean = new FriendRequestBean();
                                        bean.setRequestId(String.valueOf(request_id));
                                        bean.setSender_id(String.valueOf(sent_from));
                                        // The recipient id later chooses the profile image folder
                                        // and is sent as sent_to when cancelling.
                                        bean.setFriend_id(sent_to);
                                        bean.setFriendProfileImg(profile_img);
                                        bean.setFriendName(child_name);
                                        requestList.add(bean);
                                        // true when the request is already stored locally
                                        boolean toRemove = false;
                                        // Linear scan of the stored ids; for n server rows and m
                                        // stored rows this makes up to n times m comparisons.
                                        cursor.moveToFirst();
                                        for (int j = 0; j < cursor.getCount(); j++) {
                                            if (request_id == cursor.getInt(0)) {
                                                toRemove = true;
                                                break;
                                            }
                                            cursor.moveToNext();
                                        }
                                        // Ids not yet stored are inserted and ids already stored
                                        // are updated with the server's values; the result is only
                                        // logged. Stored rows missing from the reply are left in
                                        // the table, since only the No Records branch and a
                                        // successful cancel delete rows.
                                        if (!toRemove) {
                                            boolean isInserted = dataBaseHelper.insertMySentReq(request_id, sent_to, sent_from, child_name, profile_img);
                                            if (isInserted == true) {
                                                Log.d("Service reply :", "Friends Data Inserted");
                                            } else {
                                                Log.d("Service reply :", "Friends Data Not Inserted");
                                            }
                                        } else {
                                            boolean isUpdated = dataBaseHelper.updateMySentReq(request_id, sent_to, sent_from, child_name, profile_img);
                                            if (isUpdated == true) {
                                                Log.d("Service reply :", "Friends Data Updated");
                                            } else {
                                                Log.d("Service reply :", "Friends Data Not Updated");
                                            }
                                        }
                                    }
                                    // A new adapter is needed because the old one still refers to
                                    // the previous list object.
                                    adapter = new UserRequestAdapter(requestList);
                                    recyclerView.setAdapter(adapter);
                                    cursor.close();
                                } catch (JSONException e) {
                                    cursor.close();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged; the list stays as it was and no dialog
                        // is shown.
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("req", "retrieve_user_request");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                Log.d("Params---------------", ": req=" + params.get("req") + ", user_id=" + params.get("user_id"));
                return params;
            }
        };
        // The fetch and the cancel both use the same shared retry policy.
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(request);
    }

    /**
     * Binds one row per sent request. It refers to the list it is given rather than copying it, so
     * replacing requestList has no effect until a new adapter is set.
     */
    public class UserRequestAdapter extends RecyclerView.Adapter<UserRequestAdapter.ViewHolder> {
        ArrayList<FriendRequestBean> user_requests_list;

        public UserRequestAdapter(ArrayList<FriendRequestBean> user_requests_list) {
            this.user_requests_list = user_requests_list;
        }

        /**
         * One listener serves both the profile image and the cancel button, and onClick branches
         * on the view id.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView friendProfileImgNIV;
            TextView friendNameTV;
            TextView cancel_reqBtn;
            /**
             * Set when cancel is tapped and read by cancelRequest; it holds the request chosen at
             * that moment.
             */
            FriendRequestBean requestItem;

            public ViewHolder(View itemView) {
                super(itemView);
                friendProfileImgNIV = itemView.findViewById(R.id.friendProfileImgNIV);
                friendProfileImgNIV.setOnClickListener(this);
                friendNameTV = itemView.findViewById(R.id.friendNameTV);
                cancel_reqBtn = itemView.findViewById(R.id.cancel_reqBtn);
                cancel_reqBtn.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The row is looked up by adapter position at tap time, so the item matches what
                // the user sees.
                if (v.getId() == R.id.cancel_reqBtn) {
                    requestItem = user_requests_list.get(getAdapterPosition());
                    // The confirmation appears only when online; Yes calls cancelRequest, while No
                    // or a back press does nothing.
                    if (HTTPRequestQueue.isOnline(UserRequestsActivity.this)) {
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(UserRequestsActivity.this);
                        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancelRequest();
                            }
                        });
                        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.setMessage(R.string.unfrnd_cnfirmation);
                        android.app.AlertDialog alertDialog = alert.create();
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(UserRequestsActivity.this);
                        alert.setMessage(R.string.internet_unavailable);
                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alert.create();
                        alertDialog.setCancelable(false);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();
                    }
                } else {
                    // Only the image also has this listener, so any other click opens the
                    // full-size profile photo; its URL is built the same way as in
                    // onBindViewHolder.
                    Intent intent = new Intent(UserRequestsActivity.this, ShowImageActivity.class);
                    intent.putExtra("img_name", "https://www.app-server.example/manager/photos/" + user_requests_list.get(getAdapterPosition()).getFriend_id() + "/my_profile/" + Uri.encode(user_requests_list.get(getAdapterPosition()).getFriendProfileImg(), "utf-8"));
                    startActivity(intent);
                }
            }

            /**
             * Posts delete_friend_request for the item captured when cancel was tapped. The button
             * is disabled until the reply or error arrives, so one row can't send overlapping
             * deletes; the item is copied to a final local so every callback and getParams use the
             * same request.
             */
            public void cancelRequest() {
                cancel_reqBtn.setEnabled(false);
                final FriendRequestBean item = requestItem;
                StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/android_json2/json_response",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                cancel_reqBtn.setEnabled(true);
                                if (response != null && !response.equals("")) {
                                    Log.d("Response->", response);
                                    // Any reply containing "Success" counts as success; any other
                                    // non-empty reply shows the retry message, and an empty reply
                                    // only re-enables the button.
                                    if (response.contains("Success")) {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(UserRequestsActivity.this);
                                        alert.setMessage(R.string.successfull);
                                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // This uses the item captured when the cancel button
                                                // was tapped. The local row is removed first, and the
                                                // refetch then rebuilds the list from the server.
                                                dataBaseHelper.deleteMySentReq(item.getRequestId());
                                                fetchMySentRequests();
                                            }
                                        });
                                        AlertDialog alertDialog = alert.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();
                                    } else {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(UserRequestsActivity.this);
                                        alert.setMessage(R.string.retry);
                                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alertDialog = alert.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the button is re-enabled and a non-cancellable
                                // slow-connection dialog is shown; nothing local changes.
                                cancel_reqBtn.setEnabled(true);
                                Log.e("Volley", error.toString());
                                AlertDialog.Builder alert = new AlertDialog.Builder(UserRequestsActivity.this);
                                alert.setMessage(R.string.slow_internet_connection);
                                alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = alert.create();
                                alertDialog.setCancelable(false);
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("key", "API_KEY_PLACEHOLDER");
                        params.put("req", "delete_friend_request");
                        // The request is identified by the sender and recipient user ids, not by
                        // the request id. The item is the one captured when the cancel button
                        // was tapped.
                        params.put("sent_to", String.valueOf(item.getFriend_id()));
                        // The sender is the signed-in user, read from preferences at the moment
                        // Volley builds the body.
                        params.put("sent_from", sharedPreferences.getString("user_id", "-1"));
                        Log.d("Params---------------", ": req=" + params.get("req") + ", sent_to=" + params.get("sent_to") + ", sent_from=" + params.get("sent_from"));
                        return params;
                    }
                };
                // Same shared retry policy as the fetch.
                request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(request);
            }
        }

        @Override
        public UserRequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_user_requests, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UserRequestAdapter.ViewHolder holder, int position) {
            // This key matches the URL passed to displayImage below, so the eviction clears the
            // entry that is about to be loaded.
            String imgUrl = "https://www.app-server.example/manager/photos/" + user_requests_list.get(position).getFriend_id() + "/my_profile/" + Uri.encode(user_requests_list.get(position).getFriendProfileImg());
            File imgFile = imageLoader.getDiskCache().get(imgUrl);
            if (imgFile.exists()) {
                imgFile.delete();
            }
            MemoryCacheUtils.removeFromCache(imgUrl, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache(imgUrl, imageLoader.getDiskCache());
            imageLoader.displayImage("https://www.app-server.example/manager/photos/" + user_requests_list.get(position).getFriend_id() + "/my_profile/" + Uri.encode(user_requests_list.get(position).getFriendProfileImg(), "utf-8"), holder.friendProfileImgNIV);
            Log.d("Friend Name :", user_requests_list.get(position).getFriendName());
            holder.friendNameTV.setText(user_requests_list.get(position).getFriendName());
        }

        @Override
        public int getItemCount() {
            return user_requests_list.size();
        }
    }
}
