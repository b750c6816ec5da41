/*
 * Lets the signed-in user edit a profile form and save it to the backend. onCreate fills every
 * field from the "KSN_Pref" shared preferences and sets up chained location spinners: picking a
 * state fetches its districts, and picking a district fetches its areas. States are loaded first
 * from the local SQLite database, then merged with the server list by getStatesList. On submit,
 * onClick checks connectivity and calls validateAll, which checks fields in a fixed order. It then
 * copies the form into instance fields and calls updateUserProfile. Preferences are rewritten and
 * UserActivity started only after a "Success" reply is acknowledged.
 */
package app.bravalix.services.my.adorable.life;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handler serves the two gender radio buttons, the date-of-birth field and the submit
 * button, telling them apart by view id.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared Volley queue taken from the HTTPRequestQueue singleton. Every request in this class
     * is added to it, so replies are delivered back on the main thread.
     */
    private RequestQueue queue;

    TextView nameTV, nicknameTV;

    /**
     * Each field is preloaded in onCreate from its own preference key and read again in onClick
     * when the form is submitted.
     */
    TextInputEditText firstnameET, lastnameET, nicknameET, emailET, fathernameET, mothernameET, dobET, mobileNoET, schoolname1ET,
            schoolname2ET, place1ET, place2ET, collagename1ET, collagename2ET, collageStream1ET, collageStream2ET, collageplace1ET,
            collageplace2ET, pg_collage1ET, pg_collage2ET, pgStream1ET, pg_place1ET, pgStream2ET, pg_place2ET, taglineET, addressET, mobileNo2ET, postalcodeET;

    RadioGroup genderRG;

    RadioButton maleRB, femaleRB;

    EditText doctorateET;

    Button submitBTN;

    Spinner stateSpinner, districtSpinner, areaSpinner, countrySpinner;

    /**
     * Snapshot of the form, filled in onClick just before updateUserProfile. Both that request's
     * getParams and its success handler read these fields, so they must be set before the request
     * is queued. city starts as an empty string; the others start as null until the first submit.
     */
    String username, nickname, mobile_no, address, state, city = "", school_name1, school_name2, place1, place2, collage_name1, collage_name2,
            alternate_mobile_no, father_name, mother_name, country, postal_code, gender, locality, dob,
            collageStream1, collageStream2, collagePlace1, collagePlace2, pg_collage1, pg_collage2, pgStream1, pgStream2, pg_place1, pg_place2, doctorate, tagline;

    /**
     * state_id is written by getDistricts and read later by that request's getParams. user_id is
     * parsed from the stored "user_id" string on submit.
     */
    int user_id, city_id, state_id;

    /**
     * Full name from the "user_name" preference, or null when the key is absent. In that case both
     * name fields stay empty.
     */
    private String name;

    SQLiteDataBaseHelper dataBaseHelper;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;

    /**
     * Backing lists for the spinners; index 0 of each holds a placeholder. districtNamesList and
     * areaNamesList stay null until a district or area reply is parsed, and validateAll treats
     * null as "not loaded yet".
     */
    ArrayList<String> contryList, districtNamesList = null, areaNamesList = null, stateList;

    /**
     * Parallel to the name lists: entry i is the server id for the name at spinner position i,
     * with "0" under the placeholder. For example, names ["City", "North"] pair with ids ["0",
     * "14"].
     */
    ArrayList<String> districtIdList, areaIdList;

    ArrayAdapter<String> countryAdapter, stateAdapter, districtAdapter, areaAdapter;

    /**
     * Formats a picked date as day-month-year with two-digit day and month. For example, 5 March
     * 2010 becomes "05-03-2010", the same text shape the "dob" preference is restored into.
     */
    private SimpleDateFormat dateFormatter;

    DatePickerDialog datePickerDialog;

    /**
     * Builds the whole form synchronously from preferences and the local database. Network lookups
     * for states and districts are only started here; their replies arrive after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The same preference file is read here and rewritten by updateUserProfile after a
        // successful save. A key renamed in one place must be renamed in the other, or the edited
        // value will not reappear next time.
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

        // The local database is the source of state names and of the name-to-id lookup used for
        // every state id sent to the server.
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        name = sharedPreferences.getString("user_name", null);

        firstnameET = findViewById(R.id.firstnameET);
        lastnameET = findViewById(R.id.lastnameET);
        // The stored name is split at the first space: "Ann Marie Lee" fills first "Ann" and last
        // "Marie Lee". A one-word name leaves the last-name field empty.
        if (name != null) {
            String[] username_array = name.split(" ", 2);
            firstnameET.setText(username_array[0]);
            if (username_array.length > 1) {
                lastnameET.setText(username_array[1]);
            }
        }
        emailET = findViewById(R.id.emailET);
        // The email is shown but cannot take focus, and it is not part of the update request. The
        // server copy therefore cannot be changed from this screen.
        emailET.setFocusable(false);
        emailET.setText(sharedPreferences.getString("email_id", ""));

        nicknameET = findViewById(R.id.nicknameET);
        nicknameET.setText(sharedPreferences.getString("nickname", ""));

        fathernameET = findViewById(R.id.fathernameET);
        fathernameET.setText(sharedPreferences.getString("parentFirstName", ""));

        mothernameET = findViewById(R.id.mothernameET);
        mothernameET.setText(sharedPreferences.getString("parentLastName", ""));

        dobET = findViewById(R.id.dobET);
        dobET.setText(sharedPreferences.getString("dob", ""));
        // Clicking the date field goes through onClick, which opens a date picker and overwrites
        // the text with the formatted date.
        dobET.setOnClickListener(this);

        genderRG = findViewById(R.id.gender);

        maleRB = findViewById(R.id.male_RB);
        maleRB.setOnClickListener(this);

        femaleRB = findViewById(R.id.female_RB);
        femaleRB.setOnClickListener(this);
        Log.d("Gender ==========>",sharedPreferences.getString("gender", ""));
        // Any stored gender other than exactly "Male", including a missing or empty value, checks
        // Female. After this step one button is always checked and gender is never null.
        if (sharedPreferences.getString("gender", "").equals("Male")){
            maleRB.setChecked(true);
            gender = "Male";
        } else {
            femaleRB.setChecked(true);
            gender = "Female";
        }

        mobileNoET = findViewById(R.id.mobileNoET);
        mobileNoET.setText(sharedPreferences.getString("mobileno", ""));

        mobileNo2ET = findViewById(R.id.mobileNo2ET);
        mobileNo2ET.setText(sharedPreferences.getString("alternate_mobile_no", ""));

        taglineET = findViewById(R.id.taglineET);
        taglineET.setText(sharedPreferences.getString("tagline", ""));

        addressET = findViewById(R.id.addressET);
        addressET.setText(sharedPreferences.getString("address", ""));

        stateSpinner = findViewById(R.id.stateSpinner);

        districtSpinner = findViewById(R.id.citySpinner);
        // Stays disabled until a district reply fills it. validateAll reads the disabled state to
        // mean the districts for the chosen state never loaded.
        districtSpinner.setEnabled(false);
        // Every reported district selection, while online, requests the areas for it. This
        // includes the selection the district reply makes to restore the saved city. Offline, the
        // area spinner is left as it was.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (HTTPRequestQueue.isOnline(EditProfileActivity.this)) {
                    getArea();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        areaSpinner = findViewById(R.id.areaSpinner);
        areaSpinner.setEnabled(false);

        countrySpinner = findViewById(R.id.countrySpinner);

        // Country names come from a string-array resource. validateAll treats position 0 as the
        // unselected entry.
        contryList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.country_name)));
        countryAdapter = new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_item, contryList);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        // Restores the saved country by exact name match against the resource list.
        countrySpinner.setSelection(contryList.indexOf(sharedPreferences.getString("country", "")));

        postalcodeET = findViewById(R.id.pincodeET);
        postalcodeET.setText(sharedPreferences.getString("pincode", ""));

        schoolname1ET = findViewById(R.id.schoolname1ET);
        schoolname1ET.setText(sharedPreferences.getString("school_name1", ""));

        schoolname2ET = findViewById(R.id.schoolname2ET);
        schoolname2ET.setText(sharedPreferences.getString("school_name2", ""));

        place1ET = findViewById(R.id.place1ET);
        place1ET.setText(sharedPreferences.getString("place1", ""));

        place2ET = findViewById(R.id.place2ET);
        place2ET.setText(sharedPreferences.getString("place2", ""));

        collagename1ET = findViewById(R.id.collagename1ET);
        collagename1ET.setText(sharedPreferences.getString("collage_name1", ""));

        collagename2ET = findViewById(R.id.collagename2ET);
        collagename2ET.setText(sharedPreferences.getString("collage_name2", ""));

        collageStream1ET = findViewById(R.id.collageStream1ET);
        collageStream1ET.setText(sharedPreferences.getString("collage_stream1", ""));

        collageStream2ET = findViewById(R.id.collageStream2ET);
        collageStream2ET.setText(sharedPreferences.getString("collage_stream2", ""));

        collageplace1ET = findViewById(R.id.collageplace1ET);
        collageplace1ET.setText(sharedPreferences.getString("collage_place1", ""));

        collageplace2ET = findViewById(R.id.collageplace2ET);
        collageplace2ET.setText(sharedPreferences.getString("collage_place2", ""));

        pg_collage1ET = findViewById(R.id.pg_collage1ET);
        pg_collage1ET.setText(sharedPreferences.getString("pg_collage1", ""));

        pg_collage2ET = findViewById(R.id.pg_collage2ET);
        pg_collage2ET.setText(sharedPreferences.getString("plg_collage2", ""));

        pgStream1ET = findViewById(R.id.pgStream1ET);
        pgStream1ET.setText(sharedPreferences.getString("pg_stream1", ""));

        pgStream2ET = findViewById(R.id.pgStream2ET);
        pgStream2ET.setText(sharedPreferences.getString("pg_stream2", ""));

        pg_place1ET = findViewById(R.id.pg_place1ET);
        pg_place1ET.setText(sharedPreferences.getString("pg_place1", ""));

        pg_place2ET = findViewById(R.id.pg_place2ET);
        pg_place2ET.setText(sharedPreferences.getString("pg_place2", ""));

        doctorateET = findViewById(R.id.doctorateET);
        doctorateET.setText(sharedPreferences.getString("doctorate", ""));

        submitBTN = findViewById(R.id.submitBTN);
        submitBTN.setOnClickListener(this);

        // Asks the server for states only when online. Offline, the spinner shows only what the
        // local database already holds.
        if (HTTPRequestQueue.isOnline(EditProfileActivity.this)){
            getStatesList();
        }

        // The spinner is filled from the local database right away, while getStatesList runs
        // asynchronously. States it inserts are added as its reply arrives. Position 0 is the
        // "State" placeholder, which validateAll rejects.
        stateList = new ArrayList<String>();
        stateList.add("State");
        Cursor states = dataBaseHelper.getStates();

        // The cursor is moved to the first row before reading. Each pass of the loop takes column
        // 0 as the state's display name and then advances.
        states.moveToFirst();

        for (int i=0; i<states.getCount(); i++){
            stateList.add(states.getString(0));
            states.moveToNext();
        }

        // Closed once all names are copied, since the adapter keeps its own list rather than the
        // cursor.
        states.close();
        stateAdapter = new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_item, stateList);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);
        Log.d("State ===========>",sharedPreferences.getString("state", ""));
        Log.d("City =============>",sharedPreferences.getString("city", ""));
        Log.d("area =============>",sharedPreferences.getString("locality", ""));

        // Restores the saved state by name before the selection listener below is attached.
        stateSpinner.setSelection(stateList.indexOf(sharedPreferences.getString("state", null)));
        // Each reported state selection, while online, refetches districts for that state. The new
        // district list in turn leads to a new area request through the district listener.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (HTTPRequestQueue.isOnline(EditProfileActivity.this)){
                    getDistricts();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Looks up the selected state's id in the local database by display name and posts a
     * "districts_retrive" request. On a usable reply it rebuilds the district lists with the
     * "City"/"0" placeholder, enables the spinner and reselects the saved city.
     */
    private void getDistricts() {
        // Kept in a field because getParams is called later, when Volley actually builds the
        // request body, not at the time of this call.
        state_id = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.adorable-backend.example/android_json2/json_response",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Null or empty replies are ignored. A reply containing "Failed" anywhere
                        // is logged as no data, and the spinner keeps its previous contents in
                        // either case.
                        if (response != null && !response.equals("")){

                            Log.d("Response=== ->", response);

                            if (!response.contains("Failed")){

                                // The server returns a bare JSON array; wrap it so it parses as an object
                                String response1 = "{cities:"+ response +"}";
                                try{
                                    // The lists are recreated for each reply, so districts of a
                                    // previously chosen state never carry over. The placeholder
                                    // keeps names and ids aligned at index 0.
                                    districtNamesList = new ArrayList<String>();
                                    districtNamesList.add("City");

                                    districtIdList = new ArrayList<String>();
                                    districtIdList.add("0");
                                    JSONObject jsonObject = new JSONObject(response1);
                                    JSONArray districts = jsonObject.optJSONArray("cities");

                                    // Each element is read as a string id and a name, both
                                    // appended at the same index. For example, the third element
                                    // lands at position 3, after the placeholder.
                                    for (int i=0; i<districts.length(); i++){

                                        JSONObject jo = districts.getJSONObject(i);
                                        int district_id = Integer.parseInt(jo.optString("district_id"));
                                        String district_name = jo.optString("district_name");
                                        districtNamesList.add(district_name);
                                        districtIdList.add(String.valueOf(district_id));
                                    }
                                    districtAdapter = new ArrayAdapter<String>(EditProfileActivity.this,
                                            android.R.layout.simple_spinner_item, districtNamesList);
                                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                    // Enabling the spinner marks districts as loaded for
                                    // validateAll. Setting the new adapter drops any earlier
                                    // selection.
                                    districtSpinner.setEnabled(true);
                                    districtSpinner.setAdapter(districtAdapter);
                                    // Restores the saved city by name among the freshly loaded
                                    // districts.
                                    districtSpinner.setSelection(districtNamesList.indexOf(sharedPreferences.getString("city", null)));
                                }catch (JSONException e) {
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
                // On any Volley error, while the device still reports being online, the same
                // lookup is issued again as a new request.
                Log.e("Volley", error.toString());

                if (HTTPRequestQueue.isOnline(EditProfileActivity.this)){
                    getDistricts();
                }
            }
        }) {

            /**
             * Form parameters of the request
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The endpoint is shared by every request here; the "req" value selects the
                // operation and the remaining fields are its arguments.
                Map<String, String> params = new HashMap<String, String>();

                params.put("key", "YOUR_API_KEY");
                params.put("req", "districts_retrive");
                params.put("state_id", String.valueOf(state_id));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        // Timeout and retry settings come from the shared policy in HTTPRequestQueue, the same one
        // used by the other three requests.
        strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(strReq);
    }

    /**
     * Works like getDistricts but for areas. It posts "area_retrive" with the selected state and
     * district ids, then rebuilds the area lists with an "Area"/"0" placeholder and restores the
     * saved locality.
     */
    private void getArea() {
        // Unlike getDistricts, this id lives in a local variable that getParams captures, so it is
        // not shared with other requests.
        int state_id = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.adorable-backend.example/android_json2/json_response",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")){

                            Log.d("Response=== ->", response);

                            if (!response.contains("Failed")){

                                // The server returns a bare JSON array; wrap it so it parses as an object
                                String response1 = "{area:"+ response +"}";
                                try{
                                    // Recreated for every reply, so areas of a previously selected
                                    // district are discarded.
                                    areaNamesList = new ArrayList<String>();
                                    areaNamesList.add("Area");

                                    areaIdList = new ArrayList<String>();
                                    areaIdList.add("0");
                                    JSONObject jsonObject = new JSONObject(response1);
                                    JSONArray district = jsonObject.optJSONArray("area");

                                    for (int i=0; i<district.length(); i++){
                                        JSONObject jo = district.getJSONObject(i);
                                        int area_id = Integer.parseInt(jo.optString("area_id"));
                                        String area_name = jo.optString("area_name");
                                        areaNamesList.add(area_name);
                                        areaIdList.add(String.valueOf(area_id));
                                    }
                                    areaAdapter = new ArrayAdapter<String>(EditProfileActivity.this,
                                            android.R.layout.simple_spinner_item, areaNamesList);
                                    areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // The adapter is set before enabling and reselecting, so the
                                    // restored locality is looked up in the new list.
                                    areaSpinner.setAdapter(areaAdapter);
                                    areaSpinner.setEnabled(true);
                                    areaSpinner.setSelection(areaNamesList.indexOf(sharedPreferences.getString("locality", null)));
                                }catch (JSONException e) {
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

                if (HTTPRequestQueue.isOnline(EditProfileActivity.this)){
                    // Errors re-issue the area lookup while online, the same way district lookups
                    // are retried.
                    getArea();
                }
            }
        }) {

            /**
             * Form parameters of the request
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("key", "YOUR_API_KEY");
                params.put("req", "area_retrive");
                // The district id is read when Volley builds the body, from the position selected
                // at that moment. For example, position 2 with ids ["0", "14", "27"] sends "27".
                params.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                params.put("state_id", String.valueOf(state_id));

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(strReq);
    }

    /**
     * Fetches the states list and inserts or updates it in the local database
     * */
    private void getStatesList() {

        // Takes the queue again from the same singleton, so it refers to the queue already held.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.adorable-backend.example/android_json2/json_response",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.equals("")){

                            Log.d("States Response=== ->", response);

                            if (!response.contains("Failed")){

                                // The server returns a bare JSON array; wrap it so it parses as an object
                                String response1 = "{states:"+ response +"}";
                                try{
                                    JSONObject jsonObject = new JSONObject(response1);
                                    JSONArray district = jsonObject.optJSONArray("states");

                                    // Ids already stored locally. For each state in the reply the
                                    // cursor is rescanned from its first row, so the work grows
                                    // with server states times stored rows.
                                    Cursor statesId = dataBaseHelper.getStatesId();

                                    for (int i=0; i<district.length(); i++){

                                        JSONObject jo = district.getJSONObject(i);

                                        int state_id = Integer.parseInt(jo.optString("state_id"));
                                        String state_name = jo.optString("state_name");

                                        statesId.moveToFirst();

                                        // A state counts as existing if any stored row has the
                                        // same id. The scan keeps going after a match, which does
                                        // not change the result.
                                        boolean is_exist = false;
                                        for (int j=0; j<statesId.getCount(); j++){
                                            if (state_id == statesId.getInt(0)){
                                                is_exist = true;
                                            }
                                            statesId.moveToNext();
                                        }
                                        Log.d("response :", state_id +" "+ state_name);

                                        // A new state is appended to the spinner's list after the
                                        // names read from the database in onCreate, then inserted
                                        // locally. A known id is only updated in the database, so
                                        // a renamed state keeps its old spinner label until the
                                        // screen is rebuilt.
                                        if (!is_exist) {
                                            stateList.add(state_name);
                                            if (dataBaseHelper.insertState(state_id, state_name)) {
                                                Log.d("Service reply :", "Data Inserted");
                                            } else {
                                                Log.d("Service reply :", " Data Not Inserted");
                                            }
                                        }
                                        else {
                                            if (dataBaseHelper.updateState(state_id, state_name)) {
                                                Log.d("Service reply :", "Data Updated");
                                            } else {
                                                Log.d("Service reply :", " Data Not Updated");
                                            }
                                        }
                                    }
                                    statesId.close();
                                    // stateList was changed in place behind the adapter, so the
                                    // adapter must be told to redraw. stateAdapter exists by now
                                    // because the reply is delivered after onCreate has finished.
                                    stateAdapter.notifyDataSetChanged();
                                }catch (JSONException e) {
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
                // State lookup failures are only logged and not retried. The spinner keeps the
                // names read from the database.
                Log.e("Volley", error.toString());
            }
        }) {

            /**
             * Form parameters of the request
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("key", "YOUR_API_KEY");
                params.put("req", "state_retrive");

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(strReq);
    }

    @Override
    public void onClick(View v) {
        // The gender check runs first and does not stop the later date and submit branches. A
        // radio click only updates gender here.
        int id = v.getId();
        if (id == R.id.male_RB){
            gender = "Male";
        } else if (id == R.id.female_RB){
            gender = "Female";
        }

        // The picker always opens on today's date, whatever date the field already shows.
        Calendar newCalendar = Calendar.getInstance();

        if (id == R.id.dobET) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker months are zero-based like Calendar.MONTH, so the values pass
                    // straight into set. March arrives as 2 and is formatted as "03".
                    newDate.set(year, monthOfYear, dayOfMonth);
                    dobET.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }

        else if (id == R.id.submitBTN) {

            // Offline, nothing is validated or read from the form; only a dialog without a title
            // is shown.
            if (HTTPRequestQueue.isOnline(EditProfileActivity.this)){
                if (validateAll()){
                    // Joins first and last name with one space, the reverse of the split in
                    // onCreate: "Ann" and "Marie Lee" give "Ann Marie Lee".
                    username = firstnameET.getText().toString()+" "+lastnameET.getText().toString();
                    nickname = nicknameET.getText().toString();

                    father_name = fathernameET.getText().toString();

                    mother_name = mothernameET.getText().toString();

                    alternate_mobile_no = mobileNo2ET.getText().toString();

                    dob = dobET.getText().toString();

                    mobile_no = mobileNoET.getText().toString();

                    // Parsed from the stored string, with "-1" used when the key is absent.
                    user_id = Integer.parseInt(sharedPreferences.getString("user_id", "-1"));

                    tagline = taglineET.getText().toString();

                    address = addressET.getText().toString();

                    // City, state, country and locality are captured as the display names of the
                    // selected items. Their ids are resolved separately in updateUserProfile.
                    city = districtSpinner.getSelectedItem().toString();

                    state = stateSpinner.getSelectedItem().toString();

                    country = countrySpinner.getSelectedItem().toString();

                    postal_code = postalcodeET.getText().toString();

                    school_name1 = schoolname1ET.getText().toString();

                    school_name2 = schoolname2ET.getText().toString();

                    place1 = place1ET.getText().toString();

                    place2 = place2ET.getText().toString();

                    collage_name1 = collagename1ET.getText().toString();

                    collage_name2 = collagename2ET.getText().toString();

                    collageStream1 = collageStream1ET.getText().toString();

                    collageStream2 = collageStream2ET.getText().toString();

                    collagePlace1 = collageplace1ET.getText().toString();

                    collagePlace2 = collageplace2ET.getText().toString();

                    pg_collage1 = pg_collage1ET.getText().toString();

                    pg_collage2 = pg_collage2ET.getText().toString();

                    pgStream1 = pgStream1ET.getText().toString();

                    pgStream2 = pgStream2ET.getText().toString();

                    pg_place1 = pg_place1ET.getText().toString();

                    pg_place2 = pg_place2ET.getText().toString();

                    doctorate = doctorateET.getText().toString();

                    locality = areaSpinner.getSelectedItem().toString();

                    // Called only after every field above is captured, because the request and its
                    // success handler read them.
                    updateUserProfile();
                }
            } else {

                // Same dialog pattern as the validation failures: one OK button, not cancelable,
                // and it only closes itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                builder.setMessage(R.string.internet_unavailable);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setCancelable(false);
                // The title feature must be requested before show, which is why it comes after
                // create and before show.
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.show();
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure. It moves focus to the
     * offending view and shows either an inline error or a modal dialog. It returns true only when
     * names, gender, mobile number, country, state, district and area all pass.
     */
    private boolean validateAll() {

        // A name needs at least three characters after trimming. "  Al " trims to "Al" and fails,
        // while "Ann" passes; the empty and blank checks are covered by the same length test.
        if (firstnameET.getText().toString().isEmpty() || firstnameET.getText().toString().trim().equals("") ||
                firstnameET.getText().toString().trim().length() < 3) {

            firstnameET.requestFocus();
            firstnameET.setError(getString(R.string.name_error));

            return false;
        }

        else if (lastnameET.getText().toString().isEmpty() || lastnameET.getText().toString().trim().equals("") ||
                lastnameET.getText().toString().trim().length() < 3) {

            // The last name follows the same three-character rule as the first name.
            lastnameET.requestFocus();
            lastnameET.setError(getString(R.string.name_error));

            return false;
        }

        else if (!maleRB.isChecked() && !femaleRB.isChecked()) {

            // Only reachable if neither radio is checked; onCreate always checks one of them.
            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setMessage(R.string.select_gender);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

            return false;
        }

        else if (!Constants.isValidMobile(mobileNoET.getText().toString())) {

            // What counts as a valid mobile number is decided by Constants.isValidMobile. Only the
            // primary number is checked; the alternate number is not validated.
            mobileNoET.requestFocus();
            mobileNoET.setError(getResources().getString(R.string.mobile_number_error));
            return false;

        }

        else if (countrySpinner.getSelectedItemPosition() == 0) {

            // Position 0 of the country resource list is treated as "no country chosen".
            countrySpinner.requestFocus();

            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setMessage(R.string.select_country);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

            return false;
        }

        else if (stateSpinner.getSelectedItemPosition() == 0 || !districtSpinner.isEnabled()) {

            // Fails on the "State" placeholder, and also when the district spinner is still
            // disabled because no district reply has arrived for the chosen state.
            stateSpinner.requestFocus();

            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setMessage(R.string.select_state);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

            return false;
        }


        else if (districtSpinner.getSelectedItemPosition() == 0 || districtNamesList == null) {

            // A null list means no district reply has ever been parsed, so position 0 alone would
            // not prove a real choice.
            districtSpinner.requestFocus();

            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setMessage(R.string.select_city);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

            return false;
        }

        else if (areaSpinner.getSelectedItemPosition() == 0 || areaNamesList == null) {

            // The area check mirrors the district check: placeholder selected, or no area reply
            // yet.
            areaSpinner.requestFocus();

            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setMessage(R.string.select_area);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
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

    public void updateUserProfile() {

        // The progress dialog is cancelable, so pressing back hides it without stopping the
        // request. The reply handlers still run and dismiss it again.
        final ProgressDialog loading = ProgressDialog.show(EditProfileActivity.this, "Uploading...", "Please wait...", false, true);
        // The state id comes from the local database, looked up by the state name captured on
        // submit.
        final int sentStateId = dataBaseHelper.getStateIdByName(state);
        // Spinner positions index the parallel id lists. For example, area position 1 with area
        // ids ["0", "88"] gives "88".
        final String sentDistrictId = districtIdList.get(districtSpinner.getSelectedItemPosition());
        final String sentAreaId = areaIdList.get(areaSpinner.getSelectedItemPosition());
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.adorable-backend.example/android_json2/json_response",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // The reply is logged before it is checked for null or empty.
                        Log.d("Response=== ->", response);

                        // The progress dialog is dismissed first, so it is gone whatever the reply
                        // turns out to be.
                        loading.dismiss();

                        if (response != null && !response.equals("")){
                            // "Success" is checked before "Failed", so a reply containing both
                            // counts as success. A reply with neither word only closes the
                            // progress dialog.
                            if (response.contains("Success")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                                builder.setMessage(R.string.successfull);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // Preferences are written only when the success dialog is
                                        // acknowledged, using the values captured at submit time.
                                        // Location names and ids are the ones that were sent.
                                        prefsEdit = sharedPreferences.edit();
                                        // Marks the user as logged in along with the saved
                                        // profile. Each key written here is the one onCreate reads
                                        // back.
                                        prefsEdit.putBoolean("is_login", true);
                                        prefsEdit.putString("user_name", username);
                                        prefsEdit.putString("nickname", nickname);
                                        prefsEdit.putString("mobileno", mobile_no);
                                        prefsEdit.putString("alternate_mobile_no", alternate_mobile_no);
                                        prefsEdit.putString("parentFirstName", father_name);
                                        prefsEdit.putString("parentLastName", mother_name);
                                        prefsEdit.putString("dob", dob);
                                        prefsEdit.putString("gender", gender);
                                        prefsEdit.putString("country", country);
                                        prefsEdit.putString("state", state);
                                        prefsEdit.putString("city", city);
                                        prefsEdit.putString("locality", locality);
                                        // The state id is the one the request sent.
                                        prefsEdit.putInt("state_id", sentStateId);
                                        // Ids are the ones taken from the parallel id lists at
                                        // submit time.
                                        prefsEdit.putInt("city_id", Integer.parseInt(sentDistrictId));
                                        prefsEdit.putInt("area_id", Integer.parseInt(sentAreaId));
                                        prefsEdit.putString("pincode", postal_code);
                                        prefsEdit.putString("address", address);
                                        prefsEdit.putString("tagline", tagline);
                                        prefsEdit.putString("school_name1", school_name1);
                                        prefsEdit.putString("collage_name1", collage_name1);
                                        prefsEdit.putString("school_name2", school_name2);
                                        prefsEdit.putString("collage_name2", collage_name2);
                                        prefsEdit.putString("place1", place1);
                                        prefsEdit.putString("place2", place2);
                                        prefsEdit.putString("collage_stream1", collageStream1);
                                        prefsEdit.putString("collage_stream2", collageStream2);
                                        prefsEdit.putString("collage_place1", collagePlace1);
                                        prefsEdit.putString("collage_place2", collagePlace2);
                                        prefsEdit.putString("pg_collage1", pg_collage1);
                                        prefsEdit.putString("plg_collage2", pg_collage2);
                                        prefsEdit.putString("pg_stream1", pgStream1);
                                        prefsEdit.putString("pg_stream2", pgStream2);
                                        prefsEdit.putString("pg_place1", pg_place1);
                                        prefsEdit.putString("pg_place2", pg_place2);
                                        prefsEdit.putString("doctorate", doctorate);
                                        // commit writes synchronously, so the new values are on
                                        // disk before UserActivity starts and reads them.
                                        prefsEdit.commit();

                                        // This screen is finished before UserActivity is started,
                                        // so back from there does not return to the edited form.
                                        finish();
                                        startActivity(new Intent(EditProfileActivity.this, UserActivity.class));
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.setCancelable(false);
                                alert.show();

                            } else if (response.contains("Failed")){
                                // The failure dialog only informs the user. Nothing is resent
                                // until submit is tapped again, and the form keeps what was
                                // entered.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EditProfileActivity.this);
                                builder.setMessage(R.string.retry);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                android.app.AlertDialog alert = builder.create();
                                alert.setCancelable(false);
                                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alert.show();
                            }

                        } else {
                            // An empty reply shows a long toast and leaves the form unchanged.
                            Toast.makeText(EditProfileActivity.this, R.string.no_data_available, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors dismiss the progress dialog and are only logged. There is no
                // message and no retry, and nothing is saved locally.
                loading.dismiss();

                Log.e("Volley", error.toString());

            }
        }) {

            /**
             * Form parameters of the request
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request, from the snapshot fields and the ids
                // captured at the start of this method.
                Map<String, String> params = new HashMap<String, String>();

                params.put("key", "YOUR_API_KEY");
                // Sends the stored user id string as is, not the parsed user_id field.
                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                params.put("req", "update_user");
                // The joined first and last name is sent under this key.
                params.put("child_name", username);
                params.put("nickname", nickname);
                params.put("father_name", father_name);
                params.put("mother_name", mother_name);
                // Country goes as a display name and locality as a name, while state, district and
                // area also go as ids; the city name itself is not sent.
                params.put("country", country);
                // Location ids are the ones captured when the update started.
                params.put("state_id", String.valueOf(sentStateId));
                // The district and area ids are the strings taken from the parallel id lists, so
                // they match what the success handler stores.
                params.put("district_id", sentDistrictId);
                params.put("area_id", sentAreaId);
                params.put("mobile_no", mobile_no);
                params.put("alternate_mobile_no", alternate_mobile_no);
                params.put("date_of_birth", dob);
                params.put("gender", gender);
                params.put("locality", locality);
                params.put("pincode", postal_code);
                params.put("address", address);
                params.put("tagline", tagline);
                params.put("school_name1", school_name1);
                params.put("school_name2", school_name2);
                params.put("college_name1", collage_name1);
                params.put("college_name2", collage_name2);
                params.put("place1", place1);
                params.put("place2", place2);
                params.put("collage_stream1", collageStream1);
                params.put("collage_stream2", collageStream2);
                params.put("college_place1", collagePlace1);
                params.put("college_place2", collagePlace2);
                params.put("pg_collage1", pg_collage1);
                params.put("pg_collage2", pg_collage2);
                params.put("pg_stream1", pgStream1);
                params.put("pg_stream2", pgStream2);
                params.put("pg_place1", pg_place1);
                params.put("pg_place2", pg_place2);
                params.put("doctorate", doctorate);

                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        // Uses the same shared retry policy as the lookups. Any extra attempt is made by Volley,
        // not by the error listener above.
        strReq.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(strReq);
    }

}
