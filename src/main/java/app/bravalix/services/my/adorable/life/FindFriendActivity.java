/*
 * Lets the signed-in user search other users by text, then send, cancel, accept or reject friend
 * requests or remove a friend from each result, while locally stored adverts rotate in a flipper.
 * Every server call is a Volley form POST to one endpoint, told apart by its req parameter and
 * keyed by the user_id held in the KSN_Pref preferences. The fetch methods mirror friends,
 * incoming requests and sent requests into SQLite, and SearchAdapter reads those tables on each
 * bind to pick the one action a row offers. After a successful action, the row methods refetch the
 * affected tables and rerun searchFriends, which rebuilds the list from the server.
 */
package app.bravalix.services.my.adorable.life;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MenuItem;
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
import androidx.cardview.widget.CardView;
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
import com.google.android.material.textfield.TextInputEditText;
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
 * Hosts the search box, the result list and the advert flipper. It is also the click listener for
 * the search button, registered in onCreate; row clicks are handled by SearchAdapter.ViewHolder
 * instead.
 */
public class FindFriendActivity extends AppCompatActivity implements View.OnClickListener {

    TextInputEditText searchET;
    ImageView searchBtn;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Rows from the latest parsed search reply. Each such reply builds a new list and hands it to
     * a new SearchAdapter, which keeps this same reference, so rows the adapter removes are gone
     * from this list too.
     */
    ArrayList<FriendRequestBean> searchFriendList;
    private RequestQueue queue;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;
    /**
     * Cursors over the local friends, incoming-request and sent-request tables. onCreate opens
     * them, every onBindViewHolder closes and reopens them, and ViewHolder clicks scan resultset,
     * so a click reads whichever cursor the last bind or onResume left in the field.
     */
    Cursor resultset, requests, user_requests;
    private SQLiteDataBaseHelper dataBaseHelper;
    ImageLoader imageLoader;
    ViewFlipper adViewFlipper;
    TextView nodataTV;


    /**
     * Adverts read from SQLite in onCreate, one bean per cursor row, then shuffled before they
     * become flipper pages.
     */
    ArrayList<AddsBeans> addsList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friend);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        // The Volley queue and the image loader both come from HTTPRequestQueue rather than being
        // built here, so all requests from this screen go through that one queue.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        // KSN_Pref supplies the user_id string that every getParams reads. The fetch methods also
        // write request and friend counts into it through prefsEdit.
        sharedPreferences = getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();
        imageLoader = HTTPRequestQueue.getImageLoader();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(FindFriendActivity.this);
        searchET = findViewById(R.id.searchET);
        searchBtn = findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(FindFriendActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Opened here so the three fields are non-null before the first onBindViewHolder, which
        // calls close on them before requerying, and before onResume calls isClosed on two of
        // them.
        resultset = dataBaseHelper.getFriends();
        requests = dataBaseHelper.getFriendsReq();
        user_requests = dataBaseHelper.getMySentReq();
        adViewFlipper = findViewById(R.id.adViewFlipper);
        nodataTV = findViewById(R.id.nodataTV);
        progressBar = findViewById(R.id.progressBar);
        // Hidden at start; only searchFriends shows it, and both of its listeners hide it again.
        progressBar.setVisibility(View.GONE);
        // When online at start, only the sent-request table is refreshed. Friends and incoming
        // requests are fetched only from the refresh menu or after row actions, and no search runs
        // until the button is pressed. When offline, a notice the user must tap OK on is shown and
        // nothing is fetched.
        if (HTTPRequestQueue.isOnline(FindFriendActivity.this)) {
            fetchMySentRequests();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
            builder.setMessage(R.string.internet_unavailable);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            // setCancelable(false) keeps back and outside taps from closing the notice, so only OK
            // dismisses it. The no-title feature is requested before show, as Android requires
            // window features to be set before the window content is created.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }

        // Columns are read by position: 0 id, 1 title, 2 photo name, 3 target url, 4 description.
        // The loop is bounded by getCount, so an empty table leaves addsList empty and the flipper
        // hidden.
        final Cursor getadvsCursor = dataBaseHelper.getAdvs();
        addsList = new ArrayList<AddsBeans>();
        getadvsCursor.moveToFirst();
        for (int i = 0; i < getadvsCursor.getCount(); i++) {
            AddsBeans addsBeans = new AddsBeans();
            addsBeans.setAdvt_id(getadvsCursor.getInt(0));
            addsBeans.setAdvt_title(getadvsCursor.getString(1));
            addsBeans.setAdvt_photo(getadvsCursor.getString(2));
            addsBeans.setAdvt_url(getadvsCursor.getString(3));
            addsBeans.setAdvt_disc(getadvsCursor.getString(4));
            addsList.add(addsBeans);
            getadvsCursor.moveToNext();
        }
        // The cursor is closed once every row has been copied into beans; nothing reads it
        // afterwards.
        getadvsCursor.close();
        // addsList was just created, so it cannot be null here and the size check alone decides.
        // The existing pages are removed first, and the list is shuffled by Constants.shuffleList
        // before pages are made, so the page order follows the shuffled list.
        if (addsList != null && addsList.size() > 0) {
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            Constants.shuffleList(addsList);

            for (final AddsBeans add : addsList) {
                // Inflated with a null parent, so the page's root layout parameters are not
                // resolved against the flipper; the page is attached afterwards by addView.
                View view = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView addphotoNIV = view.findViewById(R.id.addphotoNIV);
                TextView addTitleTV = view.findViewById(R.id.addTitleTV);
                TextView addDescTV = view.findViewById(R.id.addDescTV);

                // The photo name is percent-encoded and appended to the fixed advert photo path.
                // The same string is passed to AdvertiseActivity below, so that screen can load
                // the same image.
                imageLoader.displayImage("https://www.kidsportal.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"), addphotoNIV);
                addTitleTV.setText(add.getAdvt_title());
                addDescTV.setText(add.getAdvt_disc());
                // The listener captures the final loop variable add, so each page opens
                // AdvertiseActivity with its own advert's id, title, description, photo and link.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FindFriendActivity.this, AdvertiseActivity.class);
                        intent.putExtra("advt_id", add.getAdvt_id());
                        intent.putExtra("advt_title", add.getAdvt_title());
                        intent.putExtra("advt_desc", add.getAdvt_disc());
                        intent.putExtra("advt_photo", "https://www.kidsportal.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"));
                        intent.putExtra("advt_url", add.getAdvt_url());
                        startActivity(intent);
                    }
                });
                adViewFlipper.addView(view);

            }
            // With a single page, each flip shows that same page again, so the in and out
            // animations are cleared to keep the flip interval from replaying them on it.
            if (addsList.size() == 1) {
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            // Flipping starts only when at least one page was added; otherwise the flipper is
            // hidden.
            adViewFlipper.startFlipping();
        } else {
            adViewFlipper.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the refresh item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh fires all three table syncs and a new search at the same moment. Volley may
        // finish them in any order, so rows can be bound before the tables update; later binds
        // requery them. The search sends whatever is in the box, and this path checks neither for
        // empty text nor for connectivity, unlike onClick.
        if (item.getItemId() == R.id.refresh) {
            fetchMySentRequests();
            fetchFriends();
            fetchRequests();
            searchFriends();

        }
        // The refresh item is not marked as consumed; the superclass result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors the current user's sent friend requests into SQLite and stores their number as
     * user_request_count. The table is cleared whenever a non-empty reply arrives, so requests the
     * server no longer returns disappear locally. An empty reply or a network error leaves both
     * the table and the count as they were; errors are only logged.
     */
    public void fetchMySentRequests() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    Log.d("Requests Response ->", response);
                    // An exact No Records reply means no sent requests: the count is set to zero
                    // and the table emptied.
                    if (response.equals("No Records")) {
                        prefsEdit.putInt("user_request_count", 0);
                        prefsEdit.commit();
                        dataBaseHelper.deleteMySentRequestTable();
                    } else {
                        // The server replies with a bare array; wrap it so it parses as an object.
                        response = "{user_requests:" + response + "}";
                        // The table is cleared before parsing, so a reply that fails to parse
                        // leaves it empty or only partly filled, not holding the older rows.
                        dataBaseHelper.deleteMySentRequestTable();
                        try {
                            // Example: a reply holding two objects becomes {user_requests:[...]};
                            // org.json accepts the unquoted key, jArray.length() is 2, and
                            // user_request_count is committed as 2 before the two rows are
                            // inserted.
                            JSONObject jObj = new JSONObject(response);
                            JSONArray jArray = jObj.getJSONArray("user_requests");
                            prefsEdit.putInt("user_request_count", jArray.length());
                            // commit writes the preference synchronously on the calling thread;
                            // its boolean result is not checked.
                            prefsEdit.commit();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObj = jArray.getJSONObject(i);
                                int friend_req_id = jsonObj.getInt("friend_req_id");
                                int sent_to = jsonObj.getInt("sent_to");
                                int sent_from = jsonObj.getInt("sent_from");
                                String profile_img = jsonObj.getString("profile_img");
                                String child_name = jsonObj.getString("child_name");
                                // Each row stores the request id, both user ids, the name and the
                                // image. The insert result is only logged, so a failed insert
                                // leaves that request missing until the next sync.
                                if (dataBaseHelper.insertMySentReq(friend_req_id, sent_to, sent_from, child_name, profile_img)) {
                                    Log.d("Service reply :", "Friends Data Inserted");
                                } else {
                                    Log.d("Service reply :", "Friends Data Not Inserted");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // A failed sync is only logged; nothing is shown to the user and the local table
                // is untouched.
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("req", "retrieve_user_request");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                Log.d("Params---------------", ": " + params.toString());
                params.put("key", "YOUR_API_KEY");
                return params;
            }
        };
        // Every request in this class uses HTTPRequestQueue.retryPolicy, so timeout and retry
        // count are set in one place.
        strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(strReq);
    }

    /**
     * Sends the box text to the server and rebuilds the list from the reply. The button stays
     * disabled and the bar visible until one of the two listeners runs, so the button cannot start
     * a second search meanwhile; the refresh menu and the row actions call this method regardless.
     */
    private void searchFriends() {
        progressBar.setVisibility(View.VISIBLE);
        searchBtn.setEnabled(false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                searchBtn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                if (response != null && !response.equals("")) {
                    Log.d("Response->", response);
                    // Uses contains, so any reply with No Records in it counts as no matches: the
                    // list is hidden and the empty-state text shown. The previous adapter stays
                    // attached but invisible.
                    if (response.contains("No Records")) {
                        nodataTV.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        nodataTV.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Wrapped the same way as the sent-request reply, with the key friends. A
                        // fresh list and a fresh adapter are made on every parsed reply, so the
                        // scroll position and all row states start over.
                        response = "{friends:" + response + "}";
                        searchFriendList = new ArrayList<FriendRequestBean>();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONArray jArray = jObj.getJSONArray("friends");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObj = jArray.getJSONObject(i);
                                FriendRequestBean friendBean = new FriendRequestBean();
                                // The reply's user_id becomes the bean's friend id. Bind and the
                                // click handlers compare it with ids in the local tables and use
                                // it to build photo paths.
                                friendBean.setFriend_id(jsonObj.getInt("user_id"));
                                friendBean.setFriendProfileImg(jsonObj.getString("profile_img"));
                                friendBean.setFriendCoverImg(jsonObj.getString("cover_img"));
                                friendBean.setFriendName(jsonObj.getString("child_name"));
                                friendBean.setNick_name(jsonObj.getString("nickname"));
                                friendBean.setCity(jsonObj.getString("district_name"));
                                friendBean.setState(jsonObj.getString("state_name"));
                                // The tagline arrives HTML-escaped twice, so it is decoded twice.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    friendBean.setTagline(Html.fromHtml(Html.fromHtml(jsonObj.getString("tagline"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                } else {
                                    friendBean.setTagline(Html.fromHtml(Html.fromHtml(jsonObj.getString("tagline")).toString()).toString());
                                }
                                searchFriendList.add(friendBean);
                            }
                            // If parsing fails part way, the exception is logged and the old
                            // adapter stays attached, while the list view was already made visible
                            // above.
                            adapter = new SearchAdapter(searchFriendList);
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Restores the button and hides the bar just as the success path does, so a failed
                // search can be retried, then shows the slow-connection notice.
                searchBtn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                Log.e("Volley", error.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                builder.setMessage(R.string.slow_internet_connection);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("req", "serch_friends");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                // The text is read when Volley builds the body, so it is the box's content at send
                // time rather than at the tap.
                params.put("search_string", searchET.getText().toString());
                Log.d("Params---------------", ": " + params.toString());
                params.put("key", "YOUR_API_KEY");
                return params;
            }
        };
        strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(strReq);
    }

    @Override
    public void onClick(final View view) {
        // An empty box shows a notice and sends nothing. Text made only of spaces is not equal to
        // the empty string, so it is searched.
        if (searchET.getText().toString().equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
            builder.setMessage(R.string.enter_search_string);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } else {
            // Connectivity is checked before each search from the button; when offline the
            // unavailable notice replaces the request.
            if (HTTPRequestQueue.isOnline(FindFriendActivity.this)) {
                searchFriends();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                builder.setMessage(R.string.internet_unavailable);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        }
    }

    /**
     * Binds search results to rows whose one visible action is chosen from the local friends and
     * request tables, and sends each row's action from its ViewHolder. friendList is the list
     * passed in, not a copy, so removals here also change searchFriendList.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
        ArrayList<FriendRequestBean> friendList;
        /**
         * Spinner labels, rebuilt on each bind. Their order matters: onItemSelected maps index 1
         * to Family, 2 to Friend and 3 to Reject.
         */
        ArrayList<String> confirmAsList;
        ArrayAdapter<String> listAdapter;

        /**
         * One holder per visible row acts as the listener for its buttons, card, photo and
         * spinner. Each handler finds its bean through getAdapterPosition when the event fires, so
         * it follows the row after items are inserted or removed.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener {
            ImageView friendProfileImgNIV;
            TextView friendNameTV, taglineTV, friendAddressTV;
            TextView sendReqBtn, unfrndBtn, cancel_reqBtn;
            Spinner confirmSpinner;
            CardView cardView;

            /**
             * Looks up every child view once and registers this holder on each clickable part. The
             * card click is the fallback branch of onClick, the one that opens a profile.
             */
            public ViewHolder(View view) {
                super(view);
                friendProfileImgNIV = view.findViewById(R.id.friendProfileImgNIV);
                friendProfileImgNIV.setOnClickListener(this);
                friendNameTV = view.findViewById(R.id.friendNameTV);
                taglineTV = view.findViewById(R.id.taglineTV);
                friendAddressTV = view.findViewById(R.id.friendAddressTV);
                sendReqBtn = view.findViewById(R.id.sendReqBtn);
                sendReqBtn.setOnClickListener(this);
                unfrndBtn = view.findViewById(R.id.unfrndBtn);
                unfrndBtn.setOnClickListener(this);
                cancel_reqBtn = view.findViewById(R.id.cancel_reqBtn);
                cancel_reqBtn.setOnClickListener(this);
                confirmSpinner = view.findViewById(R.id.confirmSpinner);
                confirmSpinner.setOnItemSelectedListener(this);
                cardView = view.findViewById(R.id.card_view);
                cardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Branches on the clicked view's id. Anything other than the three buttons and the
                // photo is the card and opens a profile.
                if (view.getId() == R.id.sendReqBtn) {
                    if (HTTPRequestQueue.isOnline(FindFriendActivity.this)) {
                        sendRequest();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                        builder.setMessage(R.string.internet_unavailable);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                } else if (view.getId() == R.id.cancel_reqBtn) {
                    if (HTTPRequestQueue.isOnline(FindFriendActivity.this)) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FindFriendActivity.this);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                // The position is read when Yes is tapped, so the id belongs to
                                // whatever row the holder shows at that moment.
                                cancelRequest(String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()));
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }

                        });
                        builder.setMessage(R.string.unfrnd_cnfirmation);
                        android.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                        builder.setMessage(R.string.internet_unavailable);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }

                } else if (view.getId() == R.id.unfrndBtn) {
                    if (HTTPRequestQueue.isOnline(FindFriendActivity.this)) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FindFriendActivity.this);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                unfriend(String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()));
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }

                        });
                        builder.setMessage(R.string.unfrnd_cnfirmation);
                        android.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                        builder.setMessage(R.string.internet_unavailable);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                } else {
                    if (view.getId() == R.id.friendProfileImgNIV) {
                        Intent imageIntent = new Intent(FindFriendActivity.this, ShowImageActivity.class);
                        // Builds the full profile photo path from the friend id and the encoded
                        // image name, the same path that bind loads, and passes it to
                        // ShowImageActivity.
                        imageIntent.putExtra("img_name", "https://www.kidsportal.example/manager/photos/" + friendList.get(getAdapterPosition()).getFriend_id() + "/my_profile/" + Uri.encode(friendList.get(getAdapterPosition()).getFriendProfileImg(), "utf-8"));
                        startActivity(imageIntent);
                    } else {
                        // Scans the friends cursor from its first row, comparing column 0 with the
                        // row's id. A match copies column 5 into the bean as its friend type and
                        // opens FriendUserActivity; no match opens ViewFriendProfileActivity, and
                        // the bean's existing friend type is sent unchanged.
                        boolean isFriend = false;
                        resultset.moveToFirst();
                        for (int i = 0; i < resultset.getCount(); i++) {
                            if (friendList.get(getAdapterPosition()).getFriend_id() == resultset.getInt(0)) {
                                isFriend = true;
                                friendList.get(getAdapterPosition()).setFriend_type(resultset.getString(5));
                                break;
                            }
                            resultset.moveToNext();
                        }
                        Intent intent;
                        if (!isFriend) {
                            intent = new Intent(FindFriendActivity.this, ViewFriendProfileActivity.class);
                        } else {
                            intent = new Intent(FindFriendActivity.this, FriendUserActivity.class);
                        }
                        // Every field of the bean is passed as an extra, and parent_class carries
                        // this activity's class name.
                        intent.putExtra("user_id", friendList.get(getAdapterPosition()).getFriend_id());
                        intent.putExtra("profile_img", friendList.get(getAdapterPosition()).getFriendProfileImg());
                        intent.putExtra("cover_img", friendList.get(getAdapterPosition()).getFriendCoverImg());
                        intent.putExtra("name", friendList.get(getAdapterPosition()).getFriendName());
                        intent.putExtra("nickname", friendList.get(getAdapterPosition()).getNick_name());
                        intent.putExtra("city_name", friendList.get(getAdapterPosition()).getCity());
                        intent.putExtra("state_name", friendList.get(getAdapterPosition()).getState());
                        intent.putExtra("tagline", friendList.get(getAdapterPosition()).getTagline());
                        intent.putExtra("friend_type", friendList.get(getAdapterPosition()).getFriend_type());
                        intent.putExtra("parent_class", FindFriendActivity.class.getName());
                        startActivity(intent);
                    }
                }
            }

            /**
             * Asks again, then, if online, posts unfriend for the current user and frnd_id behind
             * a progress dialog. The local friend and notification rows are deleted, and the
             * search rerun, only when the user taps OK on the success notice, and those deletions
             * take the id from the holder's current position rather than from frnd_id.
             */
            public void unfriend(final String frnd_id) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FindFriendActivity.this);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        if (HTTPRequestQueue.isOnline(FindFriendActivity.this)) {
                            // ProgressDialog.show with indeterminate false and cancelable true:
                            // back closes the spinner, but the request still runs and its listener
                            // still fires.
                            final ProgressDialog loading = ProgressDialog.show(FindFriendActivity.this, "Loading...", "Please wait...", false, true);
                            StringRequest strReq = new StringRequest(Request.Method.POST,
                                    "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    // The progress dialog is closed before the reply is checked,
                                    // so even an empty reply, which shows no notice, does not
                                    // leave it open.
                                    loading.dismiss();
                                    if (response != null && !response.equals("")) {
                                        Log.d("Response->", response);
                                        // Any reply containing Success counts as success; any
                                        // other non-empty reply shows the retry notice.
                                        if (response.contains("Success")) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                            builder.setMessage(R.string.successfull);
                                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.dismiss();
                                                    // Runs when OK is tapped, so the local tables change
                                                    // only then. searchFriends then rebuilds the list,
                                                    // and its rows are bound against the updated friends
                                                    // table.
                                                    if (dataBaseHelper.deleteFriend(String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()))) {
                                                        Log.d("friend Delete :", "friend deleted");
                                                    }
                                                    dataBaseHelper.deleteNotificationForFriend(String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()));
                                                    searchFriends();
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.setCancelable(false);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.show();
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                            builder.setMessage(R.string.retry);
                                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.setCancelable(false);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.show();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(final VolleyError error) {
                                    // A network error closes the progress dialog and shows the
                                    // slow-connection notice; the local tables are left alone.
                                    loading.dismiss();
                                    Log.e("Volley", error.toString());
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                    builder.setMessage(R.string.slow_internet_connection);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // The current user goes in user_id and the other person in
                                    // friend_id.
                                    params.put("req", "unfriend");
                                    params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                                    params.put("friend_id", frnd_id);
                                    Log.d("Params---------------", ": " + params.toString());
                                    params.put("key", "YOUR_API_KEY");
                                    return params;
                                }
                            };
                            strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                            queue.add(strReq);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                            builder.setMessage(R.string.internet_unavailable);
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.show();
                        }
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }

                });
                builder.setMessage(R.string.unfrnd_cnfirmation);
                android.app.AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
            }

            /**
             * Withdraws the current user's request to id: sent_to is the row's user and sent_from
             * the current user. On success the row switches to the send button at once, the local
             * sent-request row with the bean's request id is deleted, and both the sent-request
             * table and the search are refetched.
             */
            public void cancelRequest(final String id) {
                final ProgressDialog loading = ProgressDialog.show(FindFriendActivity.this, "Processing...", "Please wait...", false, true);
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("Success")) {
                                // The row's buttons change straight away, before the refetch and
                                // the new search come back.
                                cancel_reqBtn.setVisibility(View.GONE);
                                sendReqBtn.setVisibility(View.VISIBLE);
                                confirmSpinner.setVisibility(View.GONE);
                                unfrndBtn.setVisibility(View.GONE);
                                // The request id was stored in the bean by onBindViewHolder from
                                // column 0 of the sent-request cursor when it found this user
                                // there.
                                dataBaseHelper.deleteMySentReq(friendList.get(getAdapterPosition()).getRequestId());
                                // The local row is deleted first, so a bind that runs before
                                // fetchMySentRequests answers already shows send rather than
                                // cancel for this user.
                                fetchMySentRequests();
                                searchFriends();
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("req", "delete_friend_request");
                        params.put("sent_to", id);
                        params.put("sent_from", sharedPreferences.getString("user_id", "-1"));
                        Log.d("Params---------------", ": " + params.toString());
                        params.put("key", "YOUR_API_KEY");
                        return params;
                    }
                };
                strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(strReq);
            }


            /**
             * Sends a request from the current user to this row's user. On success the row shows
             * cancel, the row is removed from friendList and from the list shown, and requests,
             * sent requests and the search are all refreshed.
             */
            public void sendRequest() {
                // Posts send_friend_request from the current user to the row's user behind a
                // cancelable progress dialog; the target id is read in getParams from the holder's
                // position.
                final ProgressDialog loading = ProgressDialog.show(FindFriendActivity.this, "Loading...", "Please wait...", false, true);
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("Success")) {
                                // The row's buttons switch to cancel before the row itself is
                                // removed just below.
                                cancel_reqBtn.setVisibility(View.VISIBLE);
                                sendReqBtn.setVisibility(View.GONE);
                                confirmSpinner.setVisibility(View.GONE);
                                unfrndBtn.setVisibility(View.GONE);
                                // The position is read once into a local, then used both to remove
                                // the bean and to tell the adapter which row left, so the list and
                                // the adapter stay in step.
                                int position = getAdapterPosition();
                                friendList.remove(position);
                                notifyItemRemoved(position);
                                // Incoming and sent requests are refetched and the search rerun;
                                // the new search replaces this adapter and its list once it
                                // answers.
                                fetchRequests();
                                fetchMySentRequests();
                                searchFriends();
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                builder.setMessage(R.string.request_sent);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();

                                    }

                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // A network error closes the progress dialog and shows the slow-connection
                        // notice; the row stays unchanged.
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("req", "send_friend_request");
                        params.put("sent_from", sharedPreferences.getString("user_id", "-1"));
                        // Read when the body is built, which happens before this request's own
                        // listener removes the row, so it still names the row that was tapped.
                        params.put("sent_to", String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()));
                        Log.d("Params---------------", ": " + params.toString());
                        params.put("key", "YOUR_API_KEY");
                        return params;
                    }
                };
                strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(strReq);
            }


            /**
             * Also called for the initial selection after setAdapter in bind, which is index 0 and
             * sends nothing. When offline, a choice is ignored without any notice.
             */
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos, final long id) {
                if (HTTPRequestQueue.isOnline(FindFriendActivity.this)) {
                    // Position 0 is the "Confirm As" hint and triggers nothing.
                    if (pos == 1) {
                        // Family and Friend both accept the incoming request through addRequestAs;
                        // only the friend_type sent differs.
                        addRequestAs("Family", String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()));
                    } else if (pos == 2) {
                        addRequestAs("Friend", String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()));
                    } else if (pos == 3) {
                        // Reject reuses delete_friend_request with the roles swapped compared with
                        // cancelRequest: the row's user is sent_from and the current user is
                        // sent_to, so the incoming request is removed rather than one the user
                        // sent.
                        final ProgressDialog loading = ProgressDialog.show(FindFriendActivity.this, "Processing...", "Please wait...", false, true);
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                loading.dismiss();
                                if (response != null && !response.equals("")) {
                                    Log.d("Response->", response);
                                    if (response.contains("Success")) {
                                        // On success the row offers send again, since the two
                                        // users are no longer linked by any request.
                                        cancel_reqBtn.setVisibility(View.GONE);
                                        confirmSpinner.setVisibility(View.GONE);
                                        unfrndBtn.setVisibility(View.GONE);
                                        sendReqBtn.setVisibility(View.VISIBLE);
                                        // This request id comes from column 0 of the
                                        // incoming-request cursor, stored during bind when the
                                        // user was found there; the local row is deleted before
                                        // fetchRequests replies.
                                        dataBaseHelper.deleteFriendReq(friendList.get(getAdapterPosition()).getRequestId());
                                        fetchRequests();
                                        searchFriends();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                        builder.setMessage(R.string.successfull);
                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.dismiss();
                                            }

                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.setCancelable(false);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.show();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                        builder.setMessage(R.string.retry);
                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.setCancelable(false);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                loading.dismiss();
                                Log.e("Volley", error.toString());
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                builder.setMessage(R.string.slow_internet_connection);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                // The row's user is the sender and the current user the receiver,
                                // matching how fetchRequests asks for requests sent to the current
                                // user.
                                params.put("req", "delete_friend_request");
                                params.put("sent_from", String.valueOf(friendList.get(getAdapterPosition()).getFriend_id()));
                                params.put("sent_to", sharedPreferences.getString("user_id", "-1"));
                                Log.d("Params---------------", ": " + params.toString());
                                params.put("key", "YOUR_API_KEY");
                                return params;
                            }
                        };
                        strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                        queue.add(strReq);
                    }
                }
            }

            /**
             * Accepts sender_id's request with the type confirmAs: user_id is the sender and
             * friend_id the current user. On success the row switches to unfriend, the local
             * incoming row is deleted, and friends, requests and the search are refetched so later
             * binds find the new friend.
             */
            public void addRequestAs(final String confirmAs, final String sender_id) {
                final ProgressDialog loading = ProgressDialog.show(FindFriendActivity.this, "Loading...", "Please wait...", false, true);
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);
                            if (response.contains("Success")) {
                                // Only unfriend stays visible, matching what bind shows for a
                                // friend.
                                cancel_reqBtn.setVisibility(View.GONE);
                                confirmSpinner.setVisibility(View.GONE);
                                unfrndBtn.setVisibility(View.VISIBLE);
                                sendReqBtn.setVisibility(View.GONE);
                                // Uses the incoming request id stored in the bean during bind, as
                                // Reject does.
                                dataBaseHelper.deleteFriendReq(friendList.get(getAdapterPosition()).getRequestId());
                                fetchFriends();
                                fetchRequests();
                                searchFriends();
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }

                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindFriendActivity.this);
                        builder.setMessage(R.string.slow_internet_connection);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // friend_type carries the Family or Friend value picked in the spinner.
                        params.put("req", "accept_friend_request");
                        params.put("user_id", sender_id);
                        params.put("friend_id", sharedPreferences.getString("user_id", "-1"));
                        params.put("friend_type", confirmAs);
                        Log.d("Params---------------", ": " + params.toString());
                        params.put("key", "YOUR_API_KEY");
                        return params;
                    }
                };
                strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(strReq);
            }

            /**
             * Required by the interface; a cleared selection sends nothing.
             */
            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }

        }

        /**
         * Keeps the given list by reference; ViewHolder removals act directly on it.
         */
        public SearchAdapter(ArrayList<FriendRequestBean> friendList) {
            this.friendList = friendList;
        }

        @Override
        public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_find_friend, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Requeried on each bind, so every row sees the tables as they are at that moment,
            // including changes made by the fetch methods. The previous cursors are closed first.
            resultset.close();
            requests.close();
            user_requests.close();
            resultset = dataBaseHelper.getFriends();
            requests = dataBaseHelper.getFriendsReq();
            user_requests = dataBaseHelper.getMySentReq();
            // Each cursor is rewound once here and then only moved forward by the scans below,
            // each scan stopping at its matching row.
            resultset.moveToFirst();
            requests.moveToFirst();
            user_requests.moveToFirst();
            // Drop any cached copy so the latest profile picture is loaded.
            final String url = "https://www.kidsportal.example/manager/photos/" + friendList.get(position).getFriend_id() + "/my_profile/" + Uri.encode(friendList.get(position).getFriendProfileImg());
            // Both encodings give the same string: the second argument of Uri.encode names
            // characters to leave unencoded, and the letters, digit and hyphen in utf-8 are never
            // encoded anyway, so the cache entries dropped here are the ones displayImage uses
            // below.
            File file = imageLoader.getDiskCache().get(url);
            if (file.exists()) {
                file.delete();
            }
            // Removing the entry from both the memory and the disk cache makes displayImage fetch
            // the photo over the network again, on every bind.
            MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
            imageLoader.displayImage("https://www.kidsportal.example/manager/photos/" + friendList.get(position).getFriend_id() + "/my_profile/" + Uri.encode(friendList.get(position).getFriendProfileImg(), "utf-8"), holder.friendProfileImgNIV);
            // The name is shown as name (nickname) and the address as state, city.
            holder.friendNameTV.setText(friendList.get(position).getFriendName() + " (" + friendList.get(position).getNick_name() + ")");
            holder.friendAddressTV.setText(friendList.get(position).getState() + ", " + friendList.get(position).getCity());
            holder.taglineTV.setText(friendList.get(position).getTagline());
            // The default is the send button. The checks below run in order and each later match
            // overrides the earlier ones: own row hides all, friend shows unfriend, incoming
            // request shows the spinner, sent request shows cancel. Example: a user found both
            // among friends and in sent requests ends with only cancel visible.
            holder.sendReqBtn.setVisibility(View.VISIBLE);
            holder.cancel_reqBtn.setVisibility(View.GONE);
            holder.unfrndBtn.setVisibility(View.GONE);
            holder.confirmSpinner.setVisibility(View.GONE);
            // Integer.parseInt requires the stored user_id to be numeric; with none stored, the
            // row's id is compared with -1. The own row keeps every action hidden unless a later
            // check matches its id.
            if (friendList.get(position).getFriend_id() == Integer.parseInt(sharedPreferences.getString("user_id", "-1"))) {
                holder.sendReqBtn.setVisibility(View.GONE);
                holder.cancel_reqBtn.setVisibility(View.GONE);
                holder.unfrndBtn.setVisibility(View.GONE);
                holder.confirmSpinner.setVisibility(View.GONE);
            }
            boolean isFriend = false;
            // Linear scan of column 0 of the friends cursor; with n friends, each bind costs up to
            // n comparisons.
            for (int i = 0; i < resultset.getCount(); i++) {
                if (friendList.get(position).getFriend_id() == resultset.getInt(0)) {
                    isFriend = true;
                    break;
                }
                resultset.moveToNext();
            }
            if (isFriend) {
                holder.sendReqBtn.setVisibility(View.GONE);
                holder.cancel_reqBtn.setVisibility(View.GONE);
                holder.unfrndBtn.setVisibility(View.VISIBLE);
                holder.confirmSpinner.setVisibility(View.GONE);
            }
            boolean isrequestFriend = false;
            for (int i = 0; i < requests.getCount(); i++) {
                // Column 2 of the incoming-request cursor is compared with the row's id; on a
                // match, column 0 becomes the bean's request id, which Reject and accept later
                // use.
                if (friendList.get(position).getFriend_id() == requests.getInt(2)) {
                    isrequestFriend = true;
                    friendList.get(position).setRequestId(requests.getString(0));
                    break;
                }
                requests.moveToNext();
            }
            if (isrequestFriend) {
                holder.sendReqBtn.setVisibility(View.GONE);
                holder.cancel_reqBtn.setVisibility(View.GONE);
                holder.unfrndBtn.setVisibility(View.GONE);
                holder.confirmSpinner.setVisibility(View.VISIBLE);
            }
            boolean isrequestedFriend = false;
            for (int i = 0; i < user_requests.getCount(); i++) {
                // Column 1 of the sent-request cursor is compared with the row's id. A match
                // overwrites the request id with the sent request's, used by cancelRequest, so
                // when a user is in both request tables the sent one's id is kept.
                if (friendList.get(position).getFriend_id() == user_requests.getInt(1)) {
                    isrequestedFriend = true;
                    friendList.get(position).setRequestId(user_requests.getString(0));
                    break;
                }
                user_requests.moveToNext();
            }
            if (isrequestedFriend) {
                holder.sendReqBtn.setVisibility(View.GONE);
                holder.cancel_reqBtn.setVisibility(View.VISIBLE);
                holder.unfrndBtn.setVisibility(View.GONE);
                holder.confirmSpinner.setVisibility(View.GONE);
            }
            // The spinner gets a fresh adapter on every bind, which resets its selection to index
            // 0, so a choice made in a recycled row does not carry over.
            confirmAsList = new ArrayList<String>();
            confirmAsList.add("Confirm As");
            confirmAsList.add((char) 0x2713 + " Family");
            confirmAsList.add((char) 0x2713 + " Friend");
            confirmAsList.add((char) 0x274c + " Reject");
            listAdapter = new ArrayAdapter<String>(FindFriendActivity.this, android.R.layout.simple_spinner_item, confirmAsList);
            listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.confirmSpinner.setAdapter(listAdapter);
        }

        @Override
        public int getItemCount() {
            return friendList.size();
        }


    }

    /**
     * Syncs requests addressed to the current user into SQLite. Unlike the other two syncs, a
     * normal reply does not clear the table: each request id is looked up and updated if present
     * or inserted if not, so requests the server stops returning stay locally until a No Records
     * reply empties the table.
     */
    public void fetchRequests() {
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("Requests Response ->", response);
                            // An exact No Records reply zeroes request_count and empties the
                            // incoming-request table.
                            if (response.equals("No Records")) {
                                prefsEdit.putInt("request_count", 0);
                                prefsEdit.commit();
                                dataBaseHelper.deleteRequestTable();
                            } else {
                                response = "{requests:" + response + "}";
                                Cursor resultsReq;
                                // Opened once and rewound for every reply entry. Example: with 3
                                // local ids and 2 reply entries, at most 6 comparisons decide
                                // insert or update.
                                resultsReq = dataBaseHelper.getFriendsReqId();
                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    JSONArray jArray = jObj.getJSONArray("requests");
                                    // request_count is the number of entries in this reply, not
                                    // the number of local rows.
                                    prefsEdit.putInt("request_count", jArray.length());
                                    prefsEdit.commit();
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jsonObj = jArray.getJSONObject(i);
                                        int friend_req_id = jsonObj.getInt("friend_req_id");
                                        int sent_to = jsonObj.getInt("sent_to");
                                        int sent_from = jsonObj.getInt("sent_from");
                                        String profile_img = jsonObj.getString("profile_img");
                                        String child_name = jsonObj.getString("child_name");
                                        resultsReq.moveToFirst();
                                        boolean isFound = false;
                                        for (int j = 0; j < resultsReq.getCount(); j++) {
                                            if (friend_req_id == resultsReq.getInt(0)) {
                                                isFound = true;
                                                break;
                                            }
                                            resultsReq.moveToNext();
                                        }
                                        // A request id not found in column 0 of the id cursor is
                                        // inserted; a found one has its row overwritten with the
                                        // reply's values.
                                        if (!isFound) {
                                            if (dataBaseHelper.insertFriendReq(friend_req_id, sent_to, sent_from, child_name, profile_img)) {
                                                Log.d("Service reply :", "Friends Data Inserted");
                                            } else {
                                                Log.d("Service reply :", "Friends Data Not Inserted");
                                            }
                                        } else {
                                            if (dataBaseHelper.updateFriendReq(friend_req_id, sent_to, sent_from, child_name, profile_img)) {
                                                Log.d("Service reply :", "Friends Data Updated");
                                            } else {
                                                Log.d("Service reply :", "Friends Data Not Updated");
                                            }
                                        }
                                    }
                                    resultsReq.close();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Only logged; the table and request_count keep their previous values.
                        Log.e("Volley", error.toString());

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("req", "friend_request_retrive");
                        // Asks for requests whose receiver is the current user.
                        params.put("sent_to", sharedPreferences.getString("user_id", "-1"));
                        Log.d("Params---------------", ": " + params.toString());
                        params.put("key", "YOUR_API_KEY");
                        return params;
                    }
                };
                strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(strReq);
    }

    /**
     * Syncs the current user's friends into SQLite. Any non-empty reply clears the table; each
     * entry then has its tagline decoded as in searchFriends and is inserted or updated by its
     * friend id. friend_count is set to the reply's length, or to zero for No Records.
     */
    public void fetchFriends() {
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://www.kidsportal.example/android_json2/json_response", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("Friends  Response->", response);
                            if (response.equals("No Records")) {
                                prefsEdit.putInt("friend_count", 0);
                                prefsEdit.commit();
                                dataBaseHelper.deleteFriendsTable();
                            } else {
                                dataBaseHelper.deleteFriendsTable();
                                Cursor resultsF;
                                response = "{friends:" + response + "}";
                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    JSONArray jArray = jObj.getJSONArray("friends");
                                    prefsEdit.putInt("friend_count", jArray.length());
                                    prefsEdit.commit();
                                    int count = jArray.length();
                                    resultsF = dataBaseHelper.getFriendsId();
                                    for (int i = 0; i < count; i++) {
                                        JSONObject jsonObj = jArray.getJSONObject(i);
                                        // The reply's friend_id is stored as the friend's id,
                                        // which bind and the card click match against the row ids.
                                        int user_id = jsonObj.getInt("friend_id");
                                        String profile_img = jsonObj.getString("profile_img");
                                        String cover_img = jsonObj.getString("cover_img");
                                        String child_name = jsonObj.getString("child_name");
                                        String nickname = jsonObj.getString("nickname");
                                        String friend_type = jsonObj.getString("friend_type");
                                        String tagline;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            tagline = Html.fromHtml(Html.fromHtml(jsonObj.getString("tagline"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                        } else {
                                            tagline = Html.fromHtml(Html.fromHtml(jsonObj.getString("tagline")).toString()).toString();
                                        }
                                        String state_name = jsonObj.getString("state_name");
                                        String district_name = jsonObj.getString("district_name");
                                        resultsF.moveToFirst();
                                        boolean isFound = false;
                                        // Scans column 0 of the id cursor for this friend; the
                                        // result picks insertFriend or updateFriend, both given
                                        // the same nine values.
                                        for (int j = 0; j < resultsF.getCount(); j++) {
                                            if (user_id == resultsF.getInt(0)) {
                                                isFound = true;
                                                break;
                                            }
                                            resultsF.moveToNext();
                                        }
                                        if (!isFound) {
                                            if (dataBaseHelper.insertFriend(user_id, child_name, profile_img, cover_img, nickname, tagline, state_name, district_name, friend_type)) {
                                                Log.d("Service reply :", "Friends Data Inserted");
                                            } else {
                                                Log.d("Service reply :", "Friends Data Not Inserted");
                                            }
                                        } else {
                                            if (dataBaseHelper.updateFriend(user_id, child_name, profile_img, cover_img, nickname, tagline, state_name, district_name, friend_type)) {
                                                Log.d("Service reply :", "Friends Data Updated");
                                            } else {
                                                Log.d("Service reply :", "Friends Data Not Updated");
                                            }
                                        }
                                    }
                                    resultsF.close();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Only logged; the friends table and friend_count keep their previous
                        // values.
                        Log.e("Volley", error.toString());

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("req", "friend_retrive");
                        params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                        Log.d("Params---------------", ": " + params.toString());
                        params.put("key", "YOUR_API_KEY");
                        return params;
                    }
                };
                strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(strReq);
    }

    @Override
    protected void onStop() {
        // Closes the friends and incoming-request cursors when the screen leaves view; onResume or
        // the next bind opens them again.
        resultset.close();
        requests.close();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Reopens only cursors that onStop closed, so the card click's scan of resultset has rows
        // to read after the user returns to this screen.
        if(resultset.isClosed()){
            resultset = dataBaseHelper.getFriends();
        }
        if(requests.isClosed()){
            requests = dataBaseHelper.getFriendsReq();
        }
        super.onResume();
    }
}
