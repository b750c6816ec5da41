/*
 * Lets a user renew a membership. It fetches business and service plans from the server, lets the
 * user pick a registration type, a plan and categories, then requests an OTP and hands everything
 * to OTPActivity. Every server call goes through sendDetails, which posts form parameters and
 * passes each reply to responsePlan; for OTP requests it also decides whether to move on. Choosing
 * a registration radio button fills the plan spinner and opens the category dialog. The spinner
 * sets price and planID, and the dialog fills selectedIndusrty and CatergoryListt. Validation
 * reads that shared state before the OTP request goes out, so the plans must have loaded and the
 * user must have chosen first.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.model.Model_Category;
import app.bravalix.services.my.adorable.life.model.Model_Packege;
import app.bravalix.services.my.adorable.life.utilty.Alert_validation;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewMembershipActivity extends AppCompatActivity {

    private TextView txt_price;
    ArrayList<String> contryList;
    Spinner countrySpinner;
    ArrayAdapter<String> countryAdapter;
    String timeValue;
    ArrayList<String> stateList, listPlan;
    Spinner stateSpinner;
    ArrayAdapter<String> stateAdapter;
    Spinner districtSpinner;
    ArrayAdapter<String> districtAdapter;
    Spinner areaSpinner;
    ArrayAdapter<String> areaAdapter;
    Spinner spinner_plan;
    ArrayAdapter<String> planAdapter;
    static final int SEARCH = 10;
    RadioGroup PaymentRadio, radiogroup_register;
    ArrayList<String> areaNamesList, districtNamesList, areaIdList, listpriceid;
    ArrayList<String> districtIdList;
    String state_id = "0";
    String area_id = "0";
    String district_id = "0";
    SQLiteDataBaseHelper dataBaseHelper;
    private RequestQueue queue;
    /**
     * Offer (initial) price of the selected plan; it stays null until a spinner item is selected,
     * and it is sent to OTPActivity as the amount.
     */
    private String price;
    /**
     * planID starts at "0" and returns to "0" when the spinner reports nothing selected; otherwise
     * it holds the selected plan's business_plan_id.
     */
    String planID = "0",PlanAmount="0";
    private CheckBox tnc_check;
    /**
     * Static, so it is shared by every instance of this activity; it is opened in onCreate on
     * "KSN_Pref" and read only for user_id, defaulting to "-1", when the renewal bundle is built.
     */
    static SharedPreferences sharedPreferences;
    private String flag;
    String selectFrom = "";
    public static String MYKEY = "";
    /**
     * Category names shown in the multi-choice dialog, built in the same order as the list given
     * to showSelectColoursDialog so that a clicked index maps to the matching Model_Category.
     */
    protected CharSequence[] colours;
    /**
     * Model_Category objects currently ticked in the dialog; cleared each time the dialog opens
     * and changed on every tick.
     */
    protected ArrayList<Model_Category> selectedIndusrty = new ArrayList<>();
    /**
     * Holds the busi_ser_cat_id of each ticked category; null until a registration type is picked,
     * then recreated empty by Response_Category and refilled by onChangeSelectedColours.
     */
    ArrayList<String> CatergoryListt; // List of Selected Category

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_renew_membership);
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);

        stateList = new ArrayList<>();
        listPlan = new ArrayList<>();
        stateList.add("Model_State");


        spinner_plan = findViewById(R.id.spinner_plan);

        txt_price = findViewById(R.id.txt_price);
        tnc_check = findViewById(R.id.tnc_check);
        PaymentRadio = findViewById(R.id.PaymentRadio);
        radiogroup_register = findViewById(R.id.radiogroup_register);

        // Plans are requested as soon as the screen opens; the reply reaches responsePlan through
        // sendDetails, which wires up the registration-type radio group.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "get_business_plans");
        sendDetails(params);

        findViewById(R.id.submitBTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The success dialog appears before the OTP request is sent; the request only goes
                // out when the user confirms the dialog.
                if (Validation()) {

                    new SweetAlertDialog(RenewMembershipActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("OTP has Send to Your Number!")
                            .setContentText("")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("action", "send_renew_otp");
                                    params.put("mobile_no", ((EditText) findViewById(R.id.mobileNoET)).getText().toString());
                                    // The PIN is created here and sent with the mobile number, and
                                    // this params map keeps it so sendDetails can forward the same
                                    // value to OTPActivity.
                                    params.put("otp", generatePIN());
                                    sendDetails(params);

                                }
                            })
                            .show();
                }

            }

        });


    }

    /**
     * Checks run in order and stop at the first failure: at least one category id, a non-blank
     * mobile number that Alert_validation accepts, then a plan. Category failures show a toast;
     * the others set an error on the related view.
     */
    private Boolean Validation() {

        String mobiles = ((EditText) findViewById(R.id.mobileNoET)).getText().toString();

        // Null means no registration type has been picked yet, because only Response_Category
        // creates the list.
        if (CatergoryListt == null) {
            Toast.makeText(RenewMembershipActivity.this, "Please Select Atleast One Category", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (CatergoryListt.size() == 0) {
            Toast.makeText(RenewMembershipActivity.this, "Please Select Atleast One Category", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mobiles == null || mobiles.isEmpty() || mobiles.trim().equals("")) {
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Enter mobile no");
            return false;
        }
        if (!Alert_validation.isValidPhoneNumber(mobiles)) {
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Enter valid mobile no");
            return false;
        }


        // price is null until a plan item has been selected, so this is the check that actually
        // requires a plan.
        if (!(price != null && !price.isEmpty() && !price.equals(""))) {
            txt_price.requestFocus();
            txt_price.setError("Select Valid Plan");
            return false;

        }
        // planID starts as "0", which passes, so this fails only when the selected plan has an
        // empty id.
        if (!(planID != null && !planID.isEmpty() && !planID.equals(""))) {
            txt_price.requestFocus();
            txt_price.setError("Select Valid Plan");
            return false;

        }


        return true;

    }


    /**
     * Called for every server reply, not just the plan request. When result.sucess is "1" it
     * parses the business and service plan arrays and installs the radio group listener that
     * switches between them. A reply without those arrays throws a JSONException that is caught
     * here, leaving any earlier listener in place.
     */
    private void responsePlan(String response) {
        if (response != null && !response.equals("")) {

            try {

                JSONObject result = new JSONObject(response);

                if (result.getJSONObject("result").getString("sucess").equals("1")) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = builder.create();

                    ArrayList<String> places3 = new ArrayList<>();
                    ArrayList<String> places4 = new ArrayList<>();
                    List<Model_Packege> arInSecondList = null;

                    arInSecondList = Arrays.asList(gson.fromJson(result.getJSONObject("result").getJSONArray("business").toString(), Model_Packege[].class));
                    final List<Model_Packege> categories1 = Arrays.asList(gson.fromJson(result.getJSONObject("result").getJSONArray("service").toString(), Model_Packege[].class));



                    // Copied into lists captured by the listener, so later changes in the radio
                    // group reuse these plans without another request.
                    final List<Model_Packege> finalListBusiness = new ArrayList<Model_Packege>(arInSecondList);
                    final List<Model_Packege> finalListService = new ArrayList<Model_Packege>(categories1);

                    radiogroup_register.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {

                            RadioButton radioButton = findViewById(radiogroup_register.getCheckedRadioButtonId());
                            Toast.makeText(RenewMembershipActivity.this, radioButton.getText(), Toast.LENGTH_SHORT).show();
                            // Only the exact label "Service Provider" selects service plans and
                            // categories; any other checked button falls back to business.
                            if (radioButton.getText().toString().equals("Service Provider")) {
                                setSpinnerPlan(finalListService);

                                try {
                                    // Response_Category re-parses the same plan reply, which also
                                    // carries the category arrays, and opens the selection dialog;
                                    // each change of type therefore discards the category ids
                                    // chosen before.
                                    Response_Category(response, "Service Provider");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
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
     * Posts params as a form body to APP_URL.Url under a non-cancelable progress dialog, which the
     * success and error listeners both dismiss. Every reply goes to responsePlan. Only a
     * send_renew_otp action also checks result.sucess and then either opens OTPActivity or shows
     * the server's alert.
     */
    public void sendDetails(final Map<String, String> params) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setCancelable(false);
        pDialog.setTitleText("Loading Details...");
        pDialog.show();
        APP_URL url = new APP_URL();
        String URL = APP_URL.Url;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pDialog.dismiss();

                System.out.println("Response++++++++++++ " + response);
                // A null or empty body is only logged; the progress dialog has already been
                // dismissed.
                if (response != null && !response.equals("")) {
                    try {
                        responsePlan(response);

                        // Both callers put an action, so this lookup is not null here.
                        if (params.get("action").equals("send_renew_otp")) {
                            JSONObject result = new JSONObject(response);


                            if (result.getJSONObject("result").getString("sucess").equals("1")) {

                                new SweetAlertDialog(RenewMembershipActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("OTP has Send to Your Number!")
                                        .setContentText("")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();

                                                Intent intent = new Intent(RenewMembershipActivity.this, OTPActivity.class);
                                                Bundle bundle = new Bundle();

                                                // Dates and ids come from the Intent that started
                                                // this screen, read under keys cased differently
                                                // from the ones written to the bundle.
                                                bundle.putString("start_date", getIntent().getStringExtra("startDate"));
                                                bundle.putString("end_date", getIntent().getStringExtra("endDate"));
                                                bundle.putString("membership_id", getIntent().getStringExtra("Membership_id"));
                                                bundle.putString("business_id", getIntent().getStringExtra("Business_id"));
                                                // The same PIN that went out in the request, taken
                                                // from the captured params map.
                                                bundle.putString("otp", params.get("otp"));
                                                bundle.putString("plan_id", planID);
                                                bundle.putString("amount", price);
                                                bundle.putString("action", "renew_membership");
                                                bundle.putString("user_id", sharedPreferences.getString("user_id", "-1"));

                                                // Ids are joined with a comma and a space, e.g. [5,
                                                // 7] becomes "5, 7".
                                                String values = TextUtils.join(", ", CatergoryListt);
                                                System.out.println("Joined  values  "+values);

                                                // The labels of the checked payment and registration
                                                // buttons are passed on as text, not as ids.
                                                RadioButton radioButton = findViewById(PaymentRadio.getCheckedRadioButtonId());
                                                RadioButton radioButton1 = findViewById(radiogroup_register.getCheckedRadioButtonId());

                                                bundle.putString("pay_mode", radioButton.getText().toString());

                                                bundle.putString("busi_ser_cat_id",values);
                                                bundle.putString("business_type",radioButton1.getText().toString());

                                                intent.putExtra("renewBundle", bundle);
                                                startActivity(intent);
                                                // finish removes this screen from the back stack, so
                                                // leaving OTPActivity does not return here.
                                                finish();

                                            }
                                        })
                                        .show();

                            } else {

                                // Any sucess value other than "1" shows the server's alert text,
                                // both in a dialog and in a toast.
                                new SweetAlertDialog(RenewMembershipActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Payment Failed!")
                                        .setContentText(new JSONObject(response).getJSONObject("result").getString("alert"))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();

                                            }
                                        })
                                        .show();
                                Toast.makeText(RenewMembershipActivity.this, new JSONObject(response).getJSONObject("result").getString("alert"), Toast.LENGTH_SHORT).show();

                            }
                        }


                    } catch (JSONException e) {

                        // Reached when the OTP reply lacks result, sucess or alert; plan-parsing
                        // errors are already caught inside responsePlan.
                        Toast.makeText(RenewMembershipActivity.this, "Somethings is wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Log.d("Response :", "No Data");

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Dismiss the loading progress dialog
                error.printStackTrace();
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(RenewMembershipActivity.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {

            // The finalize, parseNetworkError and getUrl overrides only delegate to StringRequest;
            // getParams is the override that matters, supplying the form fields.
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
                return params;
            }

        };

        // The request is added to the queue held by HTTPRequestQueue. Volley delivers both
        // listeners on the main thread, so they can touch dialogs and views directly.
        HTTPRequestQueue.getInstance(this).getRequestQueue().add(stringRequest);
    }


    /**
     * Recreates CatergoryListt empty. Then, only if the reply has both business_category and
     * service_category, it builds the dialog labels from the list that matches selectType and
     * opens the multi-choice dialog. If either key is missing, no dialog opens and the empty list
     * makes Validation fail.
     */
    private void Response_Category(String response, String selectType) throws JSONException {
        CatergoryListt = new ArrayList<>();
        JSONObject result = new JSONObject(response);

        if (result.getJSONObject("result").has("business_category") && result.getJSONObject("result").has("service_category")) {

            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();
            List<Model_Category> arInFirstList = null;
            List<Model_Category> arInSecondList = null;
            final List<Model_Category> categoriesBusiness = new ArrayList<>();
            final List<Model_Category> categoriesService = new ArrayList<>();

            arInFirstList = Arrays.asList(gson.fromJson(result.getJSONObject("result").getJSONArray("business_category").toString(), Model_Category[].class));
            arInSecondList = Arrays.asList(gson.fromJson(result.getJSONObject("result").getJSONArray("service_category").toString(), Model_Category[].class));

            System.out.println("SizeBusiness +" +arInFirstList.size());
            System.out.println("SizeSerivce +" +arInSecondList.size());
            LinearLayout linearLayout = findViewById(R.id.linear_checkbox_Service);

            // Any selectType other than "Business" uses the service categories.
            if (selectType.equals("Business")) {
                List<String> categories1 = new ArrayList<String>();
                for (Model_Category category : arInFirstList) {
                    categories1.add(category.getCat_name());
                }
                colours = categories1.toArray(new CharSequence[0]);
                showSelectColoursDialog(arInFirstList);
            } else {
                List<String> categories1 = new ArrayList<String>();
                for (Model_Category category : arInSecondList) {
                    categories1.add(category.getCat_name());
                }
                colours = categories1.toArray(new CharSequence[0]);
                showSelectColoursDialog(arInSecondList);
            }

        }


    }

    /**
     * Shows a multi-choice dialog over colours, which must be built from finalArratlist in the
     * same order because a clicked index is looked up in that list. Each tick or untick updates
     * selectedIndusrty and the id list at once. OK and Cancel have no listeners, so both only
     * close the dialog, and Cancel does not undo choices.
     */
    protected void showSelectColoursDialog(final List<Model_Category> finalArratlist) {

        boolean[] checkedColours = new boolean[finalArratlist.size()];
        int count = finalArratlist.size();

        // Clearing first makes contains below always false, so every box starts unchecked and
        // earlier picks are dropped.
        selectedIndusrty.clear();

        // Mark the already selected items as checked
        for (int i = 0; i < count; i++) {
            checkedColours[i] = selectedIndusrty.contains(finalArratlist.get(i));
        }
        DialogInterface.OnMultiChoiceClickListener dialog = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // If user selected a item then add it to results
                    selectedIndusrty.add(finalArratlist.get(which));
                } else {
                    // else remove selected item
                    selectedIndusrty.remove(finalArratlist.get(which));
                }
                onChangeSelectedColours();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(RenewMembershipActivity.this);
        builder.setTitle("Select Services");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        builder.setMultiChoiceItems(colours, checkedColours, dialog);
        AlertDialog colourDialog = builder.create();
        colourDialog.show();

    }

    /**
     * Rebuilds CatergoryListt and the txt_name label from selectedIndusrty. For picks A (id 5)
     * then B (id 7), the label reads "1 A , " and "2 B , " on separate lines and the list becomes
     * [5, 7]. When nothing is ticked, the list is left empty and the label keeps its previous
     * text.
     */
    protected void onChangeSelectedColours() {
        StringBuilder stringBuilder = new StringBuilder();
        // Rebuild the selected category ids from the current selection
        if (CatergoryListt != null) {
            CatergoryListt.clear();
        }
        if (selectedIndusrty.size() != 0) {
            ((TextView) findViewById(R.id.txt_name)).setText("");

            int index = 1;
            for (Model_Category colour : selectedIndusrty) {
                stringBuilder.append(index++ + " " + colour.getCat_name() + " , " + "\n");

                // An id already in the list is removed instead of added, so two ticked categories
                // that share an id cancel each other out. CatergoryListt is non-null here because
                // Response_Category creates it before the dialog opens.
                if (CatergoryListt != null && CatergoryListt.contains(colour.getBusi_ser_cat_id())) {
                    CatergoryListt.remove(colour.getBusi_ser_cat_id());
                } else {
                    CatergoryListt.add(colour.getBusi_ser_cat_id());
                }

            }

            System.out.println("Id Selected " +CatergoryListt.size());

            ((TextView) findViewById(R.id.txt_name)).setText(stringBuilder.toString());

        }

    }


    /**
     * Replaces the spinner adapter with the plan names from planList. Selecting item n reads
     * planList.get(n), so listPlan and planList must stay index-aligned. A selection stores the
     * initial price as price and business_plan_id as planID, and shows the actual price, offer
     * price and offer-till text.
     */
    private void setSpinnerPlan(final List<Model_Packege> planList) {
        listPlan.clear();
        for (Model_Packege packege : planList) {
            listPlan.add(packege.getPlan());
        }
        planAdapter = new ArrayAdapter<String>(RenewMembershipActivity.this, android.R.layout.simple_spinner_item, listPlan);
        planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_plan.setAdapter(planAdapter);
        spinner_plan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The initial (offer) price, not getPrice, becomes the amount passed on.
                price = planList.get(position).getInitial_price();
                ((TextView) findViewById(R.id.txt_actual_price)).setText("Actual Price Rs - " + planList.get(position).getActual_price());
                ((TextView) findViewById(R.id.txt_price)).setText("Offer Price Rs - " + planList.get(position).getInitial_price());
                ((TextView) findViewById(R.id.txt_tilldate)).setText(planList.get(position).getOffer_till_date());
                System.out.println("Values From Price " + planList.get(position).getPrice());
                System.out.println("Values From Price " + planList.get(position).getBusiness_plan_id());
                planID = planList.get(position).getBusiness_plan_id();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Only planID and the offer price text are reset; price keeps its last value.
                planID = "0";
                txt_price.setText("");
            }

        });
    }

    /**
     * Returns a four-digit string whose first digit is 1 to 9. The code appends a number from 0 to
     * 999 without leading zeros, then pads with trailing zeros to length four. For example, 7 and
     * 42 give "742", padded to "7420"; 3 and 5 give "35", then "3500"; 9 and 999 give "9999".
     */
    public String generatePIN() {
        SecureRandom random = new SecureRandom();
        int randomPin = random.nextInt(9) + 1;
        String gen = "" + randomPin;
        int ran = random.nextInt(1000);
        gen += ran;
        while (gen.length() < 4) {
            gen += "0";
        }
        return gen;
    }
}
