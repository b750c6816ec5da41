/*
 * Drives a sign-up form. onCreate binds the views and reads the registration type from the
 * launching intent, and the single onClick handler dispatches taps by view id. A register tap runs
 * validateAllFields, which checks fields in a fixed order and stops at the first failure. It then
 * checks connectivity, copies the form into fields and calls postRegistrationData, which posts
 * them through the shared Volley queue and branches on the reply text. A reply saying the user
 * exists can lead to sendEmail, which fetches the account record and then fires a second GET to
 * send the verification mail; back navigation and the success dialogs end on the login screen.
 */
package app.bravalix.services.my.adorable.life;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the date field, both gender buttons, the register and
 * login buttons and both legal links, so all of those taps arrive in onClick and are told apart by
 * id.
 */
public class SelfRegistrationActivity extends AppCompatActivity implements View.OnClickListener{

    TextInputEditText firstnameET,lastnameET,mobileNoET,emailET,dobET,
            passwordET,confirmPasswordET, cityET, contryET, stateET, nicknameET,
            mothernameET, fathernameET, mobileNo2ET, pincodeET, localityET;

    TextView toRegisterBtn,termsNConditionsTV,privacyTV,loginBtn;
    RadioButton male_RB, female_RB;
    CheckBox tnc_check;
    RadioGroup gender;
    /**
     * Taken from the app-wide HTTPRequestQueue singleton, so the registration and resend requests
     * share one Volley queue.
     */
    private RequestQueue queue;
    SQLiteDataBaseHelper dataBaseHelper;

    /**
     * Snapshot of the form taken on the register tap. getParams reads these later, when Volley
     * builds the request body, so they must be assigned before postRegistrationData queues the
     * request. reg_type comes from the launch intent and is null when that extra is absent.
     */
    String username, mobile_no, email, dob,gendervalue,password,city,contry,state,nickname, mother_name,father_name,alternate_mobile_no,pincode,locality, reg_type;
    DatePickerDialog datePickerDialog;

    /**
     * The dd-MM-yyyy pattern both writes the picked date into dobET and parses it back in
     * validateAllFields, so the picker output and the age check agree only while they share this
     * pattern.
     */
    private SimpleDateFormat dateFormatter;
    Calendar calculate_age;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_registration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        dataBaseHelper=SQLiteDataBaseHelper.getInstance(this);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The same preferences file that TremsNConditionActivity reads its is_login flag from.
        sharedPreferences=getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        prefsEdit=sharedPreferences.edit();
        firstnameET= findViewById(R.id.firstnameET);
        lastnameET= findViewById(R.id.lastnameET);
        mobileNoET= findViewById(R.id.mobileNoET);
        emailET= findViewById(R.id.emailET);
        dobET= findViewById(R.id.dobET);
        dobET.setOnClickListener(this);
        passwordET= findViewById(R.id.passwordET);
        confirmPasswordET= findViewById(R.id.confirmPasswordET);
        toRegisterBtn= findViewById(R.id.toRegisterBtn);
        toRegisterBtn.setOnClickListener(this);
        loginBtn= findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        male_RB= findViewById(R.id.male_RB);
        male_RB.setOnClickListener(this);
        female_RB= findViewById(R.id.female_RB);
        female_RB.setOnClickListener(this);
        gender= findViewById(R.id.gender);
        tnc_check= findViewById(R.id.tnc_check);
        termsNConditionsTV= findViewById(R.id.termsNConditionsTV);
        termsNConditionsTV.setOnClickListener(this);
        privacyTV= findViewById(R.id.privacyTV);
        privacyTV.setOnClickListener(this);

        // The extra is compared with "Parent" during validation to decide whether under-13 users
        // may register, and is posted as registration_type.
        Intent inten=getIntent();
        reg_type=inten.getStringExtra("reg_type");
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo, meaning no active network, counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        // Built on every click but read only to open the date picker on today's date.
        final Calendar newCalendar = Calendar.getInstance();
        if(id==R.id.dobET){
            // The picker opens on today. onDateSet gets a zero-based month, which matches
            // Calendar.set, and the result goes through dateFormatter so validation can parse the
            // same text back.
            datePickerDialog = new DatePickerDialog(SelfRegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    dobET.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();

        }
        else if(id==R.id.male_RB){
            gendervalue="Male";
        }
        else if(id==R.id.female_RB){
            gendervalue="Female";
        }
        else if(id==R.id.toRegisterBtn){
            // Nothing is read from the form unless every check passes; each failing check has
            // already shown its own inline error or dialog.
            if(validateAllFields())
            {
                if(isOnline()) {
                    //move to http request
                    username = firstnameET.getText().toString()+" "+lastnameET.getText().toString();
                    mobile_no = mobileNoET.getText().toString();
                    email = emailET.getText().toString();
                    dob = dobET.getText().toString();
                    password = passwordET.getText().toString();
                    // Validation guarantees that one button is checked, so anything other than
                    // male is female.
                    gendervalue = male_RB.isChecked() ? "Male" : "Female";
                    postRegistrationData();
                }
                else {
                    // Offline: the typed form is kept and only a non-cancelable notice is shown,
                    // so the user must tap register again once connected.
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(R.string.internet_unavailable);

                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCancelable(false);
                    // Must run before show, because window features can only be requested before
                    // the dialog's content is set up.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.show();
                }
            }
        }
        else if(id==R.id.loginBtn){
            // finish is called before startActivity. The activity stays usable until this callback
            // returns, so the login screen still starts while this one leaves the back stack.
            Intent intent=new Intent(this,LoginActivity.class);
            finish();
            startActivity(intent);
        }
        else if(id==R.id.termsNConditionsTV){
            Intent term_cond=new Intent(this,TremsNConditionActivity.class);
            term_cond.putExtra("parent_class",SelfRegistrationActivity.class.getName());
            startActivity(term_cond);
        }
        else if(id==R.id.privacyTV){
            startActivity(new Intent(this,PrivacyPolicyActivity.class));
        }

    }

    /**
     * Checks run in this order: first name, last name, date of birth, gender, mobile, email,
     * password, confirmation, terms box, then age. The first failure either focuses its field with
     * an inline error or shows a dialog, and returns false. True comes back only when every check
     * passes and the age rule allows the registration type.
     */
    private boolean validateAllFields(){

        String firstname=firstnameET.getText().toString();
        String lastname=lastnameET.getText().toString();
        String dob=dobET.getText().toString();
        // Each name needs at least 3 characters after trimming, so both empty and whitespace-only
        // input fail; "  Al " fails while "Ali" passes.
        if(firstname.isEmpty() || firstname.trim().equals("") || firstnameET.getText().toString().trim().length()<3){
            firstnameET.requestFocus();
            firstnameET.setError(getString(R.string.name_error));
            return false;
        }
        else if(lastname.isEmpty() || lastname.trim().equals("") || lastnameET.getText().toString().trim().length()<3){
            lastnameET.requestFocus();
            lastnameET.setError(getString(R.string.name_error));
            return false;
        }
        else if(dob.isEmpty() || dob.trim().equals("") || dob.trim().length()<3){

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.dob_error);

            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();


            return false;
        }
        else if(!male_RB.isChecked() && !female_RB.isChecked()){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.select_gender);

            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            return false;
        }
        else if(!Constants.isValidMobile(mobileNoET.getText().toString())){
            mobileNoET.requestFocus();
            mobileNoET.setError(getString(R.string.mobile_number_error));
            return false;
        }
        else if(!Constants.isValidMail(emailET.getText().toString())){
            emailET.requestFocus();
            emailET.setError(getString(R.string.invalid_email_error));
            return false;
        }
        else if(!validatePassword()){
            passwordET.requestFocus();
            passwordET.setError(getString(R.string.password_error));
            return false;
        }
        else if(confirmPasswordET.getText().toString().trim().isEmpty() || confirmPasswordET.getText().toString().trim().equals("") || !confirmPasswordET.getText().toString().equals(passwordET.getText().toString())){
            confirmPasswordET.requestFocus();
            confirmPasswordET.setError(getString(R.string.confirm_password_error));
            return false;
        }
        else if(!tnc_check.isChecked()){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.check_terms_condn);

            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            return false;
        }
        else {
            try {
                Calendar c=  Calendar.getInstance();
                // Formatting the current time and parsing it back through dd-MM-yyyy drops the
                // time of day, so both calendars hold dates at midnight and compare by day only.
                c.setTime(dateFormatter.parse(dateFormatter.format(System.currentTimeMillis())));
                Calendar bDate=  Calendar.getInstance();
                // dobET holds the picker's dd-MM-yyyy text. Text that does not parse throws
                // ParseException, which ends at the final return false without any message to the
                // user.
                bDate.setTime(dateFormatter.parse(dobET.getText().toString()));

                // age in completed years
                int age=c.get(Calendar.YEAR)-bDate.get(Calendar.YEAR);
                // Subtract one year when this year's birthday is still ahead. For example, with a
                // birthday on day 20 of the current month and today being day 10, a year
                // difference of 13 drops to 12, and the under-13 rule applies.
                if(c.get(Calendar.MONTH)<bDate.get(Calendar.MONTH)
                        || (c.get(Calendar.MONTH)==bDate.get(Calendar.MONTH)
                        && c.get(Calendar.DAY_OF_MONTH)<bDate.get(Calendar.DAY_OF_MONTH))){
                    age--;
                }

                Log.d("Current date ======>",c.getTime().toString());
                // These logs print the raw year difference, before the birthday adjustment above.
                Log.d(" Age ======>",String.valueOf(c.get(Calendar.YEAR)-bDate.get(Calendar.YEAR)));
                // Under-13 sign-ups are refused unless reg_type is exactly "Parent". Putting the
                // constant first means a null reg_type gives false instead of throwing, so the
                // dialog shows.
                if(age<13 && !"Parent".equals(reg_type)){
                    Log.d(" Age ======>",String.valueOf(c.get(Calendar.YEAR)-bDate.get(Calendar.YEAR)));
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(R.string.register_as_parent);

                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.show();
                }else {

                    // The only path that returns true.
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }
        }
        // Reached after the under-13 dialog or a parse failure.
        return false;
    }

    /**
     * Accepts a password of at least 4 characters that contains no space character. For example,
     * "abc" fails on length and "ab cd" fails on the space; tabs and other whitespace are not
     * checked.
     */
    private boolean validatePassword() {
        if (passwordET.getText().length() < 4) {
            return false;
        }
        else if(passwordET.getText().toString().contains(" ")){
            return false;
        }
        return true;
    }
    
    /**
     * Shows a modal progress dialog, posts the captured form fields, and branches on the reply
     * text. Both the reply and the error listener dismiss the progress dialog before doing
     * anything else.
     */
    public void postRegistrationData(){
        // The last two arguments are indeterminate false and cancelable false, so the user cannot
        // dismiss the dialog while the request runs.
        final android.app.ProgressDialog loading = android.app.ProgressDialog.show(this, "Processing...", "Please wait...", false, false);
        StringRequest eventHistoryRequest=
                new StringRequest(Request.Method.POST,
                        "https://www.kidsapp.example/android_json2/json_response",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loading.dismiss();
                                Log.d("Response=== ->",response);
                                // Replies are matched by substring, with "Success" tested first. A
                                // reply containing both markers takes the success branch, and an
                                // empty reply, or one with neither marker, shows nothing beyond
                                // the log.
                                if(response!=null && !response.equals("")) {
                                    if (response.contains("Success")) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SelfRegistrationActivity.this);
                                        alertDialogBuilder.setMessage(R.string.registration_successful);
                                        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                                // Finishing before starting login removes the
                                                // registration form from the back stack once the
                                                // user proceeds.
                                                finish();
                                                startActivity((new Intent(SelfRegistrationActivity.this,LoginActivity.class)));
                                            }
                                        });
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.show();
                                    } else if (response.contains("Already Exist")) {
                                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SelfRegistrationActivity.this);
                                        alertDialogBuilder.setMessage(R.string.user_already_exists);

                                        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        });
                                        // The neutral button lets an already-registered user ask
                                        // for the verification mail again.
                                        alertDialogBuilder.setNeutralButton(R.string.resend_mail, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                                // get resend_email_dialog.xml view
                                                LayoutInflater li = LayoutInflater.from(SelfRegistrationActivity.this);
                                                // Inflated without a parent because the dialog
                                                // supplies the container through setView.
                                                View promptsView = li.inflate(R.layout.resend_email_dialog, null);
                                                // This local emailET shadows the form field of the
                                                // same name. It is prefilled from the email captured
                                                // on the register tap, and the user may edit it
                                                // before submitting.
                                                final EditText emailET = promptsView.findViewById(R.id.emailET);
                                                emailET.setText(email);
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SelfRegistrationActivity.this);
                                                alertDialogBuilder.setCancelable(false);
                                                alertDialogBuilder.setView(promptsView);

                                                alertDialogBuilder.setTitle("Enter Email-Id");
                                                alertDialogBuilder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Sends the dialog's edited text, not the captured
                                                        // email field.
                                                        sendEmail(emailET.getText().toString());
                                                    }
                                                });
                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                alertDialog.setCancelable(false);
                                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                alertDialog.show();
                                            }
                                        });
                                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();

                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Every Volley failure, whether a timeout, a network error or a server
                        // error, is reported with the same slow-connection message.
                        Log.e("Volley", error.toString());
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SelfRegistrationActivity.this);
                        alertDialogBuilder.setMessage(R.string.slow_internet_connection);

                        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("key","YOUR_API_KEY");
                        // req names the action; sendEmail posts to the same endpoint with
                        // resend_email.
                        params.put("req", "register");
                        params.put("child_name", username);
                        params.put("mobile_no", mobile_no);
                        params.put("email", email);
                        params.put("date_of_birth", dob);
                        params.put("gender", gendervalue);
                        params.put("registration_type", reg_type);
                        // The password goes through HTTPRequestQueue.md5 before it enters the form
                        // body, so the server receives that result rather than the field text.
                        params.put("password",HTTPRequestQueue.md5(password));
                        return params;
                    }
                };
        // Retry and timeout settings come from the shared HTTPRequestQueue.retryPolicy.
        eventHistoryRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(eventHistoryRequest);
    }

    /**
     * Resends verification in two steps: a POST asks the server for the account record behind
     * gmailId, then a GET built from that record triggers the mail. Any reply that lacks "Failed"
     * and is not exactly "Wrong Email" is treated as that record.
     */
    private void sendEmail(final String gmailId){
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        StringRequest eventHistoryRequest=
                new StringRequest(Request.Method.POST,
                        "https://www.kidsapp.example/android_json2/json_response",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if(response!=null && !response.equals("")) {
                                    Log.d("send email Response=== ->", response);

                                    // A reply containing "Failed" skips both branches and reaches
                                    // the last one, which reports the account as already verified.
                                    if(!response.contains("Failed") && !response.equals("Wrong Email")) {
                                        try {
                                            // The reply is expected to be a JSON array. Wrapping
                                            // it as the value of key data lets JSONObject parse
                                            // it, since org.json accepts the unquoted key; for
                                            // example [{...}] becomes {data:[{...}]}, and the
                                            // first element is read.
                                            String data="{data:"+response+"}";
                                            JSONObject jobj =new JSONObject(data);
                                            JSONObject jsonobject=jobj.optJSONArray("data").getJSONObject(0);
                                            try {
                                                String urlStr="https://www.kidsapp.example/android_mail.php?user_id=%1$s&rcode=%2$s&email=%3$s&child_name=%4$s";
                                                // Each value is URL-encoded as UTF-8 so that spaces,
                                                // & or @ in it cannot break the query string.
                                                String user_id=URLEncoder.encode(jsonobject.getString("user_id"), "UTF-8");
                                                String rand_code=URLEncoder.encode(jsonobject.getString("rand_code"), "UTF-8");
                                                String email=URLEncoder.encode(jsonobject.getString("email"), "UTF-8");
                                                String child_name=URLEncoder.encode(jsonobject.getString("child_name"), "UTF-8");

                                                // The positional placeholders %1$s to %4$s take
                                                // user_id, rand_code, email and child_name in that
                                                // order.
                                                String rUrl=String.format(urlStr,user_id, rand_code, email, child_name);
                                                Log.d("Request URL->",rUrl);
                                                StringRequest stringRequest=new StringRequest(Request.Method.GET, rUrl, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.d("Response->",response);
                                                        // Only an exact "Success" reply shows the
                                                        // confirmation. Any other reply is only logged, and
                                                        // transport errors are only printed.
                                                        if(response.equals("Success")){

                                                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SelfRegistrationActivity.this);
                                                            alertDialogBuilder.setMessage(R.string.verification_link_send);

                                                            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which)
                                                                {
                                                                    dialog.dismiss();
                                                                    // Goes to the login screen through the onBackPressed
                                                                    // override.
                                                                    onBackPressed();
                                                                }
                                                            });
                                                            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                                            alertDialog.setCancelable(false);
                                                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            alertDialog.show();
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        error.printStackTrace();
                                                    }
                                                });
                                                queue.add(stringRequest);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }else if (response.equals("Wrong Email")) {
                                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SelfRegistrationActivity.this);
                                        alertDialogBuilder.setMessage(R.string.wrong_mail);

                                        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        });
                                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();
                                    }
                                    else{
                                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SelfRegistrationActivity.this);
                                        alertDialogBuilder.setMessage(R.string.accnt_verification_done);

                                        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                                // Also goes to the login screen through the
                                                // onBackPressed override.
                                                onBackPressed();
                                            }
                                        });
                                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Volley", error.toString());
                        error.printStackTrace();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("key","YOUR_API_KEY");
                        // Same endpoint and key as registration, with only the email sent.
                        params.put("req", "resend_email");
                        params.put("email", gmailId);
                        Log.d("Params---------------",": "+params.toString());
                        return params;
                    }
                };
        eventHistoryRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(eventHistoryRequest);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,LoginActivity.class));
        finish();

    }
}
