/*
 * Lets the user filter a business directory by name, state, city, area, service type and category,
 * and lists the first two matches with a link to the full set. Location choices cascade: states
 * come from a local SQLite table topped up by a server call, a state selection loads its cities,
 * and a city selection loads its areas. Each level is held as parallel name and id lists whose
 * index 0 is a placeholder, so a spinner position indexes both lists. sendDetails posts form
 * parameters to the app endpoint, both for the category list at startup and for each search, and
 * hands the reply to the category or results parser according to the request's action. The
 * category parser installs the service spinner listener, which swaps the category spinner between
 * business and service categories.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.adapter.Adapter_SearchBusiness;
import app.bravalix.services.my.adorable.life.business_module.APP_URL;
import app.bravalix.services.my.adorable.life.business_module.SearchViewResultActivity;
import app.bravalix.services.my.adorable.life.custome.BusinessAdapter;
import app.bravalix.services.my.adorable.life.custome.BusinessBean;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.model.Model_Business;
import app.bravalix.services.my.adorable.life.model.Model_Category;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBussinessActivity extends AppCompatActivity implements View.OnClickListener {
    Spinner countrySpinner, stateSpinner, districtSpinner, areaSpinner, serviceSpinner, categorySpinner;
    private String nickname, country, state, city = "", locality, username, mobile_no, category, service;
    SharedPreferences.Editor prefsEdit;
    SharedPreferences sharedPreferences;
    private RequestQueue queue;

    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Each names/ids pair is filled in step, so position p in a spinner maps to the id at position
     * p in its id list. categoryList holds ids and categoryNamesList the labels shown.
     */
    ArrayList<String> contryList, stateList, districtNamesList, areaNamesList, districtIdList, areaIdList, serviceList, categoryList, categoryNamesList;
    ArrayAdapter<String> countryAdapter, stateAdapter, districtAdapter, areaAdapter, serviceAdapter, categoryAdapter;
    /**
     * state_id stays 0 until getDistricts resolves a state, and the search only sends a state
     * filter when it is non-zero.
     */
    int state_id = 0, city_id, user_id;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    ArrayList<BusinessBean> businessList;
    TextInputEditText businessnameET;
    TextView nodataTV;
    ProgressBar progressBar;
    Button searchBTN;


    /**
     * Found by the same view id as recyclerView, so both fields point at one view; search results
     * are attached through this field.
     */
    private RecyclerView recyleview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bussiness);
        Toolbar toolbar =  findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       toolbar.setNavigationOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });
        recyleview =  findViewById(R.id.recycler_view);
        recyleview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyleview.setLayoutManager(layoutManager);


        // Mode 0 is MODE_PRIVATE. The saved "country", "state", "city" and "locality" values are
        // read from here to preselect the spinners.
        sharedPreferences = getSharedPreferences("KSN_Pref", 0);

        // The queue comes from an app-wide singleton, so these requests share it with the rest of
        // the app.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        categoryList = new  ArrayList<>();
        categoryNamesList = new ArrayList<>();

        businessList = new ArrayList<>();
        adapter = new BusinessAdapter(SearchBussinessActivity.this,businessList);
        categorySpinner = findViewById(R.id.categorySpinner);


        // Requesting the category list at startup is what later installs the service spinner
        // listener, in responseCategoryPrasing.
        Map<String, String> categoryMap = new HashMap<>();
        categoryMap.put("action", "get_category_list");
           sendDetails(categoryMap);
        businessnameET = findViewById(R.id.business_nameET);
        nodataTV = findViewById(R.id.nodataTV);
        progressBar =findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        searchBTN = findViewById(R.id.searchBtn);

        searchBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                 try {

                    // Only filters the user actually set are added, so the server receives just
                    // "action" when nothing is chosen.
                    Map<String, String> params = new HashMap<>();

                    params.put("action", "search_business_profile");


                     // A blank name is left out instead of being sent as an empty filter.
                     if (businessnameET.getText() != null && !businessnameET.getText().toString().equals("")){
                         params.put("business_name", businessnameET.getText().toString());
                     }


                     if (state_id != 0){
                         params.put("state_id", String.valueOf(state_id));
                     }
                     // Position 0 is the "Area" placeholder, so only a real choice is sent.
                     // Example: names ["Area","A","B"] with ids ["0","7","9"] at position 2 sends
                     // area_id "9". The null check skips this filter until getArea has built the
                     // list.
                     if (areaIdList != null && areaIdList.size()>= 0 && areaSpinner.getSelectedItemPosition()!= 0){
                         params.put("area_id", areaIdList.get(areaSpinner.getSelectedItemPosition()));
                     }
                     // Same placeholder rule as the area filter, using the ids that getDistricts
                     // stored.
                     if (districtIdList != null && districtIdList.size()>= 0 && districtSpinner.getSelectedItemPosition()!= 0){
                         params.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                     }
                     // serviceList holds the display strings from the services array resource, so
                     // business_type is sent as the selected label rather than an id.
                     if (serviceList != null && serviceList.size()>= 0 && serviceSpinner.getSelectedItemPosition()!= 0){
                         params.put("business_type", serviceList.get(serviceSpinner.getSelectedItemPosition()));
                     }

                     // categoryList holds category ids from the server, with "0" at the
                     // placeholder position, so only positions above 0 are sent.
                     if (categoryList != null && categoryList.size() > 0 && categorySpinner.getSelectedItemPosition() > 0) {
                         params.put("categories", categoryList.get(categorySpinner.getSelectedItemPosition()));
                     }

                       // The reply goes to responseDeatilsPrasing, because the action here is not
                       // get_category_list.
                       sendDetails(params);



                    System.out.println("Send to server Serach Activity " + params);
                 } catch (NullPointerException | IndexOutOfBoundsException e) {
                    Toast.makeText(SearchBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
                }


            }
        });


        serviceSpinner = findViewById(R.id.serviceSpinner);
        // Copied into an ArrayList so the adapter is backed by a mutable list.
        serviceList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.services)));
        serviceAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, serviceList);
        serviceAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        serviceSpinner.setAdapter(serviceAdapter);


        districtSpinner = findViewById(R.id.citySpinner);
        // Stays disabled until getDistricts gives it an adapter and enables it.
        districtSpinner.setEnabled(false);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Each city selection requests that city's areas; nothing is requested while
                // offline.
                if (HTTPRequestQueue.isOnline(SearchBussinessActivity.this))
                    getArea();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        areaSpinner = findViewById(R.id.areaSpinner);
        // Enabled in getArea once an area list has arrived.
        areaSpinner.setEnabled(false);


        //Country spinner
        countrySpinner = findViewById(R.id.countrySpinner);

        contryList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.country_name)));
        countryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, contryList);
        countryAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);


        // Starts on the saved country name, looked up by its position in the resource list.
        countrySpinner.setSelection(contryList.indexOf(sharedPreferences.getString("country", "")));

        //State spinner
        if (HTTPRequestQueue.isOnline(this))
            getStatesList();

        // Built from the local table before the getStatesList response arrives. States that
        // response saves for the first time are added as it arrives.
        stateList = new ArrayList<>();
        // Placeholder at index 0 keeps the names aligned with spinner positions; getStatesList
        // appends to this same list.
        stateList.add("State");
        Cursor cursor = dataBaseHelper.getStates();
        // Reads column 0 of each row into the list, in the order getStates returns them.
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            stateList.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();

        stateSpinner = findViewById(R.id.stateSpinner);
        stateAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, stateList);
        stateAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);

        // Restores the saved state by name when it is present in the loaded list.
        stateSpinner.setSelection(stateList.indexOf(sharedPreferences.getString("state", null)));

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // A state selection reloads the districts, which in turn resets the city spinner
                // and triggers getArea.
                if (HTTPRequestQueue.isOnline(SearchBussinessActivity.this)) {
                    getDistricts();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

    }

    /**
     * Posts the districts request for the selected state and rebuilds the city spinner from the
     * reply.
     */
    private void getDistricts() {
        // Writes the field, not a local, so the search button sends whichever state was last
        // resolved here.
        state_id = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.directory-portal.example/android_json2/json_response",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);

                            // A reply containing "Failed" leaves the previous city list untouched.
                            if (!response.contains("Failed")) {
                                // Wraps the bare JSON array under a key so it can be read as a
                                // JSONObject; "[...]" becomes "{cities:[...]}".
                                response = "{cities:" + response + "}";
                                try {
                                    districtNamesList = new ArrayList<>();
                                    districtNamesList.add("City");
                                    districtIdList = new ArrayList<>();
                                    // Each call replaces both lists with fresh ones, so ids from a
                                    // previous state never mix with the new names.
                                    districtIdList.add("0");

                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.optJSONArray("cities");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        // The id is parsed to int and turned back into a String,
                                        // so ids keep a plain numeric form in the list.
                                        int city_id = Integer.parseInt(object.optString("district_id"));
                                        String city_name = object.optString("district_name");
                                        districtNamesList.add(city_name);
                                        districtIdList.add(String.valueOf(city_id));

                                    }

                                    districtAdapter = new ArrayAdapter<>(SearchBussinessActivity.this,
                                            android.R.layout.simple_spinner_item, districtNamesList);
                                    districtAdapter.setDropDownViewResource(
                                            android.R.layout.simple_spinner_dropdown_item);
                                    // Enabled only after a successful parse, so an empty or failed
                                    // reply keeps the spinner's prior state.
                                    districtSpinner.setEnabled(true);
                                    districtSpinner.setAdapter(districtAdapter);

                                    // Preselects the saved city when that name is in the new list.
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
                Log.e("Volley", error.toString());
                // Retries are left to the retry policy set below; the user is told when they run
                // out while online.
                if (HTTPRequestQueue.isOnline(SearchBussinessActivity.this))
                    Toast.makeText(SearchBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Every location request posts the same key and names its operation in "req".
                params.put("key", "YOUR_API_KEY");
                params.put("req", "districts_retrive");
                params.put("state_id", String.valueOf(state_id));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }

        };
        // The shared retry policy from HTTPRequestQueue decides timeout and retry count.
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Posts the areas request for the selected city and rebuilds the area spinner from the reply.
     */
    private void getArea() {
        // A local variable shadows the field, so loading areas never changes the state_id the
        // search sends.
        int state_id = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.directory-portal.example/android_json2/json_response",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);

                            // Besides "Failed", a reply containing " No Records" (leading space
                            // included) is treated as no data, and the old area list stays.
                            if (!response.contains("Failed") && !response.contains(" No Records")) {
                                // Same wrapping as for cities: a bare array becomes the "area"
                                // member of an object.
                                response = "{area:" + response + "}";
                                try {
                                    areaNamesList = new ArrayList<>();
                                    areaNamesList.add("Area");
                                    areaIdList = new ArrayList<>();
                                    // Id "0" sits under the "Area" placeholder so positions line
                                    // up with areaNamesList.
                                    areaIdList.add("0");

                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.optJSONArray("area");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        int area_id = Integer.parseInt(object.optString("area_id"));
                                        String area_name = object.optString("area_name");

                                        areaNamesList.add(area_name);
                                        areaIdList.add(String.valueOf(area_id));

                                    }

                                    areaAdapter = new ArrayAdapter<>(SearchBussinessActivity.this,
                                            android.R.layout.simple_spinner_item, areaNamesList);
                                    areaAdapter.setDropDownViewResource(
                                            android.R.layout.simple_spinner_dropdown_item);

                                    areaSpinner.setAdapter(areaAdapter);
                                    areaSpinner.setEnabled(true);

                                    // Preselects the saved locality when that name is among the
                                    // areas received.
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
                Log.e("Volley", error.toString());
                if (HTTPRequestQueue.isOnline(SearchBussinessActivity.this))
                    Toast.makeText(SearchBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "area_retrive");
                // Volley calls getParams when it builds the request body, so this reads the city
                // selection current at that moment. districtIdList is already set because getArea
                // is only called from the city spinner, which gets its adapter after that list is
                // built.
                params.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                params.put("state_id", String.valueOf(state_id));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }

        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Merges the server's state list into the local table and the state spinner.
     */
    private void getStatesList() { // Function for to retrive states name
        // Fetches the same singleton queue again.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.directory-portal.example/android_json2/json_response",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.equals("")) {
                            Log.d("States Response=== ->", response);

                            if (!response.contains("Failed")) {
                                response = "{states:" + response + "}";
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.optJSONArray("states");
                                    // Holds the ids already stored; it is rewound for every
                                    // incoming state.
                                    Cursor cursor = dataBaseHelper.getStatesId();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        int id = Integer.parseInt(object.optString("state_id"));
                                        String name = object.optString("state_name");

                                        cursor.moveToFirst();
                                        boolean isExist = false;
                                        // Linear scan of the stored ids. Example: stored ids {3,5}
                                        // and incoming 5 sets isExist, while incoming 8 does not
                                        // and is inserted.
                                        for (int j = 0; j < cursor.getCount(); j++) {
                                            if (id == cursor.getInt(0))
                                                isExist = true;
                                            cursor.moveToNext();
                                        }

                                        Log.d("response :", id + " " + name);

                                        if (!isExist) {
                                            // Only new names are appended to the spinner list; an
                                            // updated name for an existing id is changed in the
                                            // table but not in stateList.
                                            stateList.add(name);
                                            if (dataBaseHelper.insertState(id, name)) {
                                                Log.d("Service reply :", "Data Inserted");
                                            } else {
                                                Log.d("Service reply :", " Data Not Inserted");
                                            }
                                        } else {

                                            if (dataBaseHelper.updateState(id, name)) {
                                                Log.d("Service reply :", "Data Updated");

                                            } else {
                                                Log.d("Service reply :", " Data Not Updated");

                                            }
                                        }
                                    }
                                    cursor.close();
                                    // Refreshes the state spinner so newly appended names appear
                                    // without rebuilding its adapter.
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
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged; the spinner keeps whatever the local table provided.
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "state_retrive");

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }

        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }
    /**
     * Posts params as form fields to the app endpoint behind a blocking progress dialog and passes
     * a successful reply to the parser that matches params' "action".
     */
    public void sendDetails(Map<String, String> params) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // Not cancelable, so the user waits until one of the two listeners dismisses it.
        pDialog.setCancelable(false);
        pDialog.setTitleText("Sending Details...");
        pDialog.show();
        String url = new APP_URL().Url;


        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                System.out.println("Response Search Activity  " + response);
                // An empty reply only dismisses the dialog and logs.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("result")) {
                            // The reply must carry result.sucess equal to "1" (key spelled as the
                            // server sends it) to count as success.
                            if (jsonObject.getJSONObject("result").getString("sucess").equals("1")) {
                                // params is the caller's map captured by this callback, so the
                                // same action that was sent picks the parser.
                                if (params.get("action").equals("get_category_list")) {
                                    responseCategoryPrasing(response);
                                } else {
                                    responseDeatilsPrasing(response);
                                }
                            } else {
                                // On failure the server's "alert" text is shown both as an error
                                // dialog and as a toast.
                                new SweetAlertDialog(SearchBussinessActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(new JSONObject(response).getJSONObject("result").getString("alert"))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                                Toast.makeText(SearchBussinessActivity.this, new JSONObject(response).getJSONObject("result").getString("alert"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("Response :", "No Data");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // Dismisses only if still showing.
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
            }
        }) {
            // These three overrides only delegate to the base class.
            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public String getUrl() {
                return super.getUrl();
            }

            @Override
            protected Map<String, String> getParams() {

                // Returns the caller's map unchanged as the POST body.
                return params;

            }
        };
        // Uses the shared queue, the same one used by the location requests.
        queue.add(request);
    }


    /**
     * Turns a search reply into Model_Business objects and shows at most the first two, with a
     * "View All Results" link when there are three or more.
     */
    private void responseDeatilsPrasing(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                if (jsonObject.getJSONObject("result").has("business_services")) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Applies to any Date fields that Gson maps in Model_Business.
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = gsonBuilder.create();
                      List<Model_Business> finalList;
                    List arrayList = new ArrayList();
                    // Arrays.asList wraps the parsed array as a fixed-size list.
                    arrayList = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("business_services").toString(), Model_Business[].class));

                    // Only the first two results are shown here; the full list opens in SearchViewResultActivity
                    int count = 1;

                    // Three or more results show the link. Example: 5 results show "View All
                    // Results 5" and put the first two in the list view.
                    if (arrayList != null && arrayList.size()>= 3) {
                        finalList = arrayList;

                        findViewById(R.id.txt_moreresult).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.txt_moreresult)).setText("View All Results " + finalList.size());
                        ((TextView) findViewById(R.id.txt_moreresult)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent myIntent = new Intent(SearchBussinessActivity.this, SearchViewResultActivity.class);
                                // The whole list travels to the next screen as a Serializable
                                // extra, not just the two shown.
                                myIntent.putExtra("list", (Serializable) finalList);
                                startActivity(myIntent);
                            }
                        });

                        if (arrayList!=null) {


                                List<Model_Business> result_data = new ArrayList<>();

                                for(Model_Business mode : finalList){
                                    // count starts at 1 and the loop stops when it reaches 3, so
                                    // at most two items are added.
                                    if(count == 3){
                                        break;
                                    } else {
                                        result_data.add(mode);
                                        count++;
                                    }
                                }
                                // The adapter gets its own copy of the trimmed list.
                                Adapter_SearchBusiness mAdapter = new Adapter_SearchBusiness(new ArrayList<>(result_data), getApplicationContext());
                            recyleview.setAdapter(mAdapter);

                        }
                    } else {
                        // With fewer than three results all of them fit within the two-item limit,
                        // so every result is shown and the link is hidden.
                        finalList = arrayList;

                        if (arrayList!=null) {

                            List<Model_Business> result_data = new ArrayList<>();

                            for(Model_Business mode : finalList){
                                if(count == 3){
                                    break;
                                } else {
                                    result_data.add(mode);
                                    count++;
                                }
                            }
                            Adapter_SearchBusiness mAdapter = new Adapter_SearchBusiness(new ArrayList<>(result_data), getApplicationContext());
                            recyleview.setAdapter(mAdapter);

                        }
                        // Hides a link left over from an earlier search that had more results.
                        findViewById(R.id.txt_moreresult).setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SearchBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads category ids and names from a get_category_list reply and wires the service spinner so
     * it can swap the category list later.
     */
    private void responseCategoryPrasing(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")){
                if (jsonObject.getJSONObject("result").has("business")){
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = gsonBuilder.create();


                    // The lists are emptied in place, not replaced, because the search button and
                    // adapters read these same list objects.
                    if(categoryList !=null){
                        categoryList.clear();
                    }

                    if(categoryNamesList !=null){
                        categoryNamesList.clear();
                    }

                    // Placeholder "0"/"Category" keeps ids aligned with spinner positions.
                    categoryList.add("0");
                    categoryNamesList.add("Category");

                    List arrayList = new ArrayList();
                    arrayList = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("business").toString(), Model_Category[].class));

                    for (Object item : arrayList) {
                        Model_Category businessServiceCategoryList = (Model_Category) item;
                        // Entries without a name are skipped for both lists, so the id and name
                        // lists grow together.
                        if (businessServiceCategoryList.getCat_name() != null) {
                            categoryList.add(businessServiceCategoryList.getBusi_ser_cat_id());
                            categoryNamesList.add(businessServiceCategoryList.getCat_name());
                        }
                    }

                    // The category spinner only gets an adapter from this listener, when service
                    // position 1 or 2 is chosen.
                    serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            // Position 1 loads categories from the reply's "business" array;
                            // position 2 loads the "service" array; other positions leave the
                            // lists as they are.
                            if (i == 1) {

                                if(categoryList !=null){
                                    categoryList.clear();
                                }
                                if(categoryNamesList !=null){
                                    categoryNamesList.clear();

                                }

                                categoryList.add("0");
                                // Same placeholder position as before, with a label for business
                                // types.
                                categoryNamesList.add("Select Business Type");

                                try {
                                    List arrayList = new ArrayList();
                                    // Re-parses the reply captured from the startup request, so no
                                    // new network call is made.
                                    arrayList = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("business").toString(), Model_Category[].class));

                                    for (Object item : arrayList) {
                                        Model_Category businessServiceCategoryList = (Model_Category) item;
                                        if (businessServiceCategoryList.getCat_name() != null) {
                                            categoryList.add(businessServiceCategoryList.getBusi_ser_cat_id());
                                            categoryNamesList.add(businessServiceCategoryList.getCat_name());
                                        }
                                    }
                                    // Rebinds the category spinner to the refreshed names.
                                    setCategorySpinner();


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if (i == 2) {
                                // Builds the service-type list the same way, from the "service"
                                // array.
                                try {
                                    if(categoryList !=null){
                                        categoryList.clear();
                                    }
                                    if(categoryNamesList !=null){
                                        categoryNamesList.clear();
                                    }

                                    categoryList.add("0");
                                    categoryNamesList.add("Select Service Type");

                                    List arrayList = new ArrayList();
                                    // A reply without a "service" array throws here and ends in
                                    // the toast below.
                                    arrayList = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("service").toString(), Model_Category[].class));

                                    for (Object item : arrayList) {
                                        Model_Category businessServiceCategoryList = (Model_Category) item;
                                        if (businessServiceCategoryList.getCat_name() != null) {
                                            categoryList.add(businessServiceCategoryList.getBusi_ser_cat_id());
                                            categoryNamesList.add(businessServiceCategoryList.getCat_name());
                                        }

                                        // Called on each pass of the loop, so the adapter is
                                        // rebuilt once per category item.
                                        setCategorySpinner();
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any error, including a missing array, shows a toast and
                                    // leaves the lists as far as they were filled.
                                    Toast.makeText(SearchBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                } else {
                    jsonObject.getJSONObject("result").getString("alert").equals("No records found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SearchBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the category spinner to a new adapter over categoryNamesList; the selection is only
     * read when the search button is pressed.
     */
    private void setCategorySpinner() {

        categoryAdapter = new ArrayAdapter<>(SearchBussinessActivity.this,
                android.R.layout.simple_spinner_item, categoryNamesList);
        categoryAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        // The listener does nothing, so changing the category sends no request on its own.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }




    @Override
    public void onClick(View v) {

    }
}
