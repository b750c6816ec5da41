/*
 * Shows the friends of the user stored in preferences as a searchable list, with a rotating strip
 * of ads above it. On creation it fills the list and the ad pages from the local SQLite cache,
 * and, when online, also queues a request whose parsed response replaces the list, rewrites the
 * cached friends table and stores the friend count. The inner adapter keeps the full list plus a
 * filtered view of it, and the search box drives that filter. Each row can open the friend's
 * profile, show the photo full-screen, or unfriend after confirmation, which reloads the list on
 * success.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsActivity extends AppCompatActivity {

    /**
     * Opened from "KSN_Pref"; it supplies the user_id sent with both requests and receives
     * friend_count after each fetch.
     */
    SharedPreferences sharedPreferences;
    /**
     * One editor is kept for the activity's life, and each write through it is followed by
     * commit(), which stores the value synchronously.
     */
    SharedPreferences.Editor prefsEdit;
    private RequestQueue queue;
    /**
     * Replaced with a new list on every fetch response that has records, so adapters created
     * earlier keep pointing at the list they were given.
     */
    private ArrayList<FriendRequestBean> friendList;
    ArrayList<AddsBeans> addsList;
    ViewFlipper adViewFlipper;

    ImageLoader imageLoader;
    TextView nodataTV;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Declared as the base type but only ever assigned a FriendsAdapter, which search() relies on
     * when it casts.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    SQLiteDataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon behaves like the system Back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both requests on this screen go through one shared queue from HTTPRequestQueue, and the
        // image loader below comes from the same helper.
        queue = HTTPRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();

        imageLoader = HTTPRequestQueue.getImageLoader();

        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adViewFlipper = findViewById(R.id.adViewFlipper);
        nodataTV = findViewById(R.id.nodataTV);

        progressBar = findViewById(R.id.progressBar);
        // Hidden until fetchFriends shows it; its success and error callbacks both hide it again.
        progressBar.setVisibility(View.GONE);

        // The network fetch is only queued here. The cached friends are loaded below either way,
        // so an offline user still sees the last saved list behind the dialog.
        if (HTTPRequestQueue.isOnline(this)) {
            fetchFriends();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.internet_unavailable);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            // Not cancelable, so only the OK button closes it; the title feature is requested
            // before show() so the dialog is built without a title area.
            alertDialog.setCancelable(false);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();

        }

        // The column indexes below assume the order getFriends returns: id, name, profile image,
        // cover image, nickname, type, tagline, state, city.
        Cursor cursorObj = dataBaseHelper.getFriends();
        cursorObj.moveToFirst();
        friendList = new ArrayList<FriendRequestBean>();
        Log.d("ResultsetCount ===>", "===============" + cursorObj.getCount());
        // The loop runs getCount() times after moveToFirst, so an empty cursor leaves friendList
        // empty without reading any row.
        for (int i = 0; i < cursorObj.getCount(); i++) {
            FriendRequestBean friendRequestBean = new FriendRequestBean();
            friendRequestBean.setFriend_id(cursorObj.getInt(0));
            friendRequestBean.setFriendName(cursorObj.getString(1));
            friendRequestBean.setFriendProfileImg(cursorObj.getString(2));
            friendRequestBean.setFriendCoverImg(cursorObj.getString(3));
            friendRequestBean.setNick_name(cursorObj.getString(4));
            friendRequestBean.setFriend_type(cursorObj.getString(5));
            friendRequestBean.setTagline(cursorObj.getString(6));
            friendRequestBean.setState(cursorObj.getString(7));
            friendRequestBean.setCity(cursorObj.getString(8));
            friendList.add(friendRequestBean);
            cursorObj.moveToNext();
        }
        // Closed here because every row has been copied into a bean and the cursor is not used
        // after the loop.
        cursorObj.close();

        // Ads are read the same way, in the column order id, title, photo file name, target URL,
        // description.
        Cursor cursor = dataBaseHelper.getAdvs();
        addsList = new ArrayList<AddsBeans>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            AddsBeans addsBeans = new AddsBeans();
            addsBeans.setAdvt_id(cursor.getInt(0));
            addsBeans.setAdvt_title(cursor.getString(1));
            addsBeans.setAdvt_photo(cursor.getString(2));
            addsBeans.setAdvt_url(cursor.getString(3));
            addsBeans.setAdvt_disc(cursor.getString(4));
            addsList.add(addsBeans);
            cursor.moveToNext();
        }
        cursor.close();

        // This adapter shows the cached list until a fetch response replaces it with a new
        // adapter.
        adapter = new FriendsAdapter(friendList);
        recyclerView.setAdapter(adapter);

        if (addsList != null && addsList.size() > 0) {
            // Old pages are cleared first so the flipper holds only the pages built in this pass.
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            Constants.shuffleList(addsList);
            for (AddsBeans addsBeans : addsList) {
                // Inflated with a null parent because the flipper adds the page itself below; the
                // layout root's own layout parameters are therefore not applied.
                View pagerItem = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView addPhotoNIV = pagerItem.findViewById(R.id.addphotoNIV);
                TextView addTitleTV = pagerItem.findViewById(R.id.addTitleTV);
                TextView addDescTV = pagerItem.findViewById(R.id.addDescTV);

                String url = "https://www.app-server.example/manager/photos/advt_photos/";
                // Uri.encode percent-encodes the file name, and its second argument lists
                // characters to leave as they are, so "summer sale.jpg" is appended as
                // "summer%20sale.jpg".
                url += Uri.encode(addsBeans.getAdvt_photo(), "utf-8");
                imageLoader.displayImage(url, addPhotoNIV);

                addTitleTV.setText(addsBeans.getAdvt_title());
                addDescTV.setText(addsBeans.getAdvt_disc());

                // The listener closes over this iteration's addsBeans, so each page opens its own
                // ad, and the photo extra is the same encoded URL the page displays.
                pagerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FriendsActivity.this, AdvertiseActivity.class);
                        intent.putExtra("advt_id", addsBeans.getAdvt_id());
                        intent.putExtra("advt_title", addsBeans.getAdvt_title());
                        intent.putExtra("advt_desc", addsBeans.getAdvt_disc());
                        intent.putExtra("advt_photo", "https://www.app-server.example/manager/photos/advt_photos/" + Uri.encode(addsBeans.getAdvt_photo(), "utf-8"));
                        intent.putExtra("advt_url", addsBeans.getAdvt_url());
                        startActivity(intent);
                    }
                });

                adViewFlipper.addView(pagerItem);
            }
            // With one page, every flip would replay the animations on that same page, so they are
            // removed and the page stays still.
            if (addsList.size() == 1) {
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }

            // Starts automatic cycling through the pages at the flipper's interval.
            adViewFlipper.startFlipping();

        } else {
            // With no stored ads the strip is hidden and takes no layout space.
            adViewFlipper.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.friends_activity_menu, menu);
        // Filter the friend list as the search text changes
        search((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search)));
        return true;
    }

    /**
     * Only text changes filter the list; onQueryTextSubmit returns false, so a submit is left to
     * the SearchView's default handling.
     */
    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each change starts a new filter pass on whichever adapter is current at that moment,
            // so after a reload the search applies to the new list.
            @Override
            public boolean onQueryTextChange(String newText) {
                ((FriendsAdapter) adapter).getFilter().filter(newText);
                return true;
            }
        });
    }

    /**
     * Posts the friend_retrive request and, on a response with records that parses fully, rebuilds
     * friendList, the stored friend_count and the cached friends table, then installs a fresh
     * adapter. It is called from onCreate when online and again after a successful unfriend.
     */
    private void fetchFriends() {
        progressBar.setVisibility(View.VISIBLE);
        String REQ_URL = "https://www.app-server.example/android_json2/json_response";
        StringRequest postReq = new StringRequest(Request.Method.POST, REQ_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);

                        // A null or empty body changes nothing beyond hiding the progress bar.
                        if (response != null && !response.equals("")) {
                            Log.d("Response->", response);

                            // The body is checked by substring, so any response containing "No
                            // Records" counts as no friends; the count becomes 0, while the cached
                            // table and the current list are left as they are and only hidden
                            // behind the empty-state text.
                            if (response.contains("No Records")) {
                                nodataTV.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                prefsEdit.putInt("friend_count", 0);
                                prefsEdit.commit();
                            } else {
                                friendList = new ArrayList<>();
                                // The cached friends table is cleared and refilled only after
                                // every friend below has been parsed.
                                nodataTV.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The body is expected to be a bare JSON array, so it is wrapped
                                // in an object to be read with getJSONArray; org.json accepts the
                                // unquoted key, so "[{...}]" becomes "{friends:[{...}]}".
                                String res = "{friends:" + response + "}";

                                try {
                                    JSONObject jsonObj = new JSONObject(res);
                                    JSONArray jsonList = jsonObj.getJSONArray("friends");
                                    // A missing key or a wrong type throws JSONException, which
                                    // ends the loop and skips the rest of the block, so the
                                    // adapter on screen keeps its previous list while friendList
                                    // already holds only the entries parsed so far.
                                    for (int i = 0; i < jsonList.length(); i++) {
                                        JSONObject obj = jsonList.getJSONObject(i);
                                        FriendRequestBean frndReq = new FriendRequestBean();
                                        frndReq.setFriend_id(obj.getInt("friend_id"));
                                        frndReq.setFriendProfileImg(obj.getString("profile_img"));
                                        frndReq.setFriendCoverImg(obj.getString("cover_img"));
                                        frndReq.setFriendName(obj.getString("child_name"));
                                        frndReq.setNick_name(obj.getString("nickname"));
                                        frndReq.setFriend_type(obj.getString("friend_type"));
                                        // The tagline is decoded twice. The first pass turns
                                        // escaped entities into markup and the second strips that
                                        // markup to plain text, so "&lt;b&gt;Hi&lt;/b&gt;" becomes
                                        // "<b>Hi</b>" and then "Hi". API 24 and up use the flags
                                        // overload; older releases only have the single-argument
                                        // form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            frndReq.setTagline(Html.fromHtml(Html.fromHtml(obj.getString("tagline"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                        } else {
                                            frndReq.setTagline(Html.fromHtml(Html.fromHtml(obj.getString("tagline")).toString()).toString());
                                        }
                                        // The server's state_name and district_name become the
                                        // bean's state and city.
                                        frndReq.setState(obj.getString("state_name"));
                                        frndReq.setCity(obj.getString("district_name"));
                                        friendList.add(frndReq);
                                    }

                                    // The count and the cached table are updated only once every
                                    // entry has parsed.
                                    prefsEdit.putInt("friend_count", jsonList.length());
                                    prefsEdit.commit();
                                    // The old rows are deleted before inserting, so rows of
                                    // friends missing from this response do not remain.
                                    dataBaseHelper.deleteFriendsTable();
                                    for (FriendRequestBean frndReq : friendList) {
                                        // insertFriend takes the friend type as its last argument,
                                        // after city, unlike the order of the cursor columns read
                                        // in onCreate.
                                        dataBaseHelper.insertFriend(frndReq.getFriend_id(), frndReq.getFriendName(), frndReq.getFriendProfileImg(), frndReq.getFriendCoverImg(), frndReq.getNick_name(), frndReq.getTagline(), frndReq.getState(), frndReq.getCity(), frndReq.getFriend_type());
                                    }

                                    // A new adapter is built on the new list, which also drops any
                                    // filter typed in the search box, since its shown list starts
                                    // as the full list.
                                    adapter = new FriendsAdapter(friendList);
                                    recyclerView.setAdapter(adapter);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only hide the progress bar and log, so the list
                        // already shown stays.
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "friend_retrive");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                // The API key is left out of the log
                Log.d("Params---------------", ": req=" + params.get("req") + ", user_id=" + params.get("user_id"));
                return params;
            }

        };

        // The shared retry policy from HTTPRequestQueue sets the timeouts and retries for this
        // request.
        postReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(postReq);
    }

    /**
     * Keeps two lists: friendsList, the full set given to the constructor, and mFilteredList, the
     * rows actually shown. Both start as the same list; binding, clicks and the item count all
     * read mFilteredList, while filtering always searches friendsList.
     */
    public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ViewHolder> implements Filterable {

        ArrayList<FriendRequestBean> friendsList;
        private ArrayList<FriendRequestBean> mFilteredList;

        public FriendsAdapter(ArrayList<FriendRequestBean> list) {
            friendsList = list;
            mFilteredList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the RecyclerView without attaching, so the row gets the parent's
            // layout params and the RecyclerView adds it itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_friends, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // The photo URL joins the friend's id and the encoded file name, so id 42 with
            // "me.jpg" gives ".../photos/42/my_profile/me.jpg".
            String url = "https://www.app-server.example/manager/photos/";
            url += mFilteredList.get(position).getFriend_id() + "/my_profile/";
            url += Uri.encode(mFilteredList.get(position).getFriendProfileImg(), "utf-8");
            imageLoader.displayImage(url, viewHolder.friendProfileImgNIV);
            // A nickname is shown in brackets after the name only when it is neither null nor
            // empty, so name "Sam" with nickname "Sammy" shows "Sam (Sammy)".
            if (mFilteredList.get(position).getNick_name() != null && !mFilteredList.get(position).getNick_name().equals(""))
                viewHolder.friendNameTV.setText(mFilteredList.get(position).getFriendName() + " (" + mFilteredList.get(position).getNick_name() + ")");
            else
                viewHolder.friendNameTV.setText(mFilteredList.get(position).getFriendName());

            viewHolder.taglineTV.setText(mFilteredList.get(position).getTagline());
            viewHolder.friendTypeTV.setText(mFilteredList.get(position).getFriend_type());
        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        /**
         * One listener serves the profile photo, the unfriend button and the card. onClick tells
         * them apart by view id, and any other id, that is the card, opens the friend's profile.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView friendProfileImgNIV;
            TextView friendNameTV;
            TextView taglineTV;
            TextView friendTypeTV;
            TextView unfrndBtn;
            CardView card_view;

            public ViewHolder(View v) {
                super(v);
                friendProfileImgNIV = v.findViewById(R.id.friendProfileImgNIV);
                friendProfileImgNIV.setOnClickListener(this);
                friendNameTV = v.findViewById(R.id.friendNameTV);
                taglineTV = v.findViewById(R.id.taglineTV);
                friendTypeTV = v.findViewById(R.id.friendTypeTV);
                unfrndBtn = v.findViewById(R.id.unfrndBtn);
                unfrndBtn.setOnClickListener(this);
                card_view = v.findViewById(R.id.card_view);
                card_view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.unfrndBtn) {
                    // The id is captured now, so the request and the local deletes target this
                    // friend even if the list is refiltered or reloaded before the user answers.
                    final int friendId = mFilteredList.get(getAdapterPosition()).getFriend_id();
                    // This framework dialog is cancelable, so Back closes it the same way No does.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FriendsActivity.this);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Connectivity is checked again at confirmation time because it may
                            // have changed since the screen opened.
                            if (HTTPRequestQueue.isOnline(FriendsActivity.this)) {

                                // Shown as cancelable, so the user can dismiss it with Back while
                                // the request is still running; both callbacks dismiss it as well.
                                final ProgressDialog loading = ProgressDialog.show(FriendsActivity.this, "Loading...", "Please wait...", false, true);
                                String REQ_URL = "https://www.app-server.example/android_json2/json_response";
                                StringRequest postReq = new StringRequest(Request.Method.POST, REQ_URL,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                loading.dismiss();
                                                if (response != null && !response.equals("")) {
                                                    Log.d("Response->", response);

                                                    // Success is detected by substring; any other
                                                    // non-empty body shows the retry message and changes
                                                    // nothing locally.
                                                    if (response.contains("Success")) {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(FriendsActivity.this);
                                                        builder.setMessage(R.string.successfull);
                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Local cleanup runs only after the user
                                                                // acknowledges the success dialog.
                                                                dialog.dismiss();
                                                                //Remove Friend Details From Local DB
                                                                boolean res = dataBaseHelper.deleteFriend(String.valueOf(friendId));
                                                                // The result of deleteFriend is only logged; the
                                                                // notification delete and the reload below run
                                                                // whether or not a row was removed.
                                                                if (res) {
                                                                    Log.d("friend Delete :", "friend deleted");
                                                                }
                                                                // Notifications for this friend are removed too, and
                                                                // then the list is reloaded from the server. The friend
                                                                // is the one whose unfriend button was tapped.
                                                                dataBaseHelper.deleteNotificationForFriend(String.valueOf(friendId));
                                                                fetchFriends();
                                                            }
                                                        });

                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        alertDialog.show();

                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(FriendsActivity.this);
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
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // Any Volley error, including a timeout after the
                                                // retry policy gives up, is reported with the
                                                // slow-connection message.
                                                loading.dismiss();
                                                Log.e("Volley", error.toString());
                                                AlertDialog.Builder builder = new AlertDialog.Builder(FriendsActivity.this);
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
                                        }
                                ) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("key", "YOUR_API_KEY");
                                        params.put("req", "unfriend");
                                        params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                                        params.put("friend_id", String.valueOf(friendId));

                                        // The API key is left out of the log
                                        Log.d("Params---------------", ": req=" + params.get("req") + ", user_id=" + params.get("user_id") + ", friend_id=" + params.get("friend_id"));
                                        return params;
                                    }

                                };
                                postReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                queue.add(postReq);
                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(FriendsActivity.this);
                                builder.setMessage(R.string.internet_unavailable);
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
                    });

                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setMessage(R.string.unfrnd_cnfirmation);
                    android.app.AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(true);

                    alertDialog.show();
                } else if (v.getId() == R.id.friendProfileImgNIV) {
                    Intent imageIntent = new Intent(FriendsActivity.this, ShowImageActivity.class);
                    String url = "https://www.app-server.example/manager/photos/";
                    url += mFilteredList.get(getAdapterPosition()).getFriend_id() + "/my_profile/";
                    url += Uri.encode(mFilteredList.get(getAdapterPosition()).getFriendProfileImg(), "utf-8");
                    imageIntent.putExtra("img_name", url);
                    startActivity(imageIntent);
                } else {
                    // Passes every stored field of this friend, plus this activity's class name as
                    // parent_class.
                    Intent intent = new Intent(FriendsActivity.this, FriendUserActivity.class);
                    intent.putExtra("user_id", mFilteredList.get(getAdapterPosition()).getFriend_id());
                    intent.putExtra("profile_img", mFilteredList.get(getAdapterPosition()).getFriendProfileImg());
                    intent.putExtra("cover_img", mFilteredList.get(getAdapterPosition()).getFriendCoverImg());
                    intent.putExtra("name", mFilteredList.get(getAdapterPosition()).getFriendName());
                    intent.putExtra("nickname", mFilteredList.get(getAdapterPosition()).getNick_name());
                    intent.putExtra("city_name", mFilteredList.get(getAdapterPosition()).getCity());
                    intent.putExtra("state_name", mFilteredList.get(getAdapterPosition()).getState());
                    intent.putExtra("tagline", mFilteredList.get(getAdapterPosition()).getTagline());
                    intent.putExtra("friend_type", mFilteredList.get(getAdapterPosition()).getFriend_type());
                    intent.putExtra("parent_class", FriendsActivity.class.getName());
                    startActivity(intent);
                }
            }
        }

        /**
         * Each call returns a new Filter. Android's Filter runs performFiltering off the main
         * thread and publishResults on it.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // Matching is a case-insensitive substring test on the name only, so "am"
                    // matches both "Sam" and "Amelia"; an empty query brings back the full list.
                    String charString = charSequence.toString();
                    ArrayList<FriendRequestBean> result;
                    if (charString.isEmpty()) {
                        // The full list itself is returned, not a copy, so the shown list becomes
                        // friendsList again.
                        result = friendsList;
                    } else {
                        ArrayList<FriendRequestBean> filteredList = new ArrayList<>();
                        for (FriendRequestBean friend : friendsList) {
                            if (friend.getFriendName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(friend);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The list built in performFiltering is assigned here before the rows
                    // are redrawn.
                    mFilteredList = (ArrayList<FriendRequestBean>) filterResults.values;
                    // Every row is redrawn because the new list can differ from the old one in
                    // both length and order.
                    notifyDataSetChanged();
                }
            };
        }
    }


}
