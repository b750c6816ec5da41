/*
 * Collects a business or service-provider registration on one Android screen and submits it to a
 * server, which replies by sending an OTP. The Volley calls all go through sendDetails, which
 * posts a form map to one endpoint and routes the reply by the map's "action" value. Loading
 * states fills the state spinner, whose selection requests cities, whose selection requests areas.
 * The plan response fills the plan spinner and lets the registration-type radio group swap both
 * the plan list and the category list. The chosen ids, plan id, price and category ids live in
 * activity fields that validation and submit read later; a nested AsyncTask fetches a key and
 * opens WebViewActivity for payment.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.model.Model_Area;
import app.bravalix.services.my.adorable.life.model.Model_Category;
import app.bravalix.services.my.adorable.life.model.Model_District;
import app.bravalix.services.my.adorable.life.model.Model_Packege;
import app.bravalix.services.my.adorable.life.model.Model_State;
import app.bravalix.services.my.adorable.life.utilty.Alert_validation;
import app.bravalix.services.my.adorable.life.utilty.ServiceHandler;
import app.bravalix.services.my.adorable.life.utilty.ServiceUtility;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is spread over fields written by asynchronous response handlers and spinner
 * listeners, so any field read at submit time holds whatever the last callback left in it.
 */
public class RegisterBusinessnewActivity extends AppCompatActivity {
    /**
     * Static, so the preferences handle outlives any one instance; it is assigned in onCreate
     * before submit reads "user_id" from it.
     */
    static SharedPreferences sharedPreferences;
    /**
     * CatergoryListt holds the selected category ids and stays null until a registration type is
     * picked in the radio group; listPlan backs the plan spinner's adapter and is cleared and
     * refilled in place.
     */
    ArrayList<String> CatergoryListt,listPlan,listpriceid,contryList;
    private String flag;
    private TextView txt_price;
    static final int SEARCH = 10;
    private CheckBox tnc_check;
    protected CharSequence[] colours;
    protected ArrayList<Model_Category> selectedIndusrty = new ArrayList<>();
    /**
     * These ids start at "0" and are overwritten by spinner selections, so a submit made before a
     * spinner reports a selection sends "0" for that field.
     */
    String state_id = "0", area_id = "0", district_id = "0", planID = "0", PlanAmount = "0";
    /**
     * Set from the selected plan's initial price; it stays null until the plan spinner first
     * reports a selection, which validation rejects.
     */
    private String price;
    ArrayAdapter<String> stateAdapter, areaAdapter,countryAdapter, districtAdapter, planAdapter;
    ArrayList<String> stateList, districtNamesList, districtIdList, areaNamesList, areaIdList;
    Spinner stateSpinner, districtSpinner, areaSpinner,spinner_plan,countrySpinner;
    String selectFrom = "";
    /**
     * Written by the time picker listener in the form hour:minute:00.
     */
    String timeValue;
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Shared Volley queue; every request from sendDetails is added here, so the state and plan
     * requests started together may answer in either order.
     */
    private RequestQueue queue;
    /**
     * Public and static: cleared when the payment task starts and set to the fetched key when its
     * background call returns.
     */
    public static String MYKEY = "";


    RadioGroup radiogroup_register;

    /**
     * Preferences, request queue and database helper are set up before getUI, because getUI sends
     * requests through the queue at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_businessnew);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);

        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);

        // Builds the form and starts the initial server loads; nothing here waits for their
        // replies.
        getUI();
    }

    /**
     * Starts the state and plan requests, fills the country spinner from a string-array resource,
     * and wires the terms link and the submit button.
     */
    private void getUI() {
        stateList = new ArrayList<String>();
        listPlan = new ArrayList<String>();
        stateList.add("Model_State");

        // The "get_states" reply is handled by setState, which builds the state spinner and so
        // starts the state, city, area cascade.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "get_states");

        sendDetails(params);
        System.out.println("Send to srevr+++++++++++++ "+params);


        // The "get_business_plans" reply is handled by responsePlan, which also carries the
        // category lists used by the category dialog.
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("action", "get_business_plans");

        sendDetails(params1);
        System.out.println("Send to server bussiness plan "+params1);

        spinner_plan = findViewById(R.id.spinner_plan);
        txt_price = findViewById(R.id.txt_price);
        tnc_check = findViewById(R.id.tnc_check);
        countrySpinner = findViewById(R.id.countrySpinner);

        // Wrapped in an ArrayList so the adapter gets a list it could later change; the country is
        // sent as the spinner's text, not an id.
        contryList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.country_name)));
        countryAdapter = new ArrayAdapter<String>(RegisterBusinessnewActivity.this, android.R.layout.simple_spinner_item, contryList);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);

        radiogroup_register = findViewById(R.id.radiogroup_register);
        // Final so the submit listener can read the chosen payment type when it runs.
        final RadioGroup PaymentRadio = findViewById(R.id.PaymentRadio);


        findViewById(R.id.tv_viewterm_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterBusinessnewActivity.this, BusinessTermandCondistionActivity.class);
                startActivity(intent);
            }
        });
        // Submit validates, assembles the registration map, stores a copy locally under
        // "registerdata", then posts it with action "send_otp".
        findViewById(R.id.submitBTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looked up by the checked id of the registration-type group; its text is sent as
                // business_type.
                final RadioButton radiobuttonUserType = findViewById(radiogroup_register.getCheckedRadioButtonId());

                if (validation()) {
                    // Category ids are sent as one comma-separated string, e.g. ids "4" and "9"
                    // become "4, 9".
                    String Categoryvalues = TextUtils.join(", ", CatergoryListt);
                    System.out.println("Joined  values  "+Categoryvalues);

                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("owner_name", ((EditText) findViewById(R.id.txt_business_owner_name)).getText().toString());
                    params.put("busi_ser_cat_id", Categoryvalues);
                    params.put("action", "send_otp");
                    // Falls back to "-1" when no user id has been stored in the preferences.
                    params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                    params.put("business_name", ((EditText) findViewById(R.id.b_name)).getText().toString());
                    params.put("contactno", ((EditText) findViewById(R.id.mobileNoET)).getText().toString());
                    params.put("email_id", ((EditText) findViewById(R.id.email)).getText().toString());
                    params.put("gstNo", ((EditText) findViewById(R.id.b_gstno)).getText().toString());
                    params.put("state_id", state_id);
                    params.put("area_id", area_id);
                    params.put("country", countrySpinner.getSelectedItem().toString());
                    params.put("district_id", district_id);
                    // The OTP is generated on the device and sent with the details, so the server
                    // receives the code along with the registration.
                    params.put("otp", generatePIN());
                    // price and planID come from the last plan spinner selection made in
                    // setSpinnerPlan.
                    params.put("price", price);
                    params.put("plan_id", planID);

                    // The payment type is read from the selected button's text and echoed in a
                    // toast before sending.
                    final RadioButton radioPayment = findViewById(PaymentRadio.getCheckedRadioButtonId());
                    Toast.makeText(RegisterBusinessnewActivity.this, radioPayment.getText(), Toast.LENGTH_SHORT).show();
                    params.put("business_type", radiobuttonUserType.getText().toString());
                    params.put("Payment_type", radioPayment.getText().toString());
                    // Saved before the request goes out, so the stored map exists whether or not
                    // the server accepts it.
                    Constants.savemapInLocal(params, "registerdata", getApplicationContext());

                    // The reply is routed to the "send_otp" branch of sendDetails.
                    sendDetails(params);
                }
            }
        });

    }
    /**
     * Checks run in a fixed order and the first failure wins: it focuses the field or shows a
     * message and returns false, so only one problem is reported per tap.
     */
    private boolean validation() {
        String b_names = ((EditText) findViewById(R.id.b_name)).getText().toString();
        String email =  ((EditText) findViewById(R.id.email)).getText().toString();
        String mobile =  ((EditText) findViewById(R.id.mobileNoET)).getText().toString();
        String owner_names = ((EditText) findViewById(R.id.txt_business_owner_name)).getText().toString();
        // Email is required and checked for format only when the selected registration type's text
        // is not "Service Provider".
        final RadioButton radiobuttonUserType = findViewById(radiogroup_register.getCheckedRadioButtonId());

        // A null list means no registration type was chosen yet, since Response_Category is what
        // creates it; an empty list means the dialog was left with nothing ticked.
        if(CatergoryListt == null){
            Toast.makeText(this, "Please Select Atleast One Category", Toast.LENGTH_SHORT).show();
            return false;
        }else if (CatergoryListt.size() == 0){
            Toast.makeText(this, "Please Select Atleast One Category", Toast.LENGTH_SHORT).show();
            return false;
        }else if(owner_names == null || owner_names.isEmpty()|| owner_names.trim().equals("")) {
            ((EditText) findViewById(R.id.txt_business_owner_name)).requestFocus();
            ((EditText) findViewById(R.id.txt_business_owner_name)).setError("Enter Business Name");
            return false;
        }else if(mobile == null || mobile.isEmpty() || mobile.trim().equals("")){
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Enter mobile no");
            return false;
        }else if(!Alert_validation.isValidPhoneNumber(mobile)){
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Enter valid mobile no");
            return false;
        }else if (!radiobuttonUserType.getText().toString().equals("Service Provider") && (email == null || email.isEmpty()|| email.trim().equals(""))){
            ((EditText) findViewById(R.id.email)).requestFocus();
            ((EditText) findViewById(R.id.email)).setError("Enter email id");
            return false;
        }else if (!radiobuttonUserType.getText().toString().equals("Service Provider") && Alert_validation.isEmailInvalid(email)){
            ((EditText) findViewById(R.id.email)).requestFocus();
            ((EditText) findViewById(R.id.email)).setError("Enter valid email id");
            return false;
        }else if(b_names == null || b_names.isEmpty()|| b_names.trim().equals("")) {
            ((EditText) findViewById(R.id.b_name)).requestFocus();
            ((EditText) findViewById(R.id.b_name)).setError("Enter Business name");
            return false;
        } else if (countrySpinner == null || countrySpinner.getSelectedItem() == null || countrySpinner.getSelectedItem().toString().equals("")) {
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Select Country");
            return false;
        }else if (price == null || price.isEmpty() || price.equals("")){
            // Price and plan id are both checked because price can be null while planID still
            // holds its "0" default.
            txt_price.requestFocus();
            txt_price.setError("Select Valid Plan");
            return false;
        }else  if (planID == null || planID.isEmpty() || planID.equals("")){
            txt_price.requestFocus();
            txt_price.setError("Select Valid Plan");
            return false;
        }else if (!tnc_check.isChecked()) {
            // Terms acceptance comes last, so this dialog appears only when every field check has
            // passed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.check_terms_condn);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            // Not cancelable, so the user must press OK to close it.
            alert.setCancelable(false);
            alert.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts the map as form fields to the app URL; the "action" entry picks both the server
     * operation and which handler below parses the reply. The map itself is captured and reused as
     * the request body.
     */
    public void sendDetails(final Map<String, String> params) {

        // A new progress dialog is made per call, but it is shown only for "send_otp"; loading
        // calls run without a visible dialog.
        final SweetAlertDialog pDialog = new SweetAlertDialog(RegisterBusinessnewActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog
                .getProgressHelper()
                .setBarColor(Color.parseColor("#A5DC86"));

        pDialog.setCancelable(false);
        if (params.get("action").equals("send_otp")) {
            pDialog.setTitleText("Sending Details...");
            pDialog.show();
        } else {
            pDialog.setTitleText("Loading Details...");
        }
        // The endpoint comes from APP_URL's Url field.
        APP_URL app_url = new APP_URL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, app_url.Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed on every reply, shown or not.
                pDialog.dismiss();
                System.out.println("Response++++++++++++ "+response);
                // An empty or null body is only logged; no handler runs and spinners keep their
                // previous contents.
                if (response != null && !response.equals("")) {
                    try {
                        // Routing compares the request's own action, so the handler fits the
                        // request even when replies arrive out of order.
                        if (params.get("action").equals("get_states")) {
                            setState(response);
                        } else if (params.get("action").equals("get_cities")) {
                            setCity(response);
                        } else if (params.get("action").equals("get_area")) {
                            System.out.println("Response++++++++++++ "+"action--get_area "+response);
                            setArea(response);
                        } else if (params.get("action").equals("get_business_plans")) {
                            responsePlan(response);
                        } else if (params.get("action").equals("send_otp")) {
                            // The send_otp reply is read as an object "result" holding "sucess"
                            // and, on failure, an "alert" message.
                            final JSONObject jsonObject = new JSONObject(response);
                            JSONObject object = jsonObject.getJSONObject("result");
                            // Only the exact string "1" counts as success; any other value goes to
                            // the error branch.
                            if(object.getString("sucess").equals("1")){

                                new SweetAlertDialog(RegisterBusinessnewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("OTP has Send to Your Number!")
                                        .setContentText("")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                // Moves to OTPActivity only after the user confirms,
                                                // and finishes this screen so Back does not return
                                                // to the filled form.
                                                startActivity(new Intent(RegisterBusinessnewActivity.this, OTPActivity.class));
                                                finish();
                                            }
                                        }).show();
                            }else {
                                // The server's alert text is shown both in the error dialog and in
                                // a toast.
                                new SweetAlertDialog(RegisterBusinessnewActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Payment Failed!")
                                        .setContentText(jsonObject.getJSONObject("result").getString("alert"))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }).show();

                                Toast.makeText(RegisterBusinessnewActivity.this, jsonObject.getJSONObject("result").getString("alert"), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (JSONException e) {
                        // Any JSON parse failure in the handlers called above ends here with a
                        // generic toast, leaving the form as it was.
                        Toast.makeText(RegisterBusinessnewActivity.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Log.d("Response :", "No Data");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the progress dialog is closed only if it was shown, that is
                // for "send_otp".
                error.printStackTrace();
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }) {
            // These overrides only call through to Volley's defaults.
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

            // Volley calls this to build the POST body, so the captured map is what goes over the
            // wire.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Sent asynchronously; the listeners above run on the main thread when the reply arrives.
        queue.add(stringRequest);

    }

    /**
     * Fills the state spinner from result.states and, on each selection, stores state_id and
     * requests that state's cities.
     */
    private void setState(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // A reply without "result" is ignored without any message.
        if (jsonObject.has("result")) {
            if (jsonObject.getJSONObject("result").has("states")) {

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                List<String> stateNames = new ArrayList<String>();

                // Parsed in server order; stateNames is built in the same order, so spinner
                // position i maps to finalState_list.get(i).
                final List<Model_State> finalState_list = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("states").toString(), Model_State[].class));
                for (Model_State listt : finalState_list) {
                    final String result = listt.getState_name();

                    // A missing name is shown as "null" rather than skipped, which keeps names and
                    // states aligned by index.
                    if (result != null) {
                        stateNames.add(listt.getState_name());
                    } else {
                        stateNames.add("null");
                    }
                }
                // Replaces the adapter and listener each time a states reply arrives.
                stateSpinner = findViewById(R.id.stateSpinner);
                stateAdapter = new ArrayAdapter<String>(RegisterBusinessnewActivity.this, android.R.layout.simple_spinner_item, stateNames);
                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stateSpinner.setAdapter(stateAdapter);
                // Setting an adapter usually fires onItemSelected for position 0 once laid out, so
                // the first state's cities load without user action.
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The id is stored before the city request, so state_id matches the
                        // spinner even if the city reply fails.
                        state_id = finalState_list.get(i).getState_id();
                        Map<String, String> parmas = new HashMap<String, String>();
                        parmas.put("action", "get_cities");
                        parmas.put("state_id", finalState_list.get(i).getState_id());

                        sendDetails(parmas);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                // "No records found" is the alert that marks an empty result; any other alert gets
                // a generic message.
                if (jsonObject.getJSONObject("result").getString("alert").equals("No records found")) {
                    Toast.makeText(RegisterBusinessnewActivity.this, "No state Found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterBusinessnewActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Same pattern as setState for result.cities: fills the city spinner and, on selection, stores
     * district_id and sends "get_area" with that id as city_id.
     */
    private void setCity(String response) throws JSONException {
        districtNamesList = new ArrayList<String>();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("result")) {
            if (jsonObject.getJSONObject("result").has("cities")) {

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                List<Model_District> finalState_list = new ArrayList<Model_District>();

                // Unlike the state list, null district names are passed to the adapter as they
                // are.
                finalState_list = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("cities").toString(), Model_District[].class));

                for (Model_District listt : finalState_list) {
                    districtNamesList.add(listt.getDistrict_name());
                }


                districtSpinner = findViewById(R.id.citySpinner);
                districtAdapter = new ArrayAdapter<String>(RegisterBusinessnewActivity.this, android.R.layout.simple_spinner_item, districtNamesList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                districtSpinner.setAdapter(districtAdapter);
                // The local list was reassigned above, so it cannot be captured by the listener;
                // this effectively final copy is captured instead.
                final ArrayList<Model_District> finalState_list1 = new ArrayList<Model_District>(finalState_list);
                districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                        // Spinner index i matches the list index because the names were added in
                        // list order.
                        district_id = finalState_list1.get(i).getDistrict_id();
                        Map<String, String> parmas = new HashMap<String, String>();
                        parmas.put("action", "get_area");
                        parmas.put("city_id", finalState_list1.get(i).getDistrict_id());
                        System.out.println("Send to server++++++++ "+parmas);
                        sendDetails(parmas);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                if (jsonObject.getJSONObject("result").getString("alert").equals("No records found")) {
                    Toast.makeText(RegisterBusinessnewActivity.this, "No City Found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterBusinessnewActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Fills the area spinner from result.area; selecting an area only stores area_id and starts no
     * further request.
     */
    private void setArea(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("result")) {
            if (jsonObject.getJSONObject("result").has("area")) {

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();
                areaNamesList = new ArrayList<String>();

                // Null area names become "null", keeping names aligned with finalState_list for
                // the index lookup below.
                final List<Model_Area> finalState_list = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("area").toString(), Model_Area[].class));
                for (Model_Area listt : finalState_list) {
                    final String result = listt.getArea_name();

                    if (result != null) {
                        areaNamesList.add(listt.getArea_name());
                    } else {
                        areaNamesList.add("null");
                    }
                }

                areaSpinner = findViewById(R.id.areaSpinner);
                areaAdapter = new ArrayAdapter<String>(RegisterBusinessnewActivity.this, android.R.layout.simple_spinner_item, areaNamesList);
                areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                areaSpinner.setAdapter(areaAdapter);
                areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            // Reselecting a city rebuilds this spinner, and the automatic first
                            // selection then overwrites area_id with the new list's first area.
                            area_id = finalState_list.get(i).getArea_id();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                if (jsonObject.getJSONObject("result").getString("alert").equals("No records found")) {
                    Toast.makeText(RegisterBusinessnewActivity.this, "No Area Found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterBusinessnewActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Parses the business and service plan lists, shows the business plans first, and hooks the
     * registration-type group so each change swaps plans and reopens the category dialog.
     */
    private void responsePlan(final String response) {
        if (response != null && !response.equals("")) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                // Only result.sucess equal to "1" proceeds; otherwise the plan spinner stays empty
                // and the radio group has no listener.
                if (jsonObject.getJSONObject("result").getString("sucess").equals("1")) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = gsonBuilder.create();
                    List<Model_Packege> listBusiness = new ArrayList<Model_Packege>();
                    List<Model_Packege> listService = new ArrayList<Model_Packege>();
                    // Both arrays must be present; a missing one throws and is caught below,
                    // leaving the plan spinner unset.
                    listBusiness = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("business").toString(), Model_Packege[].class));
                    listService = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("service").toString(), Model_Packege[].class));
                    final ArrayList<Model_Packege> finalListBusiness = new ArrayList<Model_Packege>(listBusiness);
                    final ArrayList<Model_Packege> finalListService = new ArrayList<Model_Packege>(listService);
                    // Business plans are shown before any type is chosen, matching the non-service
                    // branch below.
                    setSpinnerPlan(finalListBusiness);

                    // The listener captures the raw response string, so every type change
                    // re-parses it for categories instead of keeping parsed category lists.
                    radiogroup_register.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            final RadioButton radioButton = findViewById(radiogroup_register.getCheckedRadioButtonId());
                            Toast.makeText(RegisterBusinessnewActivity.this, radioButton.getText(), Toast.LENGTH_SHORT).show();

                                // Any type other than the exact text "Service Provider" is treated
                                // as Business.
                                if (radioButton.getText().toString().equals("Service Provider")) {
                                    setSpinnerPlan(finalListService);
                                    try {
                                        Response_Category(response, "Service Provider");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    setSpinnerPlan(finalListBusiness);
                                    try {
                                        Response_Category(response, "Business");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                            }

                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds CatergoryListt empty, then fills the dialog labels in colours from the category
     * list for the given type and opens the multi-choice dialog.
     */
    private void Response_Category(String resp, String type) throws JSONException {
        // Switching type always drops earlier category choices, since the id list is replaced
        // before the dialog opens.
        CatergoryListt = new ArrayList<String>();
        JSONObject jsonObject = new JSONObject(resp);
        jsonObject.getJSONObject("result");
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        List<Model_Category> business_category_list = new ArrayList<Model_Category>();
        List<Model_Category> service_category_list = new ArrayList<Model_Category>();

        // Both category arrays must exist; if either is missing, no dialog opens and
        // CatergoryListt stays empty, which validation rejects.
        if (jsonObject.getJSONObject("result").has("business_category") && jsonObject.getJSONObject("result").has("service_category") ) {
            business_category_list = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("business_category").toString(), Model_Category[].class));
            service_category_list = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("service_category").toString(), Model_Category[].class));
            System.out.println("SizeBusiness +"+business_category_list.size());
            System.out.println("SizeSerivce +"+service_category_list.size());

            LinearLayout lLayoutCheck = findViewById(R.id.linear_checkbox_Service);

            if (type.equals("Business")){
                ArrayList<String> colourKeys = new ArrayList<String>();
                for (Model_Category category : business_category_list) {
                    colourKeys.add(category.getCat_name());
                }
                // colours and the list passed on share one order, so dialog row n is category n.
                colours = colourKeys.toArray(new CharSequence[colourKeys.size()]);
                showSelectColoursDialog(business_category_list);
            }
            else
            {
                ArrayList<String> colourKeys = new ArrayList<String>();
                for (Model_Category category : service_category_list) {
                    colourKeys.add(category.getCat_name());
                }
                colours = colourKeys.toArray(new CharSequence[colourKeys.size()]);
                showSelectColoursDialog(service_category_list);
            }
        }

    }

    /**
     * Opens a multi-choice dialog over colours; each tick or untick updates selectedIndusrty
     * immediately and recomputes the id list and label.
     */
    protected void showSelectColoursDialog(final List<Model_Category> finalArratlist) {
        boolean[] checkedColours = new boolean[finalArratlist.size()];
        int count = finalArratlist.size();

        // Cleared before the check loop, so every entry of checkedColours is false and each
        // opening starts with nothing ticked.
        selectedIndusrty.clear();
        for (int i = 0; i < count; i++) {
            checkedColours[i] = selectedIndusrty
                    .contains(finalArratlist.get(i));
        }
        // Runs on every tap, not on OK, so choices take effect even if the dialog is then
        // dismissed with Cancel.
        DialogInterface.OnMultiChoiceClickListener coloursDialogListener = new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialogInterface, int position,boolean isChecked) {
                if (isChecked) {
                    selectedIndusrty.add(finalArratlist.get(position));
                } else {
                    selectedIndusrty.remove(finalArratlist.get(position));
                }
                onChangeSelectedColours();
            }
        };
        android.app.AlertDialog.Builder coloursDialog = new android.app.AlertDialog.Builder(RegisterBusinessnewActivity.this);
        coloursDialog.setTitle("Select Services");
        // OK and Cancel both only close the dialog; neither undoes the taps already applied.
        coloursDialog.setPositiveButton("OK", null);
        coloursDialog.setNegativeButton("Cancel", null);
        // colours must hold exactly as many labels as finalArratlist has entries, or the positions
        // passed to the listener would not match.
        coloursDialog.setMultiChoiceItems(colours, checkedColours,coloursDialogListener);
        coloursDialog.create().show();
    }

    /**
     * Rebuilds CatergoryListt from selectedIndusrty and writes a numbered label, e.g. two picks
     * give "1 A , \n2 B , \n".
     */
    protected void onChangeSelectedColours() {
        int i = 1;
        StringBuilder stringBuilder = new StringBuilder();
        // Cleared on every change, so the list always reflects the current selection rather than
        // adding to older ones.
        CatergoryListt.clear();
        // When nothing is ticked the id list ends up empty but the label keeps its previous text.
        if(selectedIndusrty.size() !=0){
            ((TextView) findViewById(R.id.txt_name)).setText("");

            for (Model_Category category : selectedIndusrty) {
                stringBuilder.append((i++) + " " + category.getCat_name()+ " , "+"\n");
                // Because the list was just cleared, the contains branch only fires when two
                // selected categories share an id.
                if (CatergoryListt!= null && CatergoryListt.contains(category.getBusi_ser_cat_id())) {
                    CatergoryListt.remove(category.getBusi_ser_cat_id());
                } else {
                    CatergoryListt.add(category.getBusi_ser_cat_id());
                }
            }

            System.out.println("Id Selected "+CatergoryListt.size());
        ((TextView) findViewById(R.id.txt_name)).setText(stringBuilder.toString());
    }
    }

    /**
     * Refills the shared listPlan and sets a new adapter; each selection copies that plan's prices
     * and offer date into the labels and stores price and planID.
     */
    private void setSpinnerPlan(final List<Model_Packege> listPlanByDate) {

        // listPlan is cleared in place because it is the same list used for every plan adapter.
        listPlan.clear();
        for (Model_Packege cs : listPlanByDate) {
            listPlan.add(cs.getPlan());
        }
        planAdapter = new ArrayAdapter<String>(RegisterBusinessnewActivity.this, android.R.layout.simple_spinner_item, listPlan);
        planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_plan.setAdapter(planAdapter);
        spinner_plan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The initial price, not the actual price, is what submit sends as price.
                price = listPlanByDate.get(i).getInitial_price();


                ((TextView) findViewById(R.id.txt_actual_price)).setText("Actual Price Rs - "+listPlanByDate.get(i).getActual_price());
                ((TextView) findViewById(R.id.txt_price)).setText("Offer Price Rs - "+listPlanByDate.get(i).getInitial_price());
                ((TextView) findViewById(R.id.txt_tilldate)).setText(listPlanByDate.get(i).getOffer_till_date());

                System.out.println("Values From Price "+listPlanByDate.get(i).getPrice());
                System.out.println("Values From Price "+listPlanByDate.get(i).getBusiness_plan_id());
                planID = listPlanByDate.get(i).getBusiness_plan_id();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Clears the plan id and the price label but leaves price as it was.
                planID = "0";
                txt_price.setText("");
            }
        });


    }

    /**
     * Legacy dialog hook that builds a time picker starting at the current hour and minute, in
     * 12-hour mode.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return new TimePickerDialog(this, timePickerListener, hour, minute,
                false);
    }

    /**
     * Stores the picked time in timeValue; hours above 12 are shifted down, e.g. 15:05 becomes
     * "3:5:00", while 12 and 0 stay as they are and minutes are not zero-padded.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            if (selectedHour > 12) {
                selectedHour = selectedHour - 12;
            }
            timeValue = selectedHour + ":" + selectedMinute + ":00";
            flag.equals("fromtime");
            System.out.println("Select Time: " + timeValue);
        }
    };

    /**
     * Parses both times as HH:mm and returns true only when start is strictly before end, e.g.
     * "09:30" and "17:00" give true, equal times give false, and an unparseable value gives false.
     */
    private boolean checktimings(String timeStart, String timeEnd) {
        boolean b;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(timeStart);
            d2 = format.parse(timeEnd);
            b = d1.before(d2); // If start time is before end time
            if (b == true) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            // Invalid time was entered
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a 4-digit code whose first digit is never zero, using SecureRandom.
     */
    public String generatePIN() {
        SecureRandom random = new SecureRandom();
        double randN;
        int randI;
        String num1, num2;
        // nextDouble is in [0,1), so this gives 0 to just under 9, and the cast plus 1 gives a
        // first digit from 1 to 9.
        randN = random.nextDouble() * 9;
        randI = (int) randN + 1;
        num1 = "" + randI;
        // Gives a whole number from 0 to 999, appended without leading zeros.
        randN = random.nextDouble() * 1000;
        randI = (int) randN;
        num2 = "" + randI;
        num1 = num1 + num2;
        while (num1.length() < 4) num1 = num1 + "0";
        return num1;
    }

    /**
     * Payment task: shows a blocking progress dialog, fetches a key for the fixed order id in the
     * background, then opens WebViewActivity with the merchant, order, amount, currency, return
     * URLs and the fetched key as extras.
     */
    class AsyncCall extends AsyncTask<String, Integer, String> {

        private static final String MerchantId = "YOUR_MERCHANT_ID";
        private static final String AccessCode = "YOUR_ACCESS_CODE";
        private static final String Currency = "INR";
        private ProgressDialog dialog;

        /**
         * Filled by the background call; stays empty if that call throws.
         */
        String RSAKey = "";
        String Amount = "1.0";
        String orderID = "1";
        public String RedirectedUrl = "https://www.shop-portal.example/RSA/ccavResponseHandler.php";
        public String CancelUrl = "https://www.shop-portal.example/RSA/ccavResponseHandler.php";

        /**
         * Runs on the main thread before the background work, so the dialog is up and MYKEY is
         * empty while the fetch runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RegisterBusinessnewActivity.this);
            dialog.setTitle("Online Payment");
            dialog.setMessage("Please wait..");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            MYKEY = "";
        }

        /**
         * Runs off the main thread; any failure is printed and swallowed, and null is always
         * returned, so onPostExecute relies on the fields set here, not on its argument.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                ServiceHandler serviceHandler = new ServiceHandler();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("order_id", orderID));
                // The order id is sent as a form pair; the reply body becomes the key.
                RSAKey = serviceHandler.makeServiceCall("https://www.shop-portal.example/RSA/GetRSA.php", 2, nameValuePairs);

                System.out.println(" RSA Key    " + RSAKey);
                // Copied to the static field so code outside this task can read the last fetched
                // key.
                MYKEY = RSAKey;
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }

        /**
         * Back on the main thread: closes the dialog and opens the payment screen only if access
         * code, merchant id, currency and amount are all non-empty after trimming.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            String vAccessCode = ServiceUtility.chkNull(AccessCode).toString().trim();
            String vMerchantId = ServiceUtility.chkNull(MerchantId).toString().trim();
            String vCurrency = ServiceUtility.chkNull(Currency).toString().trim();
            String vAmount = ServiceUtility.chkNull(Amount).toString().trim();
            System.out.println("Amount is on payment    :: " + vAmount);
            System.out.println("Currency is on payment    :: " + vCurrency);
            System.out.println("orderID  is on payment  alex   :: " + orderID);
            if (!vAccessCode.equals("") && !vMerchantId.equals("") && !vCurrency.equals("") && !vAmount.equals("")) {
                Intent intent = new Intent(RegisterBusinessnewActivity.this, WebViewActivity.class);
                intent.putExtra("access_code", ServiceUtility.chkNull(AccessCode).toString().trim());
                intent.putExtra("merchant_id", ServiceUtility.chkNull(MerchantId).toString().trim());
                intent.putExtra("order_id", ServiceUtility.chkNull(orderID).toString().trim());
                intent.putExtra("currency", ServiceUtility.chkNull(Currency).toString().trim());
                intent.putExtra("amount", ServiceUtility.chkNull(Amount).toString().trim());
                intent.putExtra("redirect_url", ServiceUtility.chkNull(RedirectedUrl).toString().trim());
                intent.putExtra("cancel_url", ServiceUtility.chkNull(CancelUrl).toString().trim());
                // The reply text fetched in the background is passed under the "rsa_key_url"
                // extra.
                intent.putExtra("rsa_key_url", ServiceUtility.chkNull(RSAKey).toString().trim());

                startActivity(intent);
            } else {
                Toast.makeText(RegisterBusinessnewActivity.this, "All params are mandatory", Toast.LENGTH_LONG).show();
            }

        }
    }
}
