/*
 * Shows a grid of hobbies the user can add, plus a rotating strip of cached adverts. onCreate
 * first builds the grid from the local SQLite copy. It labels each entry Added or Add by looking
 * its id up in the cursor from getHobbiesId. When online, it then calls fetchAllHobbies, which
 * asks the server for the full list, rebuilds the grid from the reply and inserts or updates each
 * row locally. Each entry's button carries the hobby id as its tag, and addHobbies posts that id
 * with the stored user id; fetchUserHobbies upserts the returned rows and then chains into
 * fetchAllHobbies.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HobbiesActivity extends AppCompatActivity implements View.OnClickListener {
   /**
    * Holds one inflated hobbies layout per hobby; it is emptied and refilled by fetchAllHobbies on
    * each reply that parses as an array.
    */
   GridLayout hobbyGrid;
   TextView viewTV;
    ViewFlipper adViewFlipper;
    /**
     * Singleton queue from HTTPRequestQueue, set in onCreate; fetchAllHobbies and the refresh menu
     * item rely on onCreate having run first.
     */
    private RequestQueue queue;
    /**
     * Opened under the name KSN_Pref in onCreate; its user_id entry is sent with the add and
     * retrieve requests.
     */
    SharedPreferences sharedPreferences;
    /**
     * Adverts read from the local table in onCreate; the list is shuffled before display, so the
     * flipper order can differ each time the screen opens.
     */
    ArrayList<AddsBeans> addsList;

    ProgressBar progressBar;
    /**
     * Kept as a field because fetchAllHobbies inflates grid entries from inside the network
     * callback.
     */
    LayoutInflater layoutInflater;
    private SQLiteDataBaseHelper dataBaseHelper;
    ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobbies);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                onBackPressed();
            }
        });
        // Queue, image loader and database helper must be set before the grid is built below,
        // since the loop and fetchAllHobbies use all three.
        queue = HTTPRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
        imageLoader = HTTPRequestQueue.getImageLoader();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(HobbiesActivity.this);
        sharedPreferences=getSharedPreferences("KSN_Pref",MODE_PRIVATE);
        hobbyGrid= findViewById(R.id.hobbyGrid);
        viewTV= findViewById(R.id.viewTV);
        viewTV.setOnClickListener(this);
        layoutInflater=LayoutInflater.from(this);
        adViewFlipper = findViewById(R.id.adViewFlipper);
        progressBar= findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        Cursor cursor;
        // Opened once before the loop and rescanned for every hobby; its first column is compared
        // with each hobby id to choose the Added or Add label.
        final Cursor cursor2=dataBaseHelper.getHobbiesId();
        cursor = dataBaseHelper.getAllHobbies();
        final LayoutInflater inflater = LayoutInflater.from(HobbiesActivity.this);
        LinearLayout childLayout;

        // With an empty cache getCount() is zero, so the loop body never runs and the grid starts
        // empty until the server reply fills it.
        cursor.moveToFirst();
        for (int i=0; i<cursor.getCount(); i++) {
            final int id = cursor.getInt(0);
            final String title = cursor.getString(1);
            final String photo = cursor.getString(2);


                // The hobbies layout must keep its children in this order: image at index 0, title
                // at 1, button at 2. They are fetched by index and cast, so reordering them throws
                // ClassCastException here.
                childLayout = (LinearLayout) inflater.inflate(R.layout.hobbies, null);
            ImageView imageView=(ImageView)childLayout.getChildAt(0);
            Log.d("Image URL ==", "https://www.app-host.example/manager/photos/hobbies/" + Uri.encode(photo));
            // The photo file name is percent-encoded before being appended, so a name such as my
            // photo.jpg is requested as my%20photo.jpg. The loader fills imageView asynchronously.
            imageLoader.displayImage("https://www.app-host.example/manager/photos/hobbies/" + Uri.encode(photo,"utf-8"), imageView);
                TextView hobby=(TextView)childLayout.getChildAt(1);
                hobby.setText(title);
                final TextView addHobby=(TextView)childLayout.getChildAt(2);

                // Mark hobbies the user already has
                cursor2.moveToFirst();
                // The cursor is rewound before each scan because the previous hobby's scan left it
                // wherever it stopped. With n hobbies and m stored ids this costs up to n times m
                // reads.
                int found = 0;
                for (int j=0; j<cursor2.getCount(); j++) {
                    if (id == cursor2.getInt(0)) {
                        found = 1;
                        break;
                    }
                    cursor2.moveToNext();
                }
                if (found==1) {
                    addHobby.setText(R.string.added);
                    // Context.getColor(int) exists only from API 23, so older devices get a
                    // hard-coded colour instead of the resource.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        addHobby.setBackgroundColor(this.getColor(R.color.colorAccent));
                    }else {

                        addHobby.setBackgroundColor(Color.parseColor("#035064"));
                    }
                }else{
                    addHobby.setText(getString(R.string.add));
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        addHobby.setBackgroundColor(this.getColor(R.color.colorPrimaryDark));
                    }else {

                        addHobby.setBackgroundColor(Color.parseColor("#0296ab"));
                    }
                }

               // addHobbies reads the id back from this tag when it builds its request, so the tag
               // must be set before the button can be tapped.
               addHobby.setTag(id);

                // id, title and photo are captured as finals, so each button posts and stores its
                // own hobby rather than the last one in the loop.
                addHobby.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        addHobbies(view,id,title,photo);
                    }
                });
                hobbyGrid.addView(childLayout);

            cursor.moveToNext();

        }
        // Both cursors can be closed here because the click listeners captured plain values, not
        // cursor positions.
        cursor2.close();
        cursor.close();
        // When offline, no request is queued: the cached grid stays in place and only a
        // non-cancelable notice is shown.
        if (HTTPRequestQueue.isOnline(this)) {
            fetchAllHobbies();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(HobbiesActivity.this);
            builder.setMessage(R.string.internet_unavailable);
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
        // Advert columns are read by position (0 id, 1 title, 2 photo, 3 url, 4 description), so
        // the query behind getAdvs must return them in that order.
        Cursor cAdds = dataBaseHelper.getAdvs();
        addsList = new ArrayList<AddsBeans>();
        cAdds.moveToFirst();
        for (int i = 0; i < cAdds.getCount(); i++) {
            AddsBeans newsBeans = new AddsBeans();
            newsBeans.setAdvt_id(cAdds.getInt(0));
            newsBeans.setAdvt_title(cAdds.getString(1));
            newsBeans.setAdvt_photo(cAdds.getString(2));
            newsBeans.setAdvt_url(cAdds.getString(3));
            newsBeans.setAdvt_disc(cAdds.getString(4));
            addsList.add(newsBeans);
            cAdds.moveToNext();
        }
        cAdds.close();
        // With no cached adverts, the flipper is hidden rather than left as an empty area.
        if (addsList != null && addsList.size() > 0) {
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // Shuffling happens before the views are inflated, so the flipper's child order is the
            // shuffled order.
            Constants.shuffleList(addsList);
            for (final AddsBeans add : addsList) {
                View view = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView recipes_animImgNIV = view.findViewById(R.id.addphotoNIV);

                TextView titleTV = view.findViewById(R.id.addTitleTV);
                TextView discTV = view.findViewById(R.id.addDescTV);

                imageLoader.displayImage("https://www.app-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"), recipes_animImgNIV);
                titleTV.setText(add.getAdvt_title());
                discTV.setText(add.getAdvt_disc());
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Passes the advert's fields on, with the photo turned into a full URL the
                        // same way as the flipper image above.
                        Intent intent = new Intent(HobbiesActivity.this, AdvertiseActivity.class);
                        intent.putExtra("advt_id", add.getAdvt_id());
                        intent.putExtra("advt_title", add.getAdvt_title());
                        intent.putExtra("advt_desc", add.getAdvt_disc());
                        intent.putExtra("advt_photo", "https://www.app-host.example/manager/photos/advt_photos/" + Uri.encode(add.getAdvt_photo(), "utf-8"));
                        intent.putExtra("advt_url", add.getAdvt_url());
                        startActivity(intent);
                    }
                });
                adViewFlipper.addView(view);
            }
            // With a single child, the flipper would animate the same view out and back in on
            // every flip, so both animations are cleared.
            if (addsList.size()==1){
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            adViewFlipper.startFlipping();
        } else {
            adViewFlipper.setVisibility(View.GONE);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Refresh re-runs the full server fetch and grid rebuild; it does not check
            // connectivity first, so when offline it ends in the error listener.
            case R.id.refresh:
                fetchAllHobbies();
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including refresh.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a fetchallhobbies request. A reply that parses replaces the grid and upserts each
     * hobby into the table behind getAllHobbies. An empty reply shows a toast, and a network error
     * only hides the progress bar and logs.
     */
    private void fetchAllHobbies(){
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("Response=== ->", response);
                        // An empty body counts as no data and leaves the grid as it was.
                        if (response != null && !response.equals("")) {
                            // The server returns a bare array; wrap it so it parses as an object
                            String res = "{hobbies:" + response + "}";
                            // The grid is cleared only once the reply parses as an array, so a
                            // failed refresh does not wipe the cached view.
                            try {
                                // org.json accepts the unquoted key, e.g. [{"hobbies_id":3}]
                                // becomes {hobbies:[{"hobbies_id":3}]}. A reply that is not an
                                // array makes getJSONArray throw; the exception is caught below,
                                // and the grid keeps its views.
                                JSONObject jObj = new JSONObject(res);
                                JSONArray jsonArray = jObj.getJSONArray("hobbies");
                                hobbyGrid.removeAllViews();
                                // Both cursors are read before any insert in the loop below, so
                                // every scan sees the table as it was when the reply arrived, not
                                // rows added by earlier items of the same reply.
                                final Cursor cursor=dataBaseHelper.getHobbiesId();
                                // Used only to decide between insertAllHobbies and
                                // updateAllHobbies for each item.
                                Cursor cursorHobbies=dataBaseHelper.getAllHobbies();
                                LinearLayout childLayout3;
                                Log.d("Resultset Count =>",""+"================>"+cursor.getCount());
                                // The finally closes both cursors even when a JSONException from a
                                // malformed item ends the loop early.
                                try {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject childJSONObject = jsonArray.getJSONObject(i);

                                    // If an item lacks any of these keys, getInt or getString
                                    // throws. Items already added stay in the grid, the finally
                                    // closes the cursors and the outer catch shows the no-data
                                    // toast. For example, with three items where the second has no
                                    // photo, the grid ends with one entry.
                                    final int id = childJSONObject.getInt("hobbies_id");
                                    final String title = childJSONObject.getString("hobby_title");
                                    final String photo = childJSONObject.getString("photo");

                                    childLayout3 = (LinearLayout) layoutInflater.inflate(R.layout.hobbies, null);
                                    ImageView imageView=(ImageView)childLayout3.getChildAt(0);

                                    Log.d("Image URL ==", "https://www.app-host.example/manager/photos/hobbies/" + Uri.encode(photo));

                                    imageLoader.displayImage("https://www.app-host.example/manager/photos/hobbies/" + Uri.encode(photo,"utf-8"), imageView);
                                    TextView hobby=(TextView)childLayout3.getChildAt(1);
                                    hobby.setText(title);
                                    final TextView addHobby=(TextView)childLayout3.getChildAt(2);

                                    cursorHobbies.moveToFirst();
                                    int isSame = 0;
                                    for (int j=0; j<cursorHobbies.getCount(); j++) {
                                        if (id == cursorHobbies.getInt(0)) {
                                            isSame = 1;
                                            break;
                                        }
                                        cursorHobbies.moveToNext();
                                    }

                                    // Unknown ids are inserted and known ids updated, so the next
                                    // onCreate can show the server's titles and photos before any
                                    // network call.
                                    if (isSame == 0) {
                                        if (dataBaseHelper.insertAllHobbies(id,title,photo))
                                            Log.d("Service reply :", "Data Inserted");

                                        else
                                            Log.d("Service reply :", " Data Not Inserted");



                                    } else {
                                        if (dataBaseHelper.updateAllHobbies(id,title,photo))
                                            Log.d("Service reply :", "Data Updated");
                                        else
                                            Log.d("Service reply :", " Data Not Updated");

                                    }
                                    // Same rewind-and-scan as in onCreate, deciding the Added or
                                    // Add label from the getHobbiesId cursor.
                                    cursor.moveToFirst();
                                    int found = 0;
                                    for (int j=0; j<cursor.getCount(); j++) {
                                        if (id == cursor.getInt(0)) {
                                            found = 1;
                                            break;
                                        }
                                        cursor.moveToNext();
                                    }
                                    if (found==1) {
                                        addHobby.setText(R.string.added);
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            addHobby.setBackgroundColor(getColor(R.color.colorAccent));
                                        }else {

                                            addHobby.setBackgroundColor(Color.parseColor("#035064"));
                                        }
                                    }else{
                                        addHobby.setText(getString(R.string.add));
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            addHobby.setBackgroundColor(getColor(R.color.colorPrimaryDark));
                                        }else {

                                            addHobby.setBackgroundColor(Color.parseColor("#0296ab"));
                                        }
                                    }

                                    // Same tag contract as in onCreate: addHobbies sends this
                                    // value as hobbies_id.
                                    addHobby.setTag(id);

                                    addHobby.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            addHobbies(view,id,title,photo);
                                        }
                                    });
                                    hobbyGrid.addView(childLayout3);

                                }
                                } finally {
                                cursor.close();
                                cursorHobbies.close();
                                }
                            } catch (JSONException e) {
                                // Reached when the wrapped reply has no hobbies array or an item
                                // is malformed.
                                e.printStackTrace();
                                Toast.makeText(HobbiesActivity.this, R.string.no_data_available, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(HobbiesActivity.this, R.string.no_data_available, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a timeout or HTTP failure, the grid keeps whatever it showed before
                        // and the user gets no message.
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "1234");
                params.put("req", "fetchallhobbies");
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        // Every request in this class uses the retry policy held by HTTPRequestQueue.
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);

    }
    /**
     * Only viewTV is registered with this listener; the hobby buttons use their own anonymous
     * listeners.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewTV:
                Intent intent = new Intent(HobbiesActivity.this, ViewHobbiesActivity.class);
                // Calling finish() before startActivity still starts the new screen. It removes
                // this one from the back stack, so back from that screen does not return here.
                finish();
                startActivity(intent);
                break;
        }

    }

    /**
     * view is the tapped button: its tag supplies the id sent to the server, while hobbyId,
     * hobbyTitle and photo are what is stored locally on success.
     */
    private void addHobbies(final View view,final int hobbyId, final String hobbyTitle, final String photo){
        // The non-cancelable progress dialog blocks further taps until a reply or an error
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        // Re-fetches the same singleton queue that onCreate stored.
        queue = HTTPRequestQueue.getInstance(this.getApplicationContext()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);
                            // The reply is matched by substring. Text containing Success counts as
                            // added, text containing Already Exist shows that message, and any
                            // other non-empty reply shows nothing.
                            if (response.contains("Success")) {
                                // The local insert happens before the confirmation dialog appears,
                                // so the row is saved whether or not OK is ever pressed.
                                if (dataBaseHelper.insertHobbies(hobbyId, hobbyTitle, photo))
                                    Log.d("Service reply :", "Hobbies Data Inserted");
                                else
                                    Log.d("Service reply :", "Hobbies Data Not Inserted");
                                // The button is repainted only when the user presses OK, not when
                                // the reply arrives.
                                AlertDialog.Builder builder = new AlertDialog.Builder(HobbiesActivity.this);
                                builder.setMessage(R.string.added);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((TextView) view).setText(getString(R.string.added));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            ((TextView) view).setText(getString(R.string.added));
                                            ((TextView) view).setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                                        } else {
                                            ((TextView) view).setText(getString(R.string.added));
                                            ((TextView) view).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        }
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();

                            } else if (response.contains("Already Exist")) {
                                // This branch uses the framework AlertDialog with its title
                                // feature removed, unlike the AppCompat dialog in the success
                                // branch.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HobbiesActivity.this);
                                builder.setMessage("Already Exist");
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                android.app.AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.show();
                            }
                        } else {
                            Toast.makeText(HobbiesActivity.this, R.string.no_data_available, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "1234");
                params.put("req", "user_hobbies_add");
                // When no user_id is stored, the string -1 is sent.
                params.put("user_id",sharedPreferences.getString("user_id", "-1"));
                // Reads the tag set on the button, which holds the same value as hobbyId.
                params.put("hobbies_id",view.getTag().toString());
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }
    /**
     * Posts user_hobbies_retrive with the stored user id and upserts each returned hobby through
     * insertHobbies or updateHobbies. After any reply it then calls fetchAllHobbies.
     */
    private void fetchUserHobbies() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("Response=== ->", response);

                        if (response != null && !response.equals("")) {
                            // The server returns a bare array; wrap it so it parses as an object
                            String res = "{hobbies:" + response + "}";
                            try {
                                JSONObject jObj = new JSONObject(res);
                                JSONArray jsonArray = jObj.getJSONArray("hobbies");
                                // Read once before the loop, so ids inserted by this loop are not
                                // seen by later iterations.
                                Cursor cursor=dataBaseHelper.getHobbiesId();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject childJSONObject = jsonArray.getJSONObject(i);

                                    final int id = childJSONObject.getInt("hobbies_id");
                                    final String title = childJSONObject.getString("hobby_title");
                                    final String photo = childJSONObject.getString("photo");

                                    cursor.moveToFirst();
                                    int isSame = 0;
                                    for (int j=0; j<cursor.getCount(); j++) {
                                        if (id == cursor.getInt(0)) {
                                            isSame = 1;
                                            break;
                                        }
                                        cursor.moveToNext();
                                    }

                                    // Unknown ids go to insertHobbies and known ids to
                                    // updateHobbies, keyed on the first column of the getHobbiesId
                                    // cursor.
                                    if (isSame == 0) {
                                        if (dataBaseHelper.insertHobbies(id,title,photo))
                                            Log.d("Service reply :", "Hobbies Data Inserted");

                                        else
                                            Log.d("Service reply :", "Hobbies Data Not Inserted");



                                    } else {
                                        if (dataBaseHelper.updateHobbies(id,title,photo))
                                            Log.d("Service reply :", "Hobbies Data Updated");
                                        else
                                            Log.d("Service reply :", "Hobbies Data Not Updated");

                                    }

                                }
                                cursor.close();
                            } catch (JSONException e) {
                                // A malformed reply only logs its stack trace, so the cursor
                                // opened above is left to the chained fetch that follows.
                                e.printStackTrace();
                            }
                        }
                        // Runs after a parsed reply, an empty reply, or a JSONException, so the
                        // grid is rebuilt with the labels just synced; only a network error stops
                        // the chain.
                        fetchAllHobbies();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "1234");
                params.put("req", "user_hobbies_retrive");
                params.put("user_id",sharedPreferences.getString("user_id", "-1"));
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }
}
