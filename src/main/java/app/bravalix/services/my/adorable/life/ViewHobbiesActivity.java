/*
 * Lists the signed-in user's hobbies in a grid, lets the user remove each one, and shows a
 * rotating ad strip. When the device is online, fetchUserHobbies posts to the JSON service,
 * rebuilds the grid from the reply and writes every row into the local hobbies table. Offline, the
 * grid is built from that local table and removal only shows a connection notice. removeHobbie
 * asks the server to delete one hobby; on success it deletes the local row and recreates the
 * activity, so onCreate fetches the list again. Back navigation leads to HobbiesActivity, and the
 * text link opens HobbiesActivitiesActivity.
 */
package app.bravalix.services.my.adorable.life;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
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

public class ViewHobbiesActivity extends AppCompatActivity implements View.OnClickListener{
    GridLayout hobbyGrid;
    TextView nodataTV,view_activitiesTV;
    ProgressBar progressBar;
    ViewFlipper adViewFlipper;
    /**
     * Ad rows are read from the local table on every onCreate.
     */
    ArrayList<AddsBeans> addsList;

    ImageLoader imageLoader;
    RequestQueue queue;
    /**
     * The same helper holds both the cached hobbies and the ads.
     */
    private SQLiteDataBaseHelper dataBaseHelper;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_hobbies);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The arrow is routed through onBackPressed so it also ends on HobbiesActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hobbyGrid  = findViewById(R.id.hobbyGrid);
        sharedPreferences = getSharedPreferences("KSN_Pref" , Context.MODE_PRIVATE);
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        imageLoader = HTTPRequestQueue.getImageLoader();

        adViewFlipper = findViewById(R.id.adViewFlipper);

        nodataTV  = findViewById(R.id.nodataTV);

        view_activitiesTV = findViewById(R.id.view_activitiesTV);
        view_activitiesTV.setOnClickListener(this);

        progressBar  = findViewById(R.id.progressBar);
        // The spinner starts hidden. fetchUserHobbies shows it, and both the success and error
        // listeners hide it again.
        progressBar.setVisibility(View.GONE);

        // Connectivity is checked once, at creation. The grid is then filled either asynchronously
        // from the server or at once from the local copy, never both.
        if(HTTPRequestQueue.isOnline(this)){
            fetchUserHobbies();
        }else{
            final AlertDialog.Builder builder = new AlertDialog.Builder(ViewHobbiesActivity.this);
            builder.setMessage(R.string.internet_unavailable);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();

            // Offline fallback: this is the table written by earlier successful fetches. Column 1
            // holds the title and column 2 the photo file name.
            Cursor cursor = dataBaseHelper.getHobbies();
            cursor.moveToFirst();
            if(cursor.getCount()==0){
                nodataTV.setVisibility(View.VISIBLE);
            }else{
                nodataTV.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(this);
                for(int i = 0; i < cursor.getCount(); i++) {
                    View viewGrid = inflater.inflate(R.layout.hobbies, null);
                    ImageView categoryphotoNIV = viewGrid.findViewById(R.id.hobbyNIV);
                    TextView categoryphotoNameTV = viewGrid.findViewById(R.id.hobby_nameTV);
                    categoryphotoNameTV.setText(cursor.getString(1));

                    String photo = "https://www.photo-portal.example/manager/photos/hobbies/"+ Uri.encode(cursor.getString(2), "utf-8");
                    imageLoader.displayImage(photo,categoryphotoNIV);

                    // Offline, the buttons still read Remove, but removal needs the server, so a
                    // tap only repeats the connection notice. No id tag is set because nothing is
                    // deleted here.
                    TextView addhobbyBtn = viewGrid.findViewById(R.id.addhobbyBtn);
                    addhobbyBtn.setText(getString(R.string.remove));
                    addhobbyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ViewHobbiesActivity.this);
                            builder.setMessage(R.string.internet_unavailable);
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                    hobbyGrid.addView(viewGrid);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        // Ads load from the local table whatever the connection state. Columns are 0 id, 1 title,
        // 2 photo, 3 link, 4 description.
        Cursor cursor = dataBaseHelper.getAdvs();
        addsList = new ArrayList<AddsBeans>();
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {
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
        if(addsList!=null && addsList.size()>0){
            // Existing pages are cleared so only the freshly shuffled set is flipped.
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            Constants.shuffleList(addsList);
            for (final AddsBeans add : addsList) {
                View viewFlipper = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView photoIV = viewFlipper.findViewById(R.id.addphotoNIV);
                TextView titleTV = viewFlipper.findViewById(R.id.addTitleTV);
                TextView descTV = viewFlipper.findViewById(R.id.addDescTV);

                String addPhoto = "https://www.photo-portal.example/manager/photos/advt_photos/"+ Uri.encode(add.getAdvt_photo(), "utf-8");
                imageLoader.displayImage(addPhoto,photoIV);
                titleTV.setText(add.getAdvt_title());
                descTV.setText(add.getAdvt_disc());

                // Each listener captures its own ad and passes the photo as a full URL to
                // AdvertiseActivity.
                viewFlipper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(ViewHobbiesActivity.this,AdvertiseActivity.class);
                        intent1.putExtra("advt_id",add.getAdvt_id());
                        intent1.putExtra("advt_title",add.getAdvt_title());
                        intent1.putExtra("advt_desc",add.getAdvt_disc());
                        String addPhoto1 = "https://www.photo-portal.example/manager/photos/advt_photos/"+ Uri.encode(add.getAdvt_photo(), "utf-8");
                        intent1.putExtra("advt_photo",addPhoto1);
                        intent1.putExtra("advt_url",add.getAdvt_url());
                        startActivity(intent1);
                    }
                });

                adViewFlipper.addView(viewFlipper);
            }
            // With one page only, each flip would animate it out and back in; clearing the
            // animations keeps it still.
            if(addsList.size()==1) {
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            adViewFlipper.startFlipping();
        }
        else{
            adViewFlipper.setVisibility(View.GONE);
        }
    }
    /**
     * Queues a form POST and returns at once. All grid changes happen in the listener on the main
     * thread once Volley delivers the reply.
     */
    private void fetchUserHobbies() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.photo-portal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("Response=== ->", response);
                        // An empty reply leaves both the grid and the no-data text as they were.
                        if (response != null && !response.equals("")) {
                            // The service reports an empty list with text rather than an empty
                            // array, so a substring check runs before any JSON parsing.
                            if(response.contains("No Records")){
                                nodataTV.setVisibility(View.VISIBLE);
                            }else{
                                nodataTV.setVisibility(View.GONE);
                                // The service returns a bare array; wrap it so it can be read as a field
                                String myjson = "{hobbies:"+response+"}";
                                // The grid is cleared before parsing so a repeat fetch replaces
                                // rows instead of appending them. If parsing then fails on the
                                // first element, the grid stays empty.
                                hobbyGrid.removeAllViews();
                                try {
                                    // org.json parses leniently, so the unquoted key in the
                                    // wrapped text is accepted. For a reply like
                                    // [{"hobbies_id":7,"hobby_title":"Chess","photo":"c.png"}],
                                    // the "hobbies" array holds one object.
                                    JSONObject jsonObj = new JSONObject(myjson);
                                    JSONArray jsonArray = jsonObj.getJSONArray("hobbies");
                                    LayoutInflater inflater = LayoutInflater.from(ViewHobbiesActivity.this);

                                    // Holds the ids of hobbies already stored locally. It is
                                    // queried once before the loop and rescanned from the start
                                    // for each server row.
                                    Cursor cursor = dataBaseHelper.getHobbiesId();
                                    try {

                                    for(int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject post = jsonArray.getJSONObject(i);
                                        View viewFlipper = inflater.inflate(R.layout.hobbies, null);
                                        ImageView categoryphotoNIV = viewFlipper.findViewById(R.id.hobbyNIV);
                                        int hobbies_id = post.getInt("hobbies_id");
                                        String hobby_title = post.getString("hobby_title");
                                        String photo = post.getString("photo");
                                        String categoryphoto = "https://www.photo-portal.example/manager/photos/hobbies/"+ Uri.encode(photo, "utf-8");
                                        imageLoader.displayImage(categoryphoto,categoryphotoNIV);

                                        TextView categoryphotoNameTV = viewFlipper.findViewById(R.id.hobby_nameTV);
                                        categoryphotoNameTV.setText(hobby_title);

                                        TextView addhobbyBtn = viewFlipper.findViewById(R.id.addhobbyBtn);
                                        addhobbyBtn.setText("Remove");
                                        // The id is stored on the button as an Integer tag, and
                                        // removeHobbie receives its string form; for example, 7
                                        // becomes "7".
                                        addhobbyBtn.setTag(hobbies_id);
                                        addhobbyBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                removeHobbie(v.getTag().toString());
                                            }
                                        });
                                        // The row is added to the grid before the local sync runs,
                                        // so the outcome of the insert or update does not affect
                                        // what is shown.
                                        hobbyGrid.addView(viewFlipper);

                                        // Linear search of the stored ids. For server id 7 against
                                        // stored ids 3 and 7, the scan stops on the second row
                                        // with chkrecordexist true.
                                        cursor.moveToFirst();
                                        boolean chkrecordexist = false;
                                        for (int j = 0; j < cursor.getCount(); j++){
                                            int h_id = cursor.getInt(0);
                                            if(hobbies_id==h_id){
                                                chkrecordexist = true;
                                                break;
                                            }
                                            cursor.moveToNext();
                                        }
                                        // New ids are inserted and known ones are updated with the
                                        // server's title and photo. Local rows the server no
                                        // longer lists are left in place.
                                        if(!chkrecordexist){
                                            boolean isInserted = dataBaseHelper.insertHobbies(hobbies_id,hobby_title,photo);
                                            if (isInserted) {
                                                Log.d("Service reply :", "Hobbies Data Inserted");
                                            } else {
                                                Log.d("Service reply :", "Hobbies Data Not Inserted");
                                            }
                                        }else{
                                            boolean isUpdated = dataBaseHelper.updateHobbies(hobbies_id,hobby_title,photo);
                                            if (isUpdated) {
                                                Log.d("Service reply :", "Hobbies Data Updated");
                                            } else {
                                                Log.d("Service reply :", "Hobbies Data Not Updated");
                                            }
                                        }
                                    }
                                    } finally {
                                        // The finally block closes the id cursor even when a later
                                        // getJSONObject or getInt call throws.
                                        cursor.close();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Rows added before the failing element stay visible. The
                                    // no-data text appears only when nothing was added.
                                    if(hobbyGrid.getChildCount()==0){
                                        nodataTV.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only hides the spinner and logs the error; the grid
                        // keeps whatever it already showed.
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_SERVICE_KEY");
                params.put("req", "user_hobbies_retrive");
                params.put("user_id",sharedPreferences.getString("user_id","-1"));
                Map<String, String> logged = new HashMap<String, String>(params);
                logged.remove("key");
                Log.d("Params---------------" , ": "+logged.toString());
                return params;
            }
        };
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(request);
    }

    /**
     * tag is the hobby id as text. Both the response listener and getParams capture it.
     */
    private void removeHobbie(final String tag) {
        // The dialog is not indeterminate and is cancelable, so the user can dismiss it while the
        // request keeps running.
        final ProgressDialog loading = ProgressDialog.show(this,"Processing...","Please wait...",false,true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.photo-portal.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("Response=== ->", response);
                        if (response != null && !response.equals("")) {
                            // Success is judged by a substring match. Any other non-empty reply
                            // shows the no-data toast and keeps the local row.
                            if(response.contains("Success")){
                                // The local row is removed only after the server confirms, which
                                // keeps the offline list in step with the server.
                                dataBaseHelper.deleteHobby(tag);
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ViewHobbiesActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // recreate runs onCreate again, which fetches the list
                                        // from the server when online, so the removed hobby no
                                        // longer appears.
                                        recreate();
                                    }
                                });
                                android.app.AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                // Window features have to be requested before the dialog's content
                                // is set, which is why this call comes before show.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }else{
                                Toast.makeText(ViewHobbiesActivity.this, R.string.no_data_available, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", "YOUR_SERVICE_KEY");
                params.put("req", "user_hobbies_delete");
                params.put("user_id",sharedPreferences.getString("user_id","-1"));
                params.put("hobbies_id",tag);
                Map<String, String> logged = new HashMap<String, String>(params);
                logged.remove("key");
                Log.d("Params---------------" , ": "+logged.toString());
                return params;
            }
        };
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ViewHobbiesActivity.this,HobbiesActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ViewHobbiesActivity.this,HobbiesActivitiesActivity.class);
        startActivity(intent);
    }
}
