/*
 * Lets the user pick an emergency help category, a state and optionally a district and area, then
 * posts a search and lists the names of the returned records with serial numbers. getUI requests
 * the categories through sendDetails and fills the state spinner through setState. Choosing a
 * state runs getDistricts, and choosing a district runs getArea, each filling the next spinner.
 * Each spinner's listener writes the chosen id into a field (CaterogeryIdd, state_id, disctic_id,
 * Area_id), and the search button reads those fields. States are kept in the local database:
 * setState reads them, and getStatesList merges the server's states into that table and into
 * stateList.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.model.Model_Emergency;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergeancyActivity extends AppCompatActivity {

    /**
     * Volley queue from the HTTPRequestQueue singleton; getUI sets it before the first sendDetails
     * call, and getStatesList sets it again from the same getter.
     */
    private RequestQueue queue;
    /**
     * Zero means no state has been resolved, and the search button refuses to run then. Only
     * getDistricts sets it, from the database id of the selected state name, so it changes only
     * while online.
     */
    int state_id = 0;
    SharedPreferences sharedPreferences;
    SQLiteDataBaseHelper dataBaseHelper;
    Spinner spinner_district, spiner_area, spinner_state, spinner_selectcategory;
    /**
     * Each name list and its id list are filled in the same order, so spinner position i maps to
     * id i, and index 0 is a placeholder with id "0". The district lists stay null until the first
     * districts reply.
     */
    ArrayList<String> districtNamesList, areaNamesList = new ArrayList<String>(), districtIdList, areaIdList = new ArrayList<String>();
    private ArrayAdapter<String> districtAdapter, areaAdapter, stateAdapter, categoryAdapter;
    /**
     * Backs stateAdapter: "Select State" first, then names from the database, then names that
     * getStatesList adds later.
     */
    ArrayList<String> stateList = new ArrayList<>();
    /**
     * Holds the id of the chosen category; "0" until one is chosen.
     */
    String CaterogeryIdd = "0";
    /**
     * "0" means not chosen, and the search then leaves that key out of its parameters.
     */
    private String disctic_id = "0", Area_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergeancy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow calls onBackPressed, so it behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getUI();

    }

    /**
     * Binds the spinners and gets the queue, preferences and database helper first, because
     * sendDetails needs queue and setState needs dataBaseHelper and sharedPreferences. Mode 0
     * passed to getSharedPreferences is MODE_PRIVATE.
     */
    private void getUI() {
        spiner_area = findViewById(R.id.spiiner_area);
        spinner_district = findViewById(R.id.spinner_district);
        spinner_state = findViewById(R.id.spinner_state);
        spinner_selectcategory = findViewById(R.id.spinner_selectcategory);
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferences = getSharedPreferences("KSN_Pref", 0);
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);
        Map<String, String> param = new HashMap<>();
        param.put("action", "get_emergency_category");
        // This request is asynchronous; the category spinner gets its adapter only when
        // responseCategoryPrasing handles the reply.
        sendDetails(param);
        setState();
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category is checked before state; district and area are optional. These == and
                // != tests compare references with the literal "0", which matches the initial
                // values and the "0" placeholders because Java interns string literals.
                if (CaterogeryIdd == "0") {
                    Toast.makeText(EmergeancyActivity.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                } else if (state_id == 0) {

                    Toast.makeText(EmergeancyActivity.this, "Please Select State", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<>();
                    // Example: category "3", state 5, no district or area gives
                    // {action=get_emergency, state_id=5, help_cat_id=3}.
                    if (disctic_id != "0")
                        params.put("district_id", disctic_id);
                    if (Area_id != "0")
                        params.put("area_id", Area_id);
                    params.put("action", "get_emergency");
                    params.put("state_id", String.valueOf(state_id));
                    params.put("help_cat_id", CaterogeryIdd);
                    System.out.println("Send To Server " + params);

                    sendDetails(params);
                }
            }
        });

    }

    /**
     * Clears the result container, then inflates one row per record, showing a serial number from
     * 1 and the record name; two records give rows "1" and "2". The branches on either side of
     * three records build rows the same way.
     */
    public void AddResult(List<Model_Emergency> emergencies) {
        LinearLayout tableLayout = findViewById(R.id.linear_result);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        tableLayout.removeAllViews();
        // A null list leaves the container empty after the removeAllViews above.
        if (emergencies != null && emergencies.size() >= 0) {
            if (emergencies.size() <= 3) {
                for (int i = 0, serial_number = 1; i < emergencies.size(); i++, serial_number++) {
                    View rowView = inflater.inflate(R.layout.influated_emergency_result, null);
                    ((TextView) rowView.findViewById(R.id.txt_srn)).setText(String.valueOf(serial_number));
                    ((TextView) rowView.findViewById(R.id.txt_desc)).setText(emergencies.get(i).getRecord_name());
                    TableRow row = new TableRow(this);
                    row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50));
                    tableLayout.addView(rowView);
                }
            } else {
                for (int i = 0, serial_number = 1; i < emergencies.size(); i++, serial_number++) {
                    View rowView = inflater.inflate(R.layout.influated_emergency_result, null);
                    ((TextView) rowView.findViewById(R.id.txt_srn)).setText(String.valueOf(serial_number));
                    ((TextView) rowView.findViewById(R.id.txt_desc)).setText(emergencies.get(i).getRecord_name());
                    TableRow row = new TableRow(this);
                    row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50));
                    tableLayout.addView(rowView);
                }
            }

        }

    }

    /**
     * Shows the progress bar and posts params as the form body to the URL from APP_URL. A reply
     * whose result.sucess is "1" goes to a parser chosen by the "action" value. Any other value
     * shows the server's alert text in an error dialog.
     */
    public void sendDetails(final Map<String, String> params) {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        APP_URL app_url = new APP_URL();
        String reqURL = app_url.Url;
        // getParams returns this same map when Volley builds the body, so callers pass a new map
        // each time and do not change it afterwards.
        StringRequest strRequest = new StringRequest(Request.Method.POST, reqURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                System.out.println("Response Search Activity  " + response);
                // A null or empty reply is only logged; the progress bar was hidden just above.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // A reply without a "result" object changes nothing on screen.
                        if (jsonObj.has("result")) {
                            JSONObject resultObj = jsonObj.getJSONObject("result");
                            if (resultObj.getString("sucess").equals("1")) {
                                // Both parsers parse the whole response again and check the flag
                                // once more.
                                if (params.get("action").equals("get_emergency_category")) {
                                    responseCategoryPrasing(response);
                                } else {
                                    responseDeatilsPrasing(response);
                                }
                            } else {
                                // A failed search clears the old results and shows the no-data
                                // text; a failed category load leaves the screen as it is.
                                if (!params.get("action").equals("get_emergency_category")) {
                                    LinearLayout tableLayout = findViewById(R.id.linear_result);
                                    tableLayout.removeAllViews();
                                    findViewById(R.id.nodataTV).setVisibility(View.VISIBLE);
                                }
                                // If "alert" is missing, getString throws and the catch below logs
                                // it, so no dialog appears, although a failed search has already
                                // cleared its results.
                                new SweetAlertDialog(EmergeancyActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText((new JSONObject(response).getJSONObject("result")).getString("alert"))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }).show();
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
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the progress bar; the user sees no message.
                error.printStackTrace();
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                return params;
            }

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
        };
        //add our request to the RequestQueue to get our response
        queue.add(strRequest);
    }

    /**
     * Turns the "emergency" array into Model_Emergency objects with Gson and hands them to
     * AddResult. The date format affects only Date fields of the model. A missing array throws
     * JSONException, which is logged, and the screen stays as it was.
     */
    private void responseDeatilsPrasing(String response) {
        try {
            JSONObject rootObj = new JSONObject(response);
            JSONObject resultObj = rootObj.getJSONObject("result");
            if (resultObj.getString("sucess").equals("1")) {
                findViewById(R.id.nodataTV).setVisibility(View.GONE);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                final List<Model_Emergency> emergencies = new ArrayList<>();
                emergencies.addAll(Arrays.asList(gson.fromJson(resultObj.getJSONArray("emergency").toString(), Model_Emergency[].class)));
                AddResult(emergencies);
            } else {
                findViewById(R.id.nodataTV).setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the state spinner from the database, preselects the saved "state" preference, and
     * fetches districts on each selection.
     */
    private void setState() {
        final Spinner spinner = findViewById(R.id.spinner_state);
        if (HTTPRequestQueue.isOnline(EmergeancyActivity.this)) {
            // The states request is asynchronous, so the spinner below is filled from the local
            // database as it is now. States this request inserts are added as its reply arrives.
            getStatesList();
        }
        // stateAdapter must exist before getStatesList's reply calls notifyDataSetChanged. Volley
        // delivers replies on the main thread, which is busy running this method until it returns.
        stateList.add("Select State");
        Cursor states = dataBaseHelper.getStates();
        states.moveToFirst();
        for (int i = 0; i < states.getCount(); i++) {
            stateList.add(states.getString(0));
            states.moveToNext();
        }
        states.close();
        stateAdapter = new ArrayAdapter<>(EmergeancyActivity.this, android.R.layout.simple_spinner_item, stateList);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(stateAdapter);
        // indexOf gives -1 when the saved "state" is absent or matches no entry.
        spinner.setSelection(stateList.indexOf(sharedPreferences.getString("state", null)));
        // A Spinner also reports its first selection once laid out, so this can run for the
        // "Select State" entry too.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Offline, no district request is made and state_id keeps its old value.
                if (HTTPRequestQueue.isOnline(EmergeancyActivity.this)) {
                    getDistricts();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Builds category id and name lists with "0"/"Select Category" at index 0, sets them on the
     * category spinner, and stores the chosen id in CaterogeryIdd. The lists are local and
     * captured by the listener, so a later reply replaces them along with a new listener.
     */
    private void responseCategoryPrasing(String response) {
        Spinner spinnerselectcategory = findViewById(R.id.spinner_selectcategory);
        final ArrayList<String> CaterogeryId = new ArrayList<>();
        final ArrayList<String> CaterogeryName = new ArrayList<>();
        try {
            JSONObject rootObj = new JSONObject(response);
            JSONObject resultObj = rootObj.getJSONObject("result");
            if (resultObj.getString("sucess").equals("1")) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                final List<Model_Emergency> emergencies = new ArrayList<>();
                emergencies.addAll(Arrays.asList(gson.fromJson(resultObj.getJSONArray("categories").toString(), Model_Emergency[].class)));
                CaterogeryId.clear();
                CaterogeryName.clear();
                CaterogeryId.add("0");
                CaterogeryName.add("Select Category");
                for (Model_Emergency item : emergencies) {
                    CaterogeryId.add(item.getHelp_cat_id());
                    CaterogeryName.add(item.getHelp_cat_name());
                }
                categoryAdapter = new ArrayAdapter<>(EmergeancyActivity.this, android.R.layout.simple_spinner_item, CaterogeryName);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerselectcategory.setAdapter(categoryAdapter);
                spinnerselectcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 yields the placeholder "0", which the search button rejects.
                        CaterogeryIdd = CaterogeryId.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                Toast.makeText(EmergeancyActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves state_id from the database by the selected state's name, then posts a districts
     * request. The reply is a bare JSON array; it is wrapped in an object before parsing. The
     * district spinner is then enabled and preselects the saved "city" preference.
     */
    private void getDistricts() {
        // getParams reads this field when Volley builds the body, not at this point.
        state_id = dataBaseHelper.getStateIdByName(spinner_state.getSelectedItem().toString());
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);
                            // Any reply containing "Failed" is treated as no data, and the
                            // previous district list stays.
                            if (!response.contains("Failed")) {
                                //the response is a bare JSON array, so wrap it in an object
                                String modelData = "{cities:" + response + "}";
                                try {
                                    //getting city from state
                                    districtNamesList = new ArrayList<>();
                                    districtNamesList.add("City");
                                    districtIdList = new ArrayList<>();
                                    districtIdList.add("0");
                                    JSONObject jsonObject = new JSONObject(modelData);
                                    JSONArray jsonArray = jsonObject.optJSONArray("cities");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // The id must parse as an integer, and the round trip
                                        // normalises it, so "07" is stored as "7".
                                        int district_id = Integer.parseInt(object.optString("district_id"));
                                        String district_name = object.optString("district_name");
                                        districtNamesList.add(district_name);
                                        districtIdList.add(String.valueOf(district_id));
                                    }
                                    districtAdapter = new ArrayAdapter<>(EmergeancyActivity.this, android.R.layout.simple_spinner_item, districtNamesList);
                                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner_district.setEnabled(true);
                                    spinner_district.setAdapter(districtAdapter);
                                    spinner_district.setSelection(districtNamesList.indexOf(sharedPreferences.getString("city", null)));
                                    spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Position 0 gives the placeholder "0", which leaves
                                            // the district out of the search; Area_id is not reset
                                            // here.
                                            disctic_id = districtIdList.get(i);

                                            if (HTTPRequestQueue.isOnline(EmergeancyActivity.this)) {
                                                getArea();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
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
                // The shared retry policy has already retried. Selecting the state again sends a
                // new request.
                if (HTTPRequestQueue.isOnline(EmergeancyActivity.this)) {
                    Toast.makeText(EmergeancyActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The same endpoint serves states, districts and areas; only the req value and the
                // ids differ.
                param.put("key", "YOUR_API_KEY");
                param.put("req", "districts_retrive");
                param.put("state_id", String.valueOf(state_id));
                Log.d("Params---------------", ": " + param.toString());
                return param;
            }
        };
        // Uses the retry policy shared through HTTPRequestQueue, so all three lookups retry alike.
        str.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(str);

    }

    /**
     * Posts an areas request for the selected state and district, then fills the area spinner and
     * preselects the saved "locality" preference. The local state_id shadows the field and is
     * looked up again from the spinner, so the request does not depend on the field's current
     * value.
     */
    private void getArea() {
        int state_id = dataBaseHelper.getStateIdByName(spinner_state.getSelectedItem().toString());
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("Response=== ->", response);
                            // Matching is by substring, and " No Records" includes its leading
                            // space.
                            if (!response.contains("Failed") && !response.contains(" No Records")) {
                                String modelData = "{area:" + response + "}";
                                try {
                                    areaNamesList = new ArrayList<>();
                                    areaNamesList.add("Area");
                                    areaIdList = new ArrayList<>();
                                    areaIdList.add("0");
                                    JSONObject jsonObject = new JSONObject(modelData);
                                    JSONArray jsonArray = jsonObject.optJSONArray("area");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        int area_id = Integer.parseInt(object.optString("area_id"));
                                        String area_name = object.optString("area_name");
                                        areaNamesList.add(area_name);
                                        areaIdList.add(String.valueOf(area_id));
                                    }
                                    System.out.println("Size of list Id " + areaIdList.size());
                                    System.out.println("Size of list name " + areaNamesList.size());
                                    areaAdapter = new ArrayAdapter<>(EmergeancyActivity.this, android.R.layout.simple_spinner_item, areaNamesList);
                                    areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spiner_area.setAdapter(areaAdapter);
                                    spiner_area.setEnabled(true);
                                    spiner_area.setSelection(areaNamesList.indexOf(sharedPreferences.getString("locality", null)));
                                    spiner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            try {
                                                // Position is mapped through areaIdList; a position
                                                // outside it shows a toast and keeps the previous
                                                // Area_id.
                                                Area_id = areaIdList.get(i);
                                            } catch (NullPointerException | IndexOutOfBoundsException npe) {
                                                Toast.makeText(EmergeancyActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.d("Response :", "No Data");
                                // Resets the chosen area so an area from an earlier district is
                                // not sent. The listener from an earlier reply stays on the
                                // spinner and reads this one-entry list, so position 0 maps to
                                // "0".
                                Area_id = "0";
                                areaNamesList = new ArrayList<>();
                                areaNamesList.add("Area");
                                areaIdList = new ArrayList<>();
                                areaIdList.add("0");
                                areaAdapter = new ArrayAdapter<>(EmergeancyActivity.this, android.R.layout.simple_spinner_item, areaNamesList);
                                areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spiner_area.setAdapter(areaAdapter);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                if (HTTPRequestQueue.isOnline(EmergeancyActivity.this)) {
                    // The shared retry policy has already retried. Selecting the district again
                    // sends a new request.
                    Toast.makeText(EmergeancyActivity.this, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("key", "YOUR_API_KEY");
                param.put("req", "area_retrive");
                // The district id is read from the district spinner's position when the body is
                // built, through the same-order districtIdList.
                param.put("district_id", districtIdList.get(spinner_district.getSelectedItemPosition()));
                param.put("state_id", String.valueOf(state_id));
                Log.d("Params---------------", ": " + param.toString());
                return param;
            }
        };
        str.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(str);

    }

    /**
     * Posts a states request. For each returned state, it scans the cached ids: a new id is added
     * to stateList and inserted into the database, and a known id is updated. Updates change only
     * the database, so the spinner shows the old name until setState rebuilds stateList.
     */
    private void getStatesList() {
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.service-host.example/android_json2/json_response",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            Log.d("States Response=== ->", response);
                            if (!response.contains("Failed")) {
                                String modelData = "{states:" + response + "}";
                                try {
                                    JSONObject jsonObject = new JSONObject(modelData);
                                    JSONArray jsonArray = jsonObject.optJSONArray("states");
                                    Cursor cursor = dataBaseHelper.getStatesId();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject rootObject = jsonArray.getJSONObject(j);
                                        int state_id = Integer.parseInt(rootObject.optString("state_id"));
                                        String state_name = rootObject.optString("state_name");
                                        boolean isExist = false;
                                        // The cursor is rewound for every returned state, so 30
                                        // returned states against 30 cached ids read 900 rows.
                                        cursor.moveToFirst();
                                        for (int i = 0; i < cursor.getCount(); i++) {
                                            int id = cursor.getInt(0);
                                            if (state_id == id) {
                                                isExist = true;
                                            }
                                            cursor.moveToNext();
                                        }
                                        Log.d("response :", state_id + " " + state_name);
                                        if (!isExist) {
                                            // New names go after the cached ones, so the order is
                                            // placeholder, cached, then new.
                                            stateList.add(state_name);
                                            if (dataBaseHelper.insertState(state_id, state_name)) {
                                                Log.d("Service reply :", "Data Inserted");
                                            } else {
                                                Log.d("Service reply :", " Data Not Inserted");
                                            }
                                        } else {
                                            if (dataBaseHelper.updateState(state_id, state_name)) {
                                                Log.d("Service reply :", "Data Updated");
                                            } else {
                                                Log.d("Service reply :", " Data Not Updated");
                                            }
                                        }
                                    }
                                    cursor.close();
                                    // Refreshes the state spinner with names added above; relies
                                    // on setState having created stateAdapter.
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
                // Failures are only logged; the spinner keeps the states read from the database.
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("key", "YOUR_API_KEY");
                param.put("req", "state_retrive");
                Log.d("Params---------------", ": " + param.toString());
                return param;
            }
        };
        str.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(str);
    }
}
