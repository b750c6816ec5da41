/*
 * Shows and edits who may see five profile sections (album, family, hobbies, story, pets). Each
 * section can be set to one of four levels. On creation it fetches the saved levels and selects
 * each section's spinner. Each section's button posts only that section's choice. onClick stores
 * the section name and chosen level in the shared page and privacy fields. getParams reads those
 * fields later, when Volley builds the body. Both requests send the user_id from the "KSN_Pref"
 * preferences.
 */
package app.bravalix.services.my.adorable.life;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One button, label and spinner per section, declared in the same section order.
     */
    Button albumBtn, familyBtn, hobbyBtn, storyBtn, petsBtn;

    TextView albumTV, familyTV, hobbyTV, storyTV, petsTV;

    Spinner albumSpinner, familySpinner, hobbySpinner, storySpinner, petsSpinner;

    /**
     * Option order fixes spinner positions, and indexOf maps server strings back to them. For
     * example, "Friend" is position 2.
     */
    ArrayList<String> privacyList;

    /**
     * A single adapter is shared by all five spinners, so they all show the same options in the
     * same order.
     */
    ArrayAdapter<String> listAdapter;

    ProgressBar progressBar;

    /**
     * Section name sent as "page"; it must match the server strings compared in
     * fetchPrivacySettings.
     */
    String page;
    /**
     * Selected level for the clicked section, sent as "privacy".
     */
    String privacy;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;

    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only read here, for user_id in both requests.
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);

        // Fetched once and reused by both the fetch and every update.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

        albumTV = findViewById(R.id.albumTV);
        familyTV = findViewById(R.id.familyTV);
        hobbyTV = findViewById(R.id.hobbyTV);
        storyTV = findViewById(R.id.storyTV);
        petsTV = findViewById(R.id.petsTV);

        albumSpinner = findViewById(R.id.albumSpinner);
        familySpinner = findViewById(R.id.familySpinner);
        hobbySpinner = findViewById(R.id.hobbySpinner);
        storySpinner = findViewById(R.id.storySpinner);
        petsSpinner = findViewById(R.id.petsSpinner);

        albumBtn = findViewById(R.id.albumBtn);
        albumBtn.setOnClickListener(this);
        familyBtn = findViewById(R.id.familyBtn);
        familyBtn.setOnClickListener(this);
        hobbyBtn = findViewById(R.id.hobbyBtn);
        hobbyBtn.setOnClickListener(this);
        storyBtn = findViewById(R.id.storyBtn);
        storyBtn.setOnClickListener(this);
        petsBtn = findViewById(R.id.petsBtn);
        petsBtn.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        // Hidden until fetchPrivacySettings starts; it marks only the initial load, not updates.
        progressBar.setVisibility(View.GONE);

        privacyList = new ArrayList<String>();

        privacyList.add("Self");
        privacyList.add("Family");
        privacyList.add("Friend");
        privacyList.add("All");

        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, privacyList);
        listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //to set the data of listAdapter into the spinners
        albumSpinner.setAdapter(listAdapter);
        familySpinner.setAdapter(listAdapter);
        hobbySpinner.setAdapter(listAdapter);
        storySpinner.setAdapter(listAdapter);
        petsSpinner.setAdapter(listAdapter);

        // Runs after the adapters are attached so setSelection has items to select. Until the
        // reply arrives, every spinner shows "Self".
        fetchPrivacySettings();
    }

    @Override
    public void onClick(View view) {
        // Maps the pressed button to its section and reads that spinner's current choice into the
        // shared fields.
        int viewId = view.getId();
        if (viewId == R.id.albumBtn) {
            page = "My Album";
            privacy = albumSpinner.getSelectedItem().toString();
        } else if (viewId == R.id.familyBtn) {
            page = "My Family";
            privacy = familySpinner.getSelectedItem().toString();
        } else if (viewId == R.id.hobbyBtn) {
            page = "My Hobbies";
            privacy = hobbySpinner.getSelectedItem().toString();
        } else if (viewId == R.id.storyBtn) {
            page = "My Story";
            privacy = storySpinner.getSelectedItem().toString();
        } else if (viewId == R.id.petsBtn) {
            page = "My Pets";
            privacy = petsSpinner.getSelectedItem().toString();
        }
        // Each press sends only the one section whose button was pressed; the other spinners are
        // not sent.
        uploadPrivacySettings(view.getId());
    }

    private void uploadPrivacySettings(final int id) {
        // Last argument true makes the dialog cancellable with back. The request is not cancelled
        // and still runs its listener.
        final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, true);
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        loading.dismiss();
                        if (res != null && !res.equals("")) {
                            Log.d("Response->", res);
                            // Any reply containing "Success" counts as saved. Any other non-empty
                            // reply shows the retry message. An empty reply shows nothing.
                            if (res.contains("Success")) {
                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrivacySettingsActivity.this);
                                dialogBuilder.setMessage(R.string.successfull);
                                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = dialogBuilder.create();
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrivacySettingsActivity.this);
                                dialogBuilder.setMessage(R.string.retry);
                                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = dialogBuilder.create();
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or HTTP failure shows the slow-connection message; the spinner keeps
                // the user's choice.
                loading.dismiss();
                Log.e("Volley", volleyError.toString());
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrivacySettingsActivity.this);
                dialogBuilder.setMessage(R.string.slow_internet_connection);
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "1234");
                params.put("req", "privacy_settings_update");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("page", page);
                params.put("privacy", privacy);

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }

    public void fetchPrivacySettings() {
        // Shown for the fetch and hidden again in both the success and the error listener.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("Response->", res);
                        if (res != null && !res.equals("")) {

                            JSONObject object;
                            // the server returns a bare array; wrap it so it can be read as an object
                            String jsonString = "{privacy:" + res + "}";

                            try {
                                // org.json accepts the unquoted key. For example, [{"page":"My
                                // Pets","privacy":"All"}] becomes {privacy:[{...}]}, and the array
                                // is read back under "privacy".
                                object = new JSONObject(jsonString);
                                JSONArray jsonArray = object.getJSONArray("privacy");
                                // Each entry sets at most one spinner. Pages that match no name
                                // are ignored, and a later entry for the same page overrides an
                                // earlier one.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject localObject = jsonArray.getJSONObject(i);
                                    String spage = localObject.getString("page");
                                    String sprivacy = localObject.getString("privacy");

                                    // Exact, case-sensitive matches. For example, "My Pets" with
                                    // "All" gives indexOf 3, selecting the fourth item.
                                    if (spage.equals("My Album"))
                                        albumSpinner.setSelection(privacyList.indexOf(sprivacy));
                                    else if (spage.equals("My Family"))
                                        familySpinner.setSelection(privacyList.indexOf(sprivacy));
                                    else if (spage.equals("My Hobbies"))
                                        hobbySpinner.setSelection(privacyList.indexOf(sprivacy));
                                    else if (spage.equals("My Story"))
                                        storySpinner.setSelection(privacyList.indexOf(sprivacy));
                                    else if (spage.equals("My Pets"))
                                        petsSpinner.setSelection(privacyList.indexOf(sprivacy));
                                }
                            } catch (JSONException e) {
                                // A malformed reply or an entry missing "page" or "privacy" stops
                                // the loop. Spinners set before that keep their values and the
                                // rest stay on "Self".
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Hides the loader on failure too, so it never stays visible after an error.
                progressBar.setVisibility(View.GONE);
                Log.e("Volley", volleyError.toString());
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrivacySettingsActivity.this);
                dialogBuilder.setMessage(R.string.slow_internet_connection);
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "1234");
                params.put("req", "privacy_settings_retrieve");
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        // Same shared retry policy as the update requests.
        sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(sr);
    }
}
