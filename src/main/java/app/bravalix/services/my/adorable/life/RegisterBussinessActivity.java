/*
 * Runs a business registration form. It pre-fills name, mobile number, country, state, category,
 * city and area from the "KSN_Pref" preferences, and fills the spinners from string resources, a
 * local SQLite state table and POST lookups to one JSON endpoint. Location choices cascade:
 * picking a state requests its districts, and filling the district spinner triggers an area
 * request for the selected district. The district and area spinners stay disabled until their
 * first list arrives. Each lookup builds a list whose position 0 is a placeholder, with a parallel
 * id list where ids are needed. Submitting runs validateAll, copies the current selections into
 * fields, and then registerBussiness posts them back to the same endpoint.
 */
package app.bravalix.services.my.adorable.life;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, and onClick handles only the submit button.
 */
public class RegisterBussinessActivity extends AppCompatActivity implements View.OnClickListener {
    TextView submitBTN;
    TextInputEditText gstNoET, fullnameET, mobileNoET;
    /**
     * Each adapter wraps its list directly, so appending to a list needs notifyDataSetChanged, as
     * getStatesList does. The district, area and category lists are instead replaced with a new
     * adapter on each response.
     */
    ArrayAdapter<String> stateAdapter, districtAdapter, areaAdapter, countryAdapter, serviceAdapter, categoryAdapter;
    ArrayList<String> stateList, districtNamesList, areaNamesList, contryList, serviceList, categoryList;
    /**
     * These are parallel to districtNamesList and areaNamesList: the id at a spinner position
     * belongs to the name at that position, and "0" sits at position 0 for the placeholder.
     */
    ArrayList<String> districtIdList, areaIdList;
    String gstNo;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;
    CheckBox tnc_check;
    String username, country, mobile_no, nickname;
    int user_id;
    Spinner stateSpinner, districtSpinner, areaSpinner, countrySpinner, serviceSpinner, categorySpinner;
    /**
     * These fields hold a snapshot taken by onClick just before registerBussiness, whose getParams
     * reads them when the request body is built.
     */
    String locality, city="", state;
    SQLiteDataBaseHelper dataBaseHelper;
    private RequestQueue queue;
    int city_id;
    /**
     * Written by getDistricts before queuing and read by that request's getParams, so it holds the
     * state of the most recent district lookup.
     */
    int state_id;
    private String service, category;
    /** Failed lookups re-requested so far; each lookup is re-requested at most three times. */
    private int categoryRetries, districtRetries, areaRetries;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bussiness);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Preference keys read here and in the response handlers are user_name, mobileno, country,
        // state, category, city, locality and user_id.
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(RegisterBussinessActivity.this);


        fullnameET = findViewById(R.id.nameET);
        fullnameET.setText(sharedPreferences.getString("user_name", null));

        mobileNoET = findViewById(R.id.mobileET);
        mobileNoET.setText(sharedPreferences.getString("mobileno", ""));

        submitBTN = findViewById(R.id.submitBTN);
        submitBTN.setOnClickListener(this);

        tnc_check = findViewById(R.id.tnc_check);

        // services spinners
        serviceSpinner = findViewById(R.id.serviceSpinner);
        // Copied into a new ArrayList because Arrays.asList gives a fixed-size list.
        serviceList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.services)));
        serviceAdapter = new ArrayAdapter<>(RegisterBussinessActivity.this, android.R.layout.simple_spinner_item, serviceList);
        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceSpinner.setAdapter(serviceAdapter);

        // category spinners
        categorySpinner = findViewById(R.id.categorySpinner);
        // The spinner is filled only when the response arrives. Until then categorySpinner has no
        // adapter and no selected item, which is why onClick null-checks it.
        getCategories();

        // state spinners
        stateSpinner = findViewById(R.id.stateSpinner);

        // city spinners
        districtSpinner = findViewById(R.id.citySpinner);
        // Stays disabled until a district response fills it. validateAll treats a disabled
        // district spinner as meaning no usable state selection.
        districtSpinner.setEnabled(false);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Android's Spinner also reports the initial selection after setAdapter, so every
                // new district list triggers an area request, even for the "City" placeholder at
                // position 0, whose id is "0".
                if (HTTPRequestQueue.isOnline(RegisterBussinessActivity.this))
                    getArea();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // area spinners
        areaSpinner = findViewById(R.id.areaSpinner);
        // Enabled only by getArea's response. validateAll checks areaNamesList rather than this
        // flag.
        areaSpinner.setEnabled(false);

        countrySpinner = findViewById(R.id.countrySpinner);
        contryList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.country_name)));
        countryAdapter = new ArrayAdapter<>(RegisterBussinessActivity.this, android.R.layout.simple_spinner_item, contryList);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        // Preselects the saved country by matching its name in the resource list.
        countrySpinner.setSelection(contryList.indexOf(sharedPreferences.getString("country", "")));


        // The state request is asynchronous. Its response writes to SQLite and appends newly
        // inserted states to stateList. The spinner below starts with whatever the local table
        // already holds, and states fetched now are added to it when the response arrives.
        if (HTTPRequestQueue.isOnline(RegisterBussinessActivity.this))
            getStatesList();
        // Position 0 holds the "State" placeholder, so cursor row k lands at list position k+1.
        // getStatesList's response appends to this list and notifies stateAdapter, so both are set
        // up here in onCreate.
        stateList = new ArrayList<>();
        stateList.add("State");
        Cursor cursor = dataBaseHelper.getStates();
        // Column 0 of getStates is read as the state name. On an empty table getCount is 0 and the
        // loop adds nothing.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            stateList.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        stateAdapter = new ArrayAdapter<>(RegisterBussinessActivity.this, android.R.layout.simple_spinner_item, stateList);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);
        // Restoring the saved state selection leads the listener below to request that state's
        // districts.
        stateSpinner.setSelection(stateList.indexOf(sharedPreferences.getString("state", null)));
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Any selection, including the placeholder, starts a district lookup for the state
                // that getDistricts resolves by name.
                if (HTTPRequestQueue.isOnline(RegisterBussinessActivity.this))
                    getDistricts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the category list and rebuilds categorySpinner from it. On error it re-queues
     * itself while online, with the re-requests counted by categoryRetries.
     */
    private void getCategories() {

        final StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty body is ignored and leaves the spinner as it was.
                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);
                            // Any body containing the text "Failed" is treated as no data and
                            // leaves the spinner unchanged.
                            if (!response.contains("Failed")) {

                                // The body is a bare JSON array, so it is wrapped in an object
                                // under an unquoted key, which org.json's lenient parser accepts.
                                // For example, [{"category_name":"Spa"}] gives categoryList
                                // ["Category", "Spa"].
                                String res = "{categories:" + response + "}";
                                try {
                                    categoryList = new ArrayList<>();
                                    categoryList.add("Category");
                                    JSONObject jsonObject = new JSONObject(res);
                                    JSONArray cAr = jsonObject.optJSONArray("categories");
                                    for (int i = 0; i < cAr.length(); i++) {
                                        JSONObject catObject = cAr.getJSONObject(i);
                                        String stateName = catObject.optString("category_name");
                                        categoryList.add(stateName);

                                    }

                                    categoryAdapter = new ArrayAdapter<>(RegisterBussinessActivity.this, android.R.layout.simple_spinner_item, categoryList);
                                    categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    categorySpinner.setEnabled(true);
                                    categorySpinner.setAdapter(categoryAdapter);
                                    // Restores the saved category by name once the list exists.
                                    categorySpinner.setSelection(categoryList.indexOf(sharedPreferences.getString("category", null)));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Log.d("Response :", "No Data");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.e("Volley", error.toString());
                // The post-increment compares before counting: with the counter at 0, 1 and 2 a
                // new request is queued, and at 3 the test fails. Nothing resets the counter, so
                // those re-requests are shared over the activity's lifetime.
                if (HTTPRequestQueue.isOnline(RegisterBussinessActivity.this) && categoryRetries++ < 3)
                    getCategories();
            }
        }) {
            // Called when Volley builds the POST body. "req" selects the server operation, here
            // the category list.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("key", "1234");
                MyData.put("req", "category_retrieve");
                Log.d("Params---------------", ": " + MyData.toString());
                return MyData;
            }
        };
        // The shared policy from HTTPRequestQueue governs timeouts and Volley's own retries, which
        // run before the error listener is called.
        myReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(myReq);

    }

    /**
     * Requests the districts of the selected state and rebuilds districtSpinner with parallel name
     * and id lists.
     */
    private void getDistricts() {

        // The spinner's name is resolved to an id through SQLite, so a state must be in the local
        // table for its id to be found. The id is kept in a field because getParams runs later.
        state_id = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);
                            if (!response.contains("Failed")) {

                                // Uses the same array wrapping as getCategories, under "cities".
                                String res = "{cities:" + response + "}";
                                try {
                                    districtNamesList = new ArrayList<>();
                                    districtNamesList.add("City");
                                    districtIdList = new ArrayList<>();
                                    // The placeholder id "0" keeps districtIdList aligned with
                                    // districtNamesList position by position.
                                    districtIdList.add("0");
                                    JSONObject jsonObject = new JSONObject(res);
                                    JSONArray cAr = jsonObject.optJSONArray("cities");
                                    for (int i = 0; i < cAr.length(); i++) {
                                        JSONObject catObject = cAr.getJSONObject(i);
                                        // Parsing to int and back normalises the id text; for
                                        // example, "07" is stored as "7".
                                        int distId = Integer.parseInt(catObject.optString("district_id"));
                                        String stateName = catObject.optString("district_name");
                                        districtNamesList.add(stateName);
                                        districtIdList.add(String.valueOf(distId));

                                    }

                                    districtAdapter = new ArrayAdapter<>(RegisterBussinessActivity.this, android.R.layout.simple_spinner_item, districtNamesList);
                                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Enabling the spinner here is the signal validateAll uses
                                    // that a district list has loaded.
                                    districtSpinner.setEnabled(true);
                                    districtSpinner.setAdapter(districtAdapter);
                                    // Setting a new adapter and restoring the saved city both lead
                                    // the district listener to request areas.
                                    districtSpinner.setSelection(districtNamesList.indexOf(sharedPreferences.getString("city", null)));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Log.d("Response :", "No Data");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.e("Volley", error.toString());
                // A failure re-queues the same lookup while the device reports being online, at
                // most three times.
                if (HTTPRequestQueue.isOnline(RegisterBussinessActivity.this) && districtRetries++ < 3)
                    getDistricts();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("key", "1234");
                MyData.put("req", "districts_retrive");
                MyData.put("state_id", String.valueOf(state_id));
                Log.d("Params---------------", ": " + MyData.toString());
                return MyData;
            }
        };
        myReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(myReq);

    }

    /**
     * Requests the areas of the selected district and rebuilds areaSpinner with parallel name and
     * id lists.
     */
    private void getArea() {

        // This local shadows the state_id field and is captured by the anonymous request class, so
        // getArea leaves unchanged what a pending district request sends.
        int state_id = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);
                            if (!response.contains("Failed")) {

                                String res = "{area:" + response + "}";
                                try {
                                    areaNamesList = new ArrayList<>();
                                    areaNamesList.add("Area");
                                    areaIdList = new ArrayList<>();
                                    areaIdList.add("0");
                                    JSONObject jsonObject = new JSONObject(res);
                                    JSONArray cAr = jsonObject.optJSONArray("area");
                                    for (int i = 0; i < cAr.length(); i++) {
                                        JSONObject catObject = cAr.getJSONObject(i);

                                        // Uses the same int round trip as the district ids,
                                        // keeping areaIdList aligned with areaNamesList and its
                                        // "0" placeholder.
                                        int areaId = Integer.parseInt(catObject.optString("area_id"));
                                        String stateName = catObject.optString("area_name");
                                        areaNamesList.add(stateName);
                                        areaIdList.add(String.valueOf(areaId));

                                    }

                                    areaAdapter = new ArrayAdapter<>(RegisterBussinessActivity.this, android.R.layout.simple_spinner_item, areaNamesList);
                                    areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    areaSpinner.setAdapter(areaAdapter);
                                    // areaSpinner is enabled only after its first successful
                                    // response.
                                    areaSpinner.setEnabled(true);
                                    areaSpinner.setSelection(areaNamesList.indexOf(sharedPreferences.getString("locality", null)));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Log.d("Response :", "No Data");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.e("Volley", error.toString());
                // Same bounded re-request on failure as for districts.
                if (HTTPRequestQueue.isOnline(RegisterBussinessActivity.this) && areaRetries++ < 3)
                    getArea();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("key", "1234");
                MyData.put("req", "area_retrive");
                // Reads the district spinner position when the body is built, not when getArea
                // ran. Position 0 sends the placeholder id "0".
                MyData.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                MyData.put("state_id", String.valueOf(state_id));
                Log.d("Params---------------", ": " + MyData.toString());
                return MyData;
            }
        };
        myReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(myReq);

    }

    /**
     * Fetches all states, inserts unknown ids into SQLite and appends them to the spinner, and
     * updates the names of ids already stored.
     */
    private void getStatesList() {

        // Re-reads the same singleton queue that onCreate already stored.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

        final StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("States Response=== ->", response);
                            if (!response.contains("Failed")) {
                                String resp = "{states:" + response + "}";

                                try {
                                    JSONObject jsonObject = new JSONObject(resp);
                                    JSONArray array = jsonObject.optJSONArray("states");

                                    // This cursor holds the stored ids in column 0. It is rewound
                                    // and scanned in full for every state in the response.
                                    Cursor cursor = dataBaseHelper.getStatesId();
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject jo = array.getJSONObject(i);
                                        int state_id = Integer.parseInt(jo.optString("state_id"));
                                        String state_name = jo.optString("state_name");

                                        cursor.moveToFirst();
                                        // For example, with stored ids 1 and 2 and response ids 2
                                        // and 3, id 2 is updated, while id 3 is inserted and
                                        // appended to stateList.
                                        boolean isAlready = false;
                                        for (int j = 0; j < cursor.getCount(); j++) {
                                            if (state_id == cursor.getInt(0))
                                                isAlready = true;
                                            cursor.moveToNext();
                                        }

                                        Log.d("response :", state_id + " " + state_name);

                                        if (!isAlready) {
                                            boolean isInserted = dataBaseHelper.insertState(state_id, state_name);
                                            if (isInserted) {
                                                Log.d("Service reply :", "Data Inserted");
                                                // Only inserted states reach the spinner. An updated
                                                // name shows in stateList only when onCreate
                                                // rebuilds the list from SQLite.
                                                stateList.add(state_name);
                                            } else
                                                Log.d("Service reply :", " Data Not Inserted");
                                        } else {
                                            boolean isUpdated = dataBaseHelper.updateState(state_id, state_name);
                                            if (isUpdated)
                                                Log.d("Service reply :", "Data Updated");
                                            else
                                                Log.d("Service reply :", " Data Not Updated");
                                        }
                                    }
                                    cursor.close();
                                    // stateAdapter wraps stateList directly, so this refreshes the
                                    // spinner with the appended names.
                                    stateAdapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.d("Response :", "No Data");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Unlike the other lookups, a failed state request is only logged and is not
            // re-queued.
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.e("Volley", error.toString());
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("key", "1234");
                MyData.put("req", "state_retrive");
                Log.d("Params---------------", ": " + MyData.toString());
                return MyData;
            }
        };
        myReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(myReq);
    }

    @Override
    public void onClick(View view) {
        // The id check keeps any other view routed here from submitting.
        if (view.getId() == R.id.submitBTN) {

            // The online check comes before validation, so an offline user sees only the
            // connection alert.
            if (HTTPRequestQueue.isOnline(this)) {
                if (validateAll()) {
                    username = fullnameET.getText().toString();
                    mobile_no = mobileNoET.getText().toString();
                    // A missing user_id becomes -1 through the default string.
                    user_id = Integer.parseInt(sharedPreferences.getString("user_id", "-1"));
                    city = districtSpinner.getSelectedItem().toString();
                    state = stateSpinner.getSelectedItem().toString();
                    country = countrySpinner.getSelectedItem().toString();
                    locality = areaSpinner.getSelectedItem().toString();
                    service = serviceSpinner.getSelectedItem().toString();
                    // The category spinner has no selected item until getCategories succeeds, so a
                    // missing category is sent as an empty string. validateAll checks neither
                    // category nor service.
                    Object selectedCategory = categorySpinner.getSelectedItem();
                    category = selectedCategory != null ? selectedCategory.toString() : "";
                    registerBussiness();
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterBussinessActivity.this);
                builder.setMessage(R.string.internet_unavailable);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                // requestWindowFeature has to run before show to take effect on the dialog.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        }
    }

    /**
     * Posts the snapshot fields set by onClick under "register_business", showing a blocking
     * progress dialog that both listeners dismiss.
     */
    private void registerBussiness() {


        // The dialog is not cancelable, so the user waits until the response or the error arrives.
        final ProgressDialog loading = ProgressDialog.show(this, "Processing...", "Please wait...", false, false);
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("Response=== ->", response);
                        if (response != null && !response.equals("")) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                loading.dismiss();
                Log.e("Volley", error.toString());
                // On failure, after the progress dialog closes, the user sees the slow-connection
                // message in a non-cancelable dialog.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RegisterBussinessActivity.this);
                builder.setMessage(R.string.slow_internet_connection);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        }) {
            // Reads the fields when Volley builds the body, after onClick has filled them.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("key", "1234");
                MyData.put("req", "register_business");
                MyData.put("user_id", String.valueOf(user_id));
                MyData.put("name", username);
                MyData.put("country", country);
                MyData.put("state", state);
                MyData.put("city", city);
                MyData.put("locality", locality);
                MyData.put("service", service);
                MyData.put("category", category);
                Log.d("Params---------------", ": " + MyData.toString());
                return MyData;
            }
        };
        myReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(myReq);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, focusing the field or
     * showing an alert and returning false. It returns true only when every check passes.
     */
    private boolean validateAll() {

        // The name must have at least three characters after trimming; for example, "  ab " trims
        // to "ab", length 2, and is rejected.
        if (fullnameET.getText().toString().isEmpty() || fullnameET.getText().toString().trim().equals("") || fullnameET.getText().toString().trim().length() < 3) {
            fullnameET.requestFocus();
            fullnameET.setError(getString(R.string.name_error));
            return false;
        } else if (!Constants.isValidMobile(mobileNoET.getText().toString())) {
            // The mobile number format rule is in Constants.isValidMobile.
            mobileNoET.requestFocus();
            mobileNoET.setError(getString(R.string.mobile_number_error));
            return false;

        } else if (countrySpinner.getSelectedItemPosition() == 0) {
            // Position 0 of the country spinner is treated as no choice.
            countrySpinner.requestFocus();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.select_country);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            return false;


        } else if (stateSpinner.getSelectedItemPosition() == 0 || !districtSpinner.isEnabled()) {
            // A disabled district spinner means no district list has loaded yet, so the state is
            // reported as not chosen.
            stateSpinner.requestFocus();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.select_state);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            return false;


        } else if (districtSpinner.getSelectedItemPosition() == 0 || districtNamesList == null) {
            // districtNamesList stays null until the first district response is parsed.
            districtSpinner.requestFocus();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.select_city);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            return false;


        } else if (areaSpinner.getSelectedItemPosition() == 0 || areaNamesList == null) {
            // areaNamesList likewise stays null until an area response is parsed.
            areaSpinner.requestFocus();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.select_area);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            return false;


        } else if (!tnc_check.isChecked()) {
            // Terms acceptance is checked last, after every field and spinner has passed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.check_terms_condn);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            return false;
        }
        return true;
    }
}
