/*
 * Signs a user in against a JSON endpoint, copies the returned profile into the "KSN_Pref" shared
 * preferences, and then sends the user to UserActivity, to an SMS code check, or to an address
 * form, depending on the reply. onCreate registers the screen's tap targets with onClick and skips
 * the form entirely when the stored login flag is already set. authenticate posts the credentials,
 * and its single reply listener branches four ways: a resend of the verification mail through
 * sendEmail, a deactivated-account notice, the mobile-code path through its nested sendOtp, or
 * cascading state, city and area spinners whose id lists are held in fields and read back when the
 * address is submitted. Static fields carry the login reply's location ids and the code-send
 * attempt count into callbacks that run long after authenticate returns. Most network replies are
 * plain strings tested with equals or contains before any JSON parsing, so the exact reply texts
 * decide which branch runs.
 */
package app.bravalix.services.my.adorable.life;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.IncomingSms;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.custome.SmsListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one click listener for the six views registered in onCreate. Menu rows, dialog
 * buttons and spinners use their own anonymous listeners instead, so onClick only ever sees those
 * six ids.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Login inputs. The email text must pass isValidMail and is sent exactly as typed. The
     * password text must be at least four characters long, is hashed for the request, and its
     * typed form is also written to preferences once the reply parses.
     */
    TextInputEditText usernameET, passwordET;
    /**
     * Plain text views used as tap targets. Each one is registered with this activity in onCreate
     * and told apart by view id in onClick.
     */
    TextView forgetpwdTV, loginBtn, termsNConditionsTV, privacyTV;
    TextView toRegisterBtn;
    /**
     * Opens the informational menu dialog that onClick builds from the login_menu layout.
     */
    ImageView menuBtn;
    /**
     * Opened in onCreate on the "KSN_Pref" file. Its "is_login" flag decides whether onCreate
     * jumps straight to UserActivity, and its "user_id" entry is read back when the
     * mobile-verification and address-update request bodies are built.
     */
    SharedPreferences sharedPreferences;
    /**
     * One editor, created in onCreate and shared by every callback. Puts pile up in it until some
     * commit runs, so values staged by one branch are written by whichever commit comes next.
     * onBackPressed swaps in a fresh editor before writing.
     */
    SharedPreferences.Editor prefsEdit;
    /**
     * Volley queue taken from the HTTPRequestQueue singleton. Every request in this class is added
     * to it, and postAddressData and sendEmail fetch it from the singleton again just before they
     * enqueue.
     */
    private RequestQueue queue;
    /**
     * Supplies the state names for the address form and maps a chosen state name back to its id.
     * On the paths that abandon a login it is also reset through onUpgrade.
     */
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Spinner backing lists. stateList holds names only, with the "State" placeholder at index 0.
     * districtNamesList and areaNamesList line up index for index with districtIdList and
     * areaIdList, whose index 0 holds "0" for the "City" and "Area" placeholders, so a spinner
     * position can be used directly as an index into its id list.
     */
    private ArrayList<String> stateList, districtNamesList, areaNamesList;
    /**
     * contryList is filled from the country_name string array and has no id list. The country is
     * sent to the server and stored by its display text alone.
     */
    private ArrayList<String> districtIdList, areaIdList, contryList;
    /**
     * A new adapter is created each time a list is refilled, and the spinner is given that new
     * adapter; the old one is never notified of changes.
     */
    private ArrayAdapter<String> stateAdapter, districtAdapter, areaAdapter, countryAdapter;
    /**
     * Static, so one copy is shared by every instance of this activity for as long as the process
     * lives. The three ids are copied from the login reply and tested against 0 after a verified
     * mobile code, to choose between UserActivity and the address form. count is the send-attempt
     * number for the SMS code: authenticate sets it to 1, and a failed send is retried while it is
     * at most 3. Counts 1, 2 and 3 each allow one more send, so a login gets at most four sends.
     */
    static int district_id, area_id, state_id, count = 1;

    /**
     * Inflates the login layout, gets the request queue and database helper, and registers the
     * click targets before it checks the session flag. When "is_login" is true the form is never
     * used: DownloadService is started if it is not already running and a connection exists, then
     * UserActivity opens and this activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Every preference read and write in this class goes through this one private file.
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();

        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(LoginActivity.this);

        usernameET = findViewById(R.id.usernameET);
        passwordET = findViewById(R.id.passwordET);

        forgetpwdTV = findViewById(R.id.forgotPasswordTV);
        // Each tap target is registered with this activity rather than with its own listener, so
        // adding a new target means adding a matching id branch in onClick.
        forgetpwdTV.setOnClickListener(this);

        loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);

        toRegisterBtn = findViewById(R.id.toRegisterBtn);
        toRegisterBtn.setOnClickListener(this);

        termsNConditionsTV = findViewById(R.id.termsNConditionsTV);
        termsNConditionsTV.setOnClickListener(this);

        menuBtn = findViewById(R.id.menuBtn);
        menuBtn.setOnClickListener(this);

        privacyTV = findViewById(R.id.privacyTV);
        privacyTV.setOnClickListener(this);

        // Login stages this flag as true once the reply parses with any status other than
        // "Deactive". The unverified-mobile and incomplete-address branches then commit it as
        // false, and onBackPressed clears it as well.
        if (sharedPreferences.getBoolean("is_login", false)) {
            // DownloadService is started only when Constants.isMyServiceRunning reports it absent
            // and HTTPRequestQueue.isOnline reports a connection. The same guard comes before
            // every other start of the service in this class.
            if (!Constants.isMyServiceRunning(this, DownloadService.class) && HTTPRequestQueue.isOnline(this)) {
                Intent pushIntent = new Intent(this, DownloadService.class);
                Log.d("Service Start", "Service Starter in login");
                startService(pushIntent);
            }
            Intent intent = new Intent(this, UserActivity.class);
            startActivity(intent);
            // Finishing right after startActivity keeps the login form off the back stack, so back
            // from UserActivity does not come back here.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id through an else-if chain. An id that is not listed falls through
        // and does nothing.
        int id = view.getId();
        if (id == R.id.menuBtn) {
            // The menu layout is inflated without a parent and handed to the dialog builder as its
            // entire content.
            LayoutInflater inflater1 = LayoutInflater.from(LoginActivity.this);
            LinearLayout linearLayout1 = (LinearLayout) inflater1.inflate(R.layout.login_menu, null);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginActivity.this);
            builder1.setCancelable(true);
            builder1.setView(linearLayout1);
            // Cancelable both on the builder and on the created dialog, so back or a tap outside
            // closes the menu.
            final AlertDialog drawer_menu = builder1.create();
            drawer_menu.setCancelable(true);
            drawer_menu.requestWindowFeature(Window.FEATURE_NO_TITLE);

            TextView publishAdvtTxt, careerTxt, contactUsTxt, about_us_txt, faqsTxt;

            // Menu rows are found by child position, not by id. The first five children of the
            // login_menu root must be TextViews in this order: advertise, career, contact, about,
            // FAQs. Otherwise the cast throws or a row opens the wrong screen.
            publishAdvtTxt = (TextView) linearLayout1.getChildAt(0);
            careerTxt = (TextView) linearLayout1.getChildAt(1);
            contactUsTxt = (TextView) linearLayout1.getChildAt(2);
            about_us_txt = (TextView) linearLayout1.getChildAt(3);
            faqsTxt = (TextView) linearLayout1.getChildAt(4);

            // No menu row dismisses the dialog or finishes this activity. Coming back from the
            // opened screen therefore shows the menu still open over the login form.
            publishAdvtTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, PutAdvertiseActivity.class));
                }
            });

            careerTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, CareerActivity.class));
                }
            });

            contactUsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, ContactUsActivity.class));
                }
            });

            about_us_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LoginActivity.this, AboutUsActivity.class));
                }
            });

            faqsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, FAQsActivity.class));
                }
            });

            drawer_menu.show();
        } else if (id == R.id.loginBtn) {
            if (isValidMail(usernameET.getText().toString())) {
                if (validatePassword()) {
                    if (isOnline()) {
                        authenticate();
                    } else {
                        // Offline notice, built with the framework AlertDialog rather than the
                        // AppCompat one. Cancel is disabled, so only its OK button closes it.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage(R.string.internet_unavailable);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        android.app.AlertDialog internet_dialog = builder.create();
                        internet_dialog.setCancelable(false);
                        internet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        internet_dialog.show();
                    }
                } else {
                    // setError shows an inline message on the password field. The login request is
                    // not sent.
                    passwordET.setError(getString(R.string.password_error));
                }
            } else {
                // An email that fails the pattern gets its inline error, and the password is not
                // checked at all.
                usernameET.setError(getString(R.string.invalid_email_error));
            }
        } else if (id == R.id.toRegisterBtn) {
            // Shows a chooser between self and parent registration. Either choice dismisses the
            // chooser, passes "reg_type" ("Self" or "Parent") to the chosen screen, and finishes
            // this activity, so the login form is not left underneath.
            View contents = LayoutInflater.from(this).inflate(R.layout.registration_type_selector, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setView(contents);
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            TextView selfBtn, parentBtn;
            selfBtn = contents.findViewById(R.id.selfBtn);
            parentBtn = contents.findViewById(R.id.parentBtn);

            selfBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(LoginActivity.this, SelfRegistrationActivity.class);
                    intent.putExtra("reg_type", "Self");
                    startActivity(intent);
                    finish();
                }
            });

            parentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(LoginActivity.this, ParentRegistrationActivity.class);
                    intent.putExtra("reg_type", "Parent");
                    startActivity(intent);
                    finish();
                }
            });
            // The chooser is cancelable, so back leaves the user on the login form with nothing
            // changed.
            dialog.show();
        } else if (id == R.id.forgotPasswordTV) {
            Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            // Calling finish before startActivity still launches the next screen, because finish
            // only schedules this activity's destruction.
            finish();
            startActivity(intent);
        } else if (id == R.id.termsNConditionsTV) {
            // The terms and privacy screens open on top of the login form without finishing it, so
            // back returns here.
            Intent intent = new Intent(LoginActivity.this, TremsNConditionActivity.class);
            startActivity(intent);
        } else if (id == R.id.privacyTV) {
            Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Posts the credentials with req "login", and every reply is handled inside one listener. A
     * reply containing the pending-verification phrase offers to resend the verification mail. An
     * empty reply or the text "Failed" shows the invalid-login message. Any other reply must be a
     * JSON profile, which is copied into preferences and then routed by status, mobile
     * verification and address completeness. A network error shows the slow-connection message.
     */
    private void authenticate() {
        // Resets the static send counter so that each login starts its SMS-code sends from the
        // first attempt.
        count = 1;
        // Progress dialog that is neither indeterminate nor cancelable. Both the reply and error
        // listeners dismiss it first, before any other work.
        final ProgressDialog loading = ProgressDialog.show(this, "Processing...", "Please wait...", false, false);
        // Read once here and captured as finals. The request body is built later from these
        // copies, not from whatever the fields hold by then.
        final String email = usernameET.getText().toString();
        // The request carries the string HTTPRequestQueue.md5 returns for the typed text, not the
        // text itself.
        final String password = HTTPRequestQueue.md5(passwordET.getText().toString());
        // POST to the shared endpoint that every request in this class except the SMS and mail
        // GETs uses; the req value in getParams picks the operation.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jsonObject;
                // A null reply skips every branch and is only logged at the bottom of this
                // listener.
                if (response != null) {
                    Log.d("Response ======>", response);
                    // Only an empty reply or the exact text "Failed" counts as a rejected login. A
                    // reply such as "Login Failed" is still parsed as JSON below.
                    if (!response.equals("") && !response.equals("Failed")) {
                        // Tested with contains before any JSON parsing. This reply does not have
                        // to be JSON, and any reply carrying the phrase anywhere takes this
                        // branch.
                        if (response.contains("Account Verification Pending")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setMessage(R.string.account_verification_pending);
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            // The resend button replaces the notice with an email dialog prefilled
                            // with the login address. The user can edit the address, and submit
                            // passes the edited text to sendEmail.
                            builder.setNeutralButton(R.string.resend_mail, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.resend_email_dialog, null);
                                    final EditText emailET = view.findViewById(R.id.emailET);
                                    emailET.setText(email);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    // The email dialog has no cancel button from the builder and
                                    // cannot be closed by back or an outside tap. Its submit
                                    // always calls sendEmail, even with an empty field.
                                    builder.setCancelable(false);
                                    builder.setView(view);
                                    builder.setTitle("Enter Email-Id");
                                    builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendEmail(emailET.getText().toString());
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.show();
                                }
                            });
                            // The pending-verification notice cannot be dismissed by back or an
                            // outside tap. OK just closes it; resend opens the email dialog.
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            try {
                                // Every key read below is required. getString and getInt throw
                                // JSONException for an absent key, and the catch at the end shows
                                // the retry message. Puts made before such a throw stay staged in
                                // prefsEdit without being committed here.
                                jsonObject = new JSONObject(response);
                                String login_status = jsonObject.getString("status");
                                // The value is thrown away. The call only makes parsing fail early
                                // when user_id is missing or cannot be read as an integer, before
                                // any preference has been staged.
                                jsonObject.getInt("user_id");
                                // Kept in the static fields for the mobile-verification callback,
                                // which sends the user to the address form when any of the three
                                // is 0.
                                state_id = jsonObject.getInt("state_id");
                                district_id = jsonObject.getInt("district_id");
                                area_id = jsonObject.getInt("area_id");
                                // Staged as true for any status other than "Deactive". The
                                // unverified-mobile and incomplete-address branches below
                                // overwrite it with false and commit again.
                                prefsEdit.putBoolean("is_login", !login_status.equals("Deactive"));
                                // Stored as text even though it was just checked as an integer.
                                // The verification and address-update requests read it back, with
                                // "-1" as the default.
                                prefsEdit.putString("user_id", jsonObject.getString("user_id"));
                                prefsEdit.putString("mobileno", jsonObject.getString("mobile_no"));
                                prefsEdit.putString("alternate_mobile_no", jsonObject.getString("alternate_mobile_no"));
                                prefsEdit.putString("email_id", jsonObject.getString("email"));
                                // These preference keys do not follow the JSON names:
                                // "parentFirstName" receives father_name and "parentLastName"
                                // receives mother_name.
                                prefsEdit.putString("parentFirstName", jsonObject.getString("father_name"));
                                prefsEdit.putString("parentLastName", jsonObject.getString("mother_name"));
                                prefsEdit.putString("dob", jsonObject.getString("date_of_birth"));
                                prefsEdit.putString("country", jsonObject.getString("country"));
                                prefsEdit.putInt("state_id", jsonObject.getInt("state_id"));
                                // District and area values go under "city_id", "city" and
                                // "locality". The address form writes these same keys when it
                                // succeeds.
                                prefsEdit.putInt("city_id", jsonObject.getInt("district_id"));
                                prefsEdit.putInt("area_id", jsonObject.getInt("area_id"));
                                prefsEdit.putString("state", jsonObject.getString("state_name"));
                                prefsEdit.putString("city", jsonObject.getString("district_name"));
                                prefsEdit.putString("locality", jsonObject.getString("area_name"));
                                prefsEdit.putString("pincode", jsonObject.getString("pincode"));
                                prefsEdit.putString("registration_type", jsonObject.getString("registration_type"));
                                // Writes the text typed into the password field, not the hashed
                                // value that was sent.
                                prefsEdit.putString("password", passwordET.getText().toString());

                                // Each text field goes through Html.fromHtml twice, which undoes
                                // two levels of entity encoding. "Tom &amp;amp; Jerry" becomes
                                // "Tom &amp; Jerry" after the first pass and "Tom & Jerry" after
                                // the second, and tags are stripped on each pass. API 24 and later
                                // use FROM_HTML_MODE_LEGACY.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // child_name is stored under "user_name", which the SMS resend
                                    // messages read back.
                                    prefsEdit.putString("user_name", Html.fromHtml(Html.fromHtml(jsonObject.getString("child_name"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("nickname", Html.fromHtml(Html.fromHtml(jsonObject.getString("nickname"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("address", Html.fromHtml(Html.fromHtml(jsonObject.getString("address"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("tagline", Html.fromHtml(Html.fromHtml(jsonObject.getString("tagline"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("school_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    // Several preference keys differ from their JSON keys:
                                    // college_name1 and college_name2 become "collage_name1" and
                                    // "collage_name2", college_place1 and college_place2 become
                                    // "collage_place1" and "collage_place2", and pg_collage2
                                    // becomes "plg_collage2". Readers must use the preference
                                    // spelling.
                                    prefsEdit.putString("collage_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("school_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("collage_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("place1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("place2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("collage_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("collage_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("collage_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("collage_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("pg_collage1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("plg_collage2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("pg_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("pg_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("pg_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place1"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("pg_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place2"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                    prefsEdit.putString("doctorate", Html.fromHtml(Html.fromHtml(jsonObject.getString("doctorate"), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
                                } else {
                                    // Only one of the two branches runs on a given device, so a
                                    // key added to one branch must also be added to the other, or
                                    // it will be missing on half the releases.
                                    prefsEdit.putString("user_name", Html.fromHtml(Html.fromHtml(jsonObject.getString("child_name")).toString()).toString());
                                    prefsEdit.putString("nickname", Html.fromHtml(Html.fromHtml(jsonObject.getString("nickname")).toString()).toString());
                                    prefsEdit.putString("address", Html.fromHtml(Html.fromHtml(jsonObject.getString("address")).toString()).toString());
                                    prefsEdit.putString("tagline", Html.fromHtml(Html.fromHtml(jsonObject.getString("tagline")).toString()).toString());
                                    prefsEdit.putString("school_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name1")).toString()).toString());
                                    prefsEdit.putString("collage_name1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name1")).toString()).toString());
                                    prefsEdit.putString("school_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("school_name2")).toString()).toString());
                                    prefsEdit.putString("collage_name2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_name2")).toString()).toString());
                                    prefsEdit.putString("place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("place1")).toString()).toString());
                                    prefsEdit.putString("place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("place2")).toString()).toString());
                                    prefsEdit.putString("collage_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream1")).toString()).toString());
                                    prefsEdit.putString("collage_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("collage_stream2")).toString()).toString());
                                    prefsEdit.putString("collage_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place1")).toString()).toString());
                                    prefsEdit.putString("collage_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("college_place2")).toString()).toString());
                                    prefsEdit.putString("pg_collage1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage1")).toString()).toString());
                                    prefsEdit.putString("plg_collage2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_collage2")).toString()).toString());
                                    prefsEdit.putString("pg_stream1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream1")).toString()).toString());
                                    prefsEdit.putString("pg_stream2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_stream2")).toString()).toString());
                                    prefsEdit.putString("pg_place1", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place1")).toString()).toString());
                                    prefsEdit.putString("pg_place2", Html.fromHtml(Html.fromHtml(jsonObject.getString("pg_place2")).toString()).toString());
                                    prefsEdit.putString("doctorate", Html.fromHtml(Html.fromHtml(jsonObject.getString("doctorate")).toString()).toString());
                                }

                                // Gender and the two image values are stored as received, with no
                                // HTML decoding.
                                prefsEdit.putString("gender", jsonObject.getString("gender"));
                                prefsEdit.putString("my_profile", jsonObject.getString("profile_img"));
                                prefsEdit.putString("my_timeline", jsonObject.getString("cover_img"));
                                // commit writes synchronously, so the values are on disk before
                                // the branches below read them back through sharedPreferences.
                                // Examples are "user_id" in the request bodies and "user_name" and
                                // "mobileno" when a code is resent.
                                prefsEdit.commit();

                                // A deactivated account only gets a notice. Pressing OK clears the
                                // staged session and resets local data, and the user stays on the
                                // login form.
                                if (login_status.equals("Deactive")) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                    builder.setMessage(R.string.user_deactivated);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Clears the counters, "latest_time" and the stored
                                            // password, sets "user_id" to "-1" and "is_login" to
                                            // false. The same block is repeated on each path here
                                            // that abandons a login after the profile was stored.
                                            prefsEdit.putBoolean("is_login", false);
                                            prefsEdit.putBoolean("fetch_advt", false);
                                            prefsEdit.putInt("news_count", 0);
                                            prefsEdit.putInt("notification_count", 0);
                                            prefsEdit.putInt("request_count", 0);
                                            prefsEdit.putInt("user_request_count", 0);
                                            prefsEdit.putString("latest_time", "");
                                            prefsEdit.putString("user_id", "-1");
                                            prefsEdit.putString("password", "");
                                            prefsEdit.putInt("friend_count", 0);
                                            prefsEdit.commit();
                                            // Local data is reset by calling onUpgrade directly,
                                            // with versions 0 and 1, on a writable database, and
                                            // the helper is then closed.
                                            final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                            dataBaseHelper.onUpgrade(db, 0, 1);
                                            dataBaseHelper.close();
                                        }
                                    });

                                    android.app.AlertDialog alertDialog = builder.create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.show();
                                } else {
                                    // An unverified mobile number keeps the user logged out while
                                    // a 4-digit code is sent by SMS. nextInt(10000) gives 0 to
                                    // 9999 and %04d pads it, so 42 is sent as "0042".
                                    if (jsonObject.getString("mobile_verify").equals("No")) {
                                        // Committed at once, so a restart during verification
                                        // lands on the login form rather than on UserActivity.
                                        prefsEdit.putBoolean("is_login", false);
                                        prefsEdit.commit();
                                        SecureRandom random1 = new SecureRandom();
                                        String otp = String.format("%04d", random1.nextInt(10000));
                                        // The first message takes child_name straight from the
                                        // reply, without the HTML decoding applied to the stored
                                        // "user_name".
                                        String str = "Welcome " + jsonObject.getString("child_name") + ", your login OTP is " + otp + ". Enjoy Kids Journal\'s Services.";
                                        // GET URL for the SMS gateway. The number goes into msisdn
                                        // and the text into msg, percent-encoded by Uri.encode, so
                                        // "Welcome Ann, your" becomes "Welcome%20Ann%2C%20your".
                                        String URL = "https://cloud.smsindiahub.in/vendorsms/pushsms.aspx?user=YOUR_SMS_USER&password=YOUR_SMS_PASSWORD&msisdn=" + jsonObject.getString("mobile_no") + "&sid=YOUR_SENDER_ID&msg=" + Uri.encode(str, "utf-8") + "&fl=0&gwid=2";
                                        // sendOtp shows a notice and sends the message. When the
                                        // gateway reports success it opens the code-entry dialog,
                                        // which compares the typed code against this otp.
                                        sendOtp(URL, otp);
                                    } else {
                                        // Goes straight to UserActivity only when country,
                                        // state_id, district_id and area_name are all non-empty
                                        // text. getString turns a numeric id into its decimal
                                        // text, so an id of 0 reads as "0" and passes this test.
                                        // The check after mobile verification compares the numbers
                                        // with 0 instead.
                                        if (!jsonObject.getString("country").equals("") && !jsonObject.getString("state_id").equals("") && !jsonObject.getString("district_id").equals("") && !jsonObject.getString("area_name").equals("")) {
                                            // No further commit is needed here: "is_login" was
                                            // already committed as true above.
                                            Intent intent = new Intent(LoginActivity.this, UserActivity.class);
                                            startActivity(intent);
                                            if (!Constants.isMyServiceRunning(LoginActivity.this, DownloadService.class) && HTTPRequestQueue.isOnline(LoginActivity.this)) {
                                                Intent pushIntent = new Intent(LoginActivity.this, DownloadService.class);
                                                Log.d("Service Start", "Service Starter in login");
                                                startService(pushIntent);
                                            }
                                            finish();
                                        } else {
                                            // An incomplete address logs the user out locally and
                                            // clears the counters and password. It keeps
                                            // "user_id", because the address-update request reads
                                            // that value when the form is submitted.
                                            prefsEdit.putBoolean("is_login", false);
                                            prefsEdit.putBoolean("fetch_advt", false);
                                            prefsEdit.putInt("news_count", 0);
                                            prefsEdit.putInt("notification_count", 0);
                                            prefsEdit.putInt("request_count", 0);
                                            prefsEdit.putInt("user_request_count", 0);
                                            prefsEdit.putString("latest_time", "");
                                            prefsEdit.putString("password", "");
                                            prefsEdit.putInt("friend_count", 0);
                                            prefsEdit.commit();


                                            // Local data is reset before the form opens. The state
                                            // list below is then read back through the same
                                            // helper.
                                            final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                            dataBaseHelper.onUpgrade(db, 0, 1);
                                            dataBaseHelper.close();

                                            // Address form: the country comes from a resource
                                            // array, the state from the local database, and city
                                            // and area are fetched from the server as each parent
                                            // is chosen. Back and outside taps do not close it;
                                            // the success path of submit dismisses it.
                                            View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.address_dialog, null);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                            builder.setCancelable(false);
                                            builder.setView(view);
                                            final AlertDialog dialog = builder.create();
                                            dialog.setCancelable(false);
                                            dialog.setTitle(R.string.enter_address);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                            TextView submitBtn = view.findViewById(R.id.submitTxt);
                                            final Spinner countrySpinner = view.findViewById(R.id.countrySpinner);
                                            // validateData rejects position 0 of the country
                                            // spinner, so the first entry of country_name serves
                                            // as the unselected prompt.
                                            contryList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.country_name)));
                                            countryAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, contryList);
                                            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            countrySpinner.setAdapter(countryAdapter);

                                            final Spinner stateSpinner = view.findViewById(R.id.stateSpinner);
                                            final Spinner districtSpinner = view.findViewById(R.id.citySpinner);
                                            final Spinner areaSpinner = view.findViewById(R.id.areaSpinner);
                                            final TextInputEditText pincodeET = view.findViewById(R.id.pincodeET);

                                            // The "State" placeholder sits at index 0, so position
                                            // 0 means nothing is chosen. Each name comes from
                                            // column 0 of the getStates cursor.
                                            stateList = new ArrayList<>();
                                            stateList.add("State");
                                            Cursor cursor = dataBaseHelper.getStates();
                                            // moveToFirst followed by a loop bounded by the row
                                            // count. With an empty cursor the loop body never runs
                                            // and only the placeholder remains.
                                            cursor.moveToFirst();
                                            for (int i = 0; i < cursor.getCount(); i++) {
                                                stateList.add(cursor.getString(0));
                                                cursor.moveToNext();
                                            }
                                            cursor.close();
                                            stateAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, stateList);
                                            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            stateSpinner.setAdapter(stateAdapter);
                                            // Choosing a state fetches its cities. A Spinner also
                                            // reports its initial selection after layout, so the
                                            // placeholder triggers a fetch too, made with whatever
                                            // id getStateIdByName returns for "State".
                                            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    if (isOnline()) {
                                                        // Each selection blocks the screen with its own
                                                        // progress dialog until the reply or error listener
                                                        // dismisses it.
                                                        final ProgressDialog loading = ProgressDialog.show(LoginActivity.this, "Processing...", "Please wait...", false, false);
                                                        // Resolved now and captured for getParams, so the
                                                        // request uses the state that was selected when the
                                                        // fetch started.
                                                        final int ST_ID = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
                                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response1) {
                                                                loading.dismiss();
                                                                JSONObject jsonObject;
                                                                // An empty reply, or one containing "Failed", is
                                                                // only logged. The city spinner keeps whatever
                                                                // adapter it already had.
                                                                if (response1 != null && !response1.equals("")) {
                                                                    Log.d("Response=== ->", response1);
                                                                    if (!response1.contains("Failed")) {
                                                                        // The reply is a bare JSON array. Wrapping it as
                                                                        // {cities:...} turns it into an object JSONObject
                                                                        // accepts, since org.json allows an unquoted key.
                                                                        // For [{"district_id":"7","district_name":"North"}]
                                                                        // the lists become names ["City","North"] and ids
                                                                        // ["0","7"].
                                                                        StringBuilder stringBuilder = new StringBuilder();
                                                                        stringBuilder.append("{cities:" + response1);
                                                                        stringBuilder.append("}");
                                                                        try {
                                                                            // Both lists restart with their placeholders, so
                                                                            // position 0 still means no city and the id list
                                                                            // stays aligned with the name list.
                                                                            districtNamesList = new ArrayList<>();
                                                                            districtNamesList.add("City");
                                                                            districtIdList = new ArrayList<>();
                                                                            districtIdList.add("0");
                                                                            jsonObject = new JSONObject(stringBuilder.toString());
                                                                            JSONArray jsonArray = jsonObject.optJSONArray("cities");

                                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                                JSONObject order = jsonArray.getJSONObject(i);
                                                                                // The id text must be a decimal integer. Parsing it
                                                                                // normalizes the value, so "07" is stored as "7".
                                                                                int district_id = Integer.parseInt(order.optString("district_id"));
                                                                                String district_name = order.optString("district_name");
                                                                                districtNamesList.add(district_name);
                                                                                districtIdList.add(String.valueOf(district_id));
                                                                            }
                                                                            districtAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, districtNamesList);
                                                                            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                            // The new adapter replaces the previous state's
                                                                            // cities. The area spinner is left as it was until a
                                                                            // city is chosen.
                                                                            districtSpinner.setAdapter(districtAdapter);

                                                                            // Installed again on each successful city load,
                                                                            // replacing the earlier listener. Picking a city,
                                                                            // including the placeholder at position 0, fetches
                                                                            // its areas.
                                                                            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                                @Override
                                                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                                    if (isOnline()) {
                                                                                        final ProgressDialog loading = ProgressDialog.show(LoginActivity.this, "Processing...", "Please wait...", false, false);
                                                                                        // The state id is looked up again from the current
                                                                                        // state selection, rather than taken from the
                                                                                        // enclosing ST_ID.
                                                                                        final int ST_ID = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
                                                                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
                                                                                            @Override
                                                                                            public void onResponse(String response1) {
                                                                                                loading.dismiss();
                                                                                                JSONObject jsonObject;
                                                                                                if (response1 != null && !response1.equals("")) {
                                                                                                    Log.d("Response=== ->", response1);

                                                                                                    if (!response1.contains("Failed")) {
                                                                                                        StringBuilder stringBuilder = new StringBuilder();
                                                                                                        // Same wrapping as for cities, under the key "area".
                                                                                                        // The area lists are rebuilt with the "Area" and "0"
                                                                                                        // placeholders at index 0.
                                                                                                        stringBuilder.append("{area:" + response1);
                                                                                                        stringBuilder.append("}");
                                                                                                        try {
                                                                                                            areaNamesList = new ArrayList<>();
                                                                                                            areaNamesList.add("Area");
                                                                                                            areaIdList = new ArrayList<>();
                                                                                                            areaIdList.add("0");
                                                                                                            jsonObject = new JSONObject(stringBuilder.toString());
                                                                                                            JSONArray jsonArray = jsonObject.optJSONArray("area");

                                                                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                                                                JSONObject order = jsonArray.getJSONObject(i);
                                                                                                                // Area ids are parsed and turned back into text the
                                                                                                                // same way as city ids, so the id list holds plain
                                                                                                                // integers.
                                                                                                                int area_id = Integer.parseInt(order.optString("area_id"));
                                                                                                                String area_name = order.optString("area_name");
                                                                                                                areaNamesList.add(area_name);
                                                                                                                areaIdList.add(String.valueOf(area_id));
                                                                                                            }
                                                                                                            areaAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, areaNamesList);
                                                                                                            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                                                            // Attaching the new adapter puts the area spinner
                                                                                                            // back on its placeholder.
                                                                                                            areaSpinner.setAdapter(areaAdapter);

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
                                                                                                loading.dismiss();
                                                                                                Log.d("Volley", error.toString());
                                                                                            }
                                                                                        }) {
                                                                                            @Override
                                                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                                                // getParams runs when Volley builds the request
                                                                                                // body. The district_id therefore reflects the city
                                                                                                // spinner's position at send time, looked up in
                                                                                                // districtIdList at that index.
                                                                                                Map<String, String> params = new HashMap<>();
                                                                                                // the POST parameters:
                                                                                                params.put("key", "YOUR_API_KEY");
                                                                                                params.put("req", "area_retrive");
                                                                                                params.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                                                                                                params.put("state_id", String.valueOf(ST_ID));
                                                                                                Log.d("Params---------------", ": " + params.toString());
                                                                                                return params;
                                                                                            }
                                                                                        };
                                                                                        // Uses the shared retry policy from
                                                                                        // HTTPRequestQueue, as does every request in this
                                                                                        // class except the mail GET in sendEmail.
                                                                                        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                                                        queue.add(stringRequest);
                                                                                    } else {
                                                                                        // Offline: no request is made, and the area spinner
                                                                                        // keeps its previous list.
                                                                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                                                        builder.setMessage(R.string.internet_unavailable);
                                                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                                dialog.dismiss();
                                                                                            }
                                                                                        });

                                                                                        android.app.AlertDialog internet_dialog = builder.create();
                                                                                        internet_dialog.setCancelable(false);
                                                                                        internet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                                        internet_dialog.show();
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onNothingSelected(AdapterView<?> parent) {

                                                                                }
                                                                            });
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } else {
                                                                        // Failed or empty state lookups leave the form
                                                                        // unchanged apart from the log entry.
                                                                        Log.d("Response :", "No Data");
                                                                    }
                                                                }
                                                            }

                                                        }, new Response.ErrorListener() {
                                                            // A network error only dismisses the progress dialog
                                                            // and logs. The user can pick the state again to
                                                            // retry.
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                loading.dismiss();
                                                                Log.e("Volley", error.toString());
                                                            }
                                                        }) {
                                                            @Override
                                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                                Map<String, String> params = new HashMap<>();
                                                                // the POST parameters:
                                                                params.put("key", "YOUR_API_KEY");
                                                                // Asks for the districts of the state id captured
                                                                // when the selection was made.
                                                                params.put("req", "districts_retrive");
                                                                params.put("state_id", String.valueOf(ST_ID));
                                                                Log.d("Params---------------", ": " + params.toString());
                                                                return params;
                                                            }
                                                        };
                                                        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                        queue.add(stringRequest);
                                                    } else {
                                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                        builder.setMessage(R.string.internet_unavailable);
                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        android.app.AlertDialog internet_dialog = builder.create();
                                                        internet_dialog.setCancelable(false);
                                                        internet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        internet_dialog.show();
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });

                                            // Submit runs the spinner checks first. The pincode is
                                            // sent and stored without any check.
                                            submitBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (validateData()) {
                                                        postAddressData();
                                                    }
                                                }

                                                // Posts the chosen address with req
                                                // "update_user_address". A reply containing
                                                // "Success" commits the address and login flag,
                                                // dismisses the form and opens UserActivity. Any
                                                // other non-empty reply, or a network error, shows
                                                // the retry message and leaves the form open for
                                                // another submit.
                                                private void postAddressData() {
                                                    final ProgressDialog loading = ProgressDialog.show(LoginActivity.this, "Processing...", "Please wait...", false, false);
                                                    // The queue field is fetched from the singleton
                                                    // again before this request is added.
                                                    queue = HTTPRequestQueue.getInstance(LoginActivity.this).getRequestQueue();

                                                    StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            loading.dismiss();
                                                            if (response != null && !response.equals("")) {
                                                                Log.d("Response=== ->", response);

                                                                // A substring test, unlike the exact "Success" test
                                                                // on the verification reply.
                                                                if (response.contains("Success")) {
                                                                    // The address path sets "is_login" true only here.
                                                                    // The stored ids come from the same sources as the
                                                                    // request body, so preferences match what the server
                                                                    // was sent.
                                                                    prefsEdit.putBoolean("is_login", true);
                                                                    prefsEdit.putString("country", countrySpinner.getSelectedItem().toString());
                                                                    prefsEdit.putString("state", stateSpinner.getSelectedItem().toString());
                                                                    prefsEdit.putString("city", districtSpinner.getSelectedItem().toString());
                                                                    prefsEdit.putString("locality", areaSpinner.getSelectedItem().toString());
                                                                    prefsEdit.putString("pincode", pincodeET.getText().toString());
                                                                    // City and area ids come from the parallel id lists
                                                                    // at the selected positions. Choosing the second
                                                                    // real city, at position 2, stores
                                                                    // Integer.parseInt(districtIdList.get(2)).
                                                                    prefsEdit.putInt("state_id", dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString()));
                                                                    prefsEdit.putInt("city_id", Integer.parseInt(districtIdList.get(districtSpinner.getSelectedItemPosition())));
                                                                    prefsEdit.putInt("area_id", Integer.parseInt(areaIdList.get(areaSpinner.getSelectedItemPosition())));
                                                                    prefsEdit.commit();
                                                                    Intent intent = new Intent(LoginActivity.this, UserActivity.class);
                                                                    startActivity(intent);
                                                                    // The form is dismissed after UserActivity starts
                                                                    // and before this activity finishes.
                                                                    dialog.dismiss();
                                                                    if (!Constants.isMyServiceRunning(LoginActivity.this, DownloadService.class) && HTTPRequestQueue.isOnline(LoginActivity.this)) {
                                                                        Intent pushIntent = new Intent(LoginActivity.this, DownloadService.class);
                                                                        Log.d("Service Start", "Service Starter in login");
                                                                        startService(pushIntent);
                                                                    }
                                                                    finish();
                                                                } else {
                                                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                                    builder.setMessage(R.string.retry);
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
                                                                // An empty reply is only logged. The progress dialog
                                                                // is already gone and the form stays open.
                                                                Log.d("Response =", "No Data Found");
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // Network failure: the progress dialog closes, the
                                                            // retry message appears, and the form is left open.
                                                            loading.dismiss();
                                                            Log.e("Volley", error.toString());
                                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                            builder.setMessage(R.string.retry);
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
                                                    }) {
                                                        @Override
                                                        protected Map<String, String> getParams() throws AuthFailureError {
                                                            // Body of the address update. user_id comes from
                                                            // preferences, defaulting to "-1", and is still the
                                                            // value stored from the login reply, because the
                                                            // incomplete-address reset keeps it.
                                                            Map<String, String> params = new HashMap<>();
                                                            // the POST parameters:
                                                            params.put("key", "YOUR_API_KEY");
                                                            params.put("req", "update_user_address");
                                                            params.put("country", countrySpinner.getSelectedItem().toString());
                                                            params.put("state_id", String.valueOf(dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString())));
                                                            params.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                                                            params.put("area_id", areaIdList.get(areaSpinner.getSelectedItemPosition()));
                                                            params.put("pincode", pincodeET.getText().toString());
                                                            params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                                                            Log.d("Params---------------", ": " + params.toString());
                                                            return params;
                                                        }
                                                    };
                                                    postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                    queue.add(postRequest);
                                                }

                                                // Checks the four spinners in the order country,
                                                // state, city, area and stops at the first one still
                                                // on its placeholder, at position 0. It focuses that
                                                // spinner and shows the matching message. With a
                                                // country and state chosen but the city still on
                                                // "City", only the select-city message appears and
                                                // nothing is posted.
                                                private boolean validateData() {
                                                    if (countrySpinner.getSelectedItemPosition() == 0) {
                                                        countrySpinner.requestFocus();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                        builder.setMessage(R.string.select_country);
                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.show();
                                                        return false;
                                                    } else if (stateSpinner.getSelectedItemPosition() == 0) {
                                                        stateSpinner.requestFocus();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                        builder.setMessage(R.string.select_state);
                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.show();
                                                        return false;
                                                    } else if (districtSpinner.getSelectedItemPosition() == 0) {
                                                        districtSpinner.requestFocus();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                        builder.setMessage(R.string.select_city);
                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.show();
                                                        return false;
                                                    } else if (areaSpinner.getSelectedItemPosition() == 0) {
                                                        areaSpinner.requestFocus();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                        builder.setMessage(R.string.select_area);
                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.show();
                                                        return false;
                                                    } else {
                                                        return true;
                                                    }
                                                }
                                            });
                                            // Shown after all spinners and the submit listener are
                                            // wired, so the first state selection report already
                                            // finds its listener in place.
                                            dialog.show();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setMessage(R.string.retry);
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
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage(R.string.invalid_login);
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
                } else {
                    Log.d("Response =", "No Data Found");
                }
            }

            // Defined inside the login listener so it can reach that listener's finals. It shows a
            // code-sent notice, then sends the SMS by GET. The gateway reply must be JSON with
            // ErrorCode "000" for the code-entry dialog to open. Any other code resends with a
            // fresh code while count allows, and a network error does the same but shows nothing
            // once the retries are used up.
            private void sendOtp(String requestURL, final String otp) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                builder.setMessage(getString(R.string.enter_otp));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Kept in a final so the reply listener can dismiss it if the user has not already
                // pressed OK.
                final android.app.AlertDialog otp_sent_dialog = builder.create();
                otp_sent_dialog.setCancelable(false);
                otp_sent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                otp_sent_dialog.show();
                StringRequest postRequest = new StringRequest(Request.Method.GET, requestURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply does nothing at all: no dialog and no resend.
                        if (response != null && !response.equals("")) {
                            if (otp_sent_dialog.isShowing()) {
                                otp_sent_dialog.dismiss();
                            }
                            Log.d("Response->", response);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // The comparison is on the text "000", so an ErrorCode given as
                                // the number 0 reads as "0" and fails it.
                                if (jsonObject.getString("ErrorCode").equals("000")) {
                                    LayoutInflater inflater1 = LayoutInflater.from(LoginActivity.this);
                                    LinearLayout linearLayout1 = (LinearLayout) inflater1.inflate(R.layout.mobile_verification_dialog, null);
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginActivity.this);
                                    builder1.setCancelable(false);
                                    builder1.setView(linearLayout1);
                                    // The code-entry dialog cannot be cancelled. Both of its
                                    // dismiss calls in this class are reached through its submit
                                    // button.
                                    final AlertDialog dialog1 = builder1.create();
                                    dialog1.setMessage(getString(R.string.enter_otp));
                                    dialog1.setCancelable(false);
                                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    final EditText otpET = linearLayout1.findViewById(R.id.otpET);
                                    Button submitBTN = linearLayout1.findViewById(R.id.submitBTN);
                                    // Auto-fill needs both SMS permissions to be granted already.
                                    // They are only checked here, not requested, and without them
                                    // the code has to be typed.
                                    String[] PERMISSIONS = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
                                    List<String> permissionsNeeded = new ArrayList<>();
                                    for (String permission : PERMISSIONS) {
                                        int result = ContextCompat.checkSelfPermission(LoginActivity.this, permission);
                                        if (result != PackageManager.PERMISSION_GRANTED) {
                                            permissionsNeeded.add(permission);
                                        }
                                    }

                                    if (permissionsNeeded.isEmpty()) {
                                        // The bound listener writes Constants.parseCode's result
                                        // for each received message into the code field. The user
                                        // still has to press submit.
                                        IncomingSms.bindListener(new SmsListener() {
                                            @Override
                                            public void messageReceived(String messageText) {
                                                String code = Constants.parseCode(messageText);//Parse verification code
                                                otpET.setText(code);
                                            }
                                        });
                                    }

                                    submitBTN.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Exact text comparison with the generated code, so
                                            // leading zeros matter: for "0042", typing "42" counts
                                            // as wrong.
                                            if (otpET.getText().toString().equals(otp)) {
                                                // The entry dialog closes before the server is told
                                                // the number is verified. A failure after this point
                                                // shows a message but does not reopen it.
                                                dialog1.dismiss();
                                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        if (response != null && !response.equals("")) {
                                                            Log.d("Verification Response >", response);
                                                            // Exact match, unlike the substring test on the
                                                            // address update.
                                                            if (response.equals("Success")) {
                                                                // Uses the ids saved from the login reply. If any of
                                                                // them is 0 the user goes to the address form
                                                                // instead of UserActivity.
                                                                if (state_id != 0 && district_id != 0 && area_id != 0) {
                                                                    // The flag was committed as false before the code
                                                                    // was sent, and it is set true only now.
                                                                    prefsEdit.putBoolean("is_login", true);
                                                                    prefsEdit.commit();
                                                                    Intent intent = new Intent(LoginActivity.this, UserActivity.class);
                                                                    startActivity(intent);
                                                                    if (!Constants.isMyServiceRunning(LoginActivity.this, DownloadService.class) && HTTPRequestQueue.isOnline(LoginActivity.this)) {
                                                                        Intent pushIntent = new Intent(LoginActivity.this, DownloadService.class);
                                                                        Log.d("Service Start", "Service Starter in login");
                                                                        startService(pushIntent);
                                                                    }
                                                                    finish();
                                                                } else {
                                                                    // Same reset as the incomplete-address branch of the
                                                                    // login reply. "user_id" is kept for the address
                                                                    // update that follows.
                                                                    prefsEdit.putBoolean("is_login", false);
                                                                    prefsEdit.putBoolean("fetch_advt", false);
                                                                    prefsEdit.putInt("news_count", 0);
                                                                    prefsEdit.putInt("notification_count", 0);
                                                                    prefsEdit.putInt("request_count", 0);
                                                                    prefsEdit.putInt("user_request_count", 0);
                                                                    prefsEdit.putString("latest_time", "");
                                                                    prefsEdit.putString("password", "");
                                                                    prefsEdit.putInt("friend_count", 0);
                                                                    prefsEdit.commit();

                                                                    final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                                                    dataBaseHelper.onUpgrade(db, 0, 1);
                                                                    dataBaseHelper.close();

                                                                    // Builds the same address form as the login reply
                                                                    // path. The two copies are separate code, so a
                                                                    // change to one does not reach the other.
                                                                    View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.address_dialog, null);
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                    builder.setCancelable(false);
                                                                    builder.setView(view);
                                                                    final AlertDialog dialog = builder.create();
                                                                    dialog.setCancelable(false);
                                                                    dialog.setTitle(R.string.enter_address);
                                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                                                    TextView submitBtn = view.findViewById(R.id.submitTxt);
                                                                    // Country list from country_name, with position 0
                                                                    // rejected by validateData, as in the other copy.
                                                                    final Spinner countrySpinner = view.findViewById(R.id.countrySpinner);
                                                                    contryList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.country_name)));
                                                                    countryAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, contryList);
                                                                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                    countrySpinner.setAdapter(countryAdapter);

                                                                    final Spinner stateSpinner = view.findViewById(R.id.stateSpinner);
                                                                    final Spinner districtSpinner = view.findViewById(R.id.citySpinner);
                                                                    final Spinner areaSpinner = view.findViewById(R.id.areaSpinner);
                                                                    final TextInputEditText pincodeET = view.findViewById(R.id.pincodeET);

                                                                    // State names are read again from the database that
                                                                    // was just reset and closed above, with the "State"
                                                                    // placeholder at index 0.
                                                                    stateList = new ArrayList<>();
                                                                    stateList.add("State");
                                                                    Cursor cursor = dataBaseHelper.getStates();
                                                                    cursor.moveToFirst();
                                                                    for (int i = 0; i < cursor.getCount(); i++) {
                                                                        stateList.add(cursor.getString(0));
                                                                        cursor.moveToNext();
                                                                    }
                                                                    cursor.close();
                                                                    stateAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, stateList);
                                                                    stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                    stateSpinner.setAdapter(stateAdapter);
                                                                    // Choosing a state fetches its cities, with the same
                                                                    // request, reply format and list layout as the first
                                                                    // form.
                                                                    stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                        @Override
                                                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                            if (isOnline()) {
                                                                                final ProgressDialog loading = ProgressDialog.show(LoginActivity.this, "Processing...", "Please wait...", false, false);
                                                                                // State id captured at selection time for this
                                                                                // fetch's parameters.
                                                                                final int ST_ID = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
                                                                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
                                                                                    @Override
                                                                                    public void onResponse(String response1) {
                                                                                        loading.dismiss();
                                                                                        JSONObject jsonObject;
                                                                                        if (response1 != null && !response1.equals("")) {
                                                                                            Log.d("Response=== ->", response1);
                                                                                            if (!response1.contains("Failed")) {
                                                                                                StringBuilder stringBuilder = new StringBuilder();
                                                                                                // Bare array wrapped as {cities:...} so it parses as
                                                                                                // an object with an unquoted key.
                                                                                                stringBuilder.append("{cities:" + response1);
                                                                                                stringBuilder.append("}");
                                                                                                try {
                                                                                                    // Placeholders go in first so spinner positions stay
                                                                                                    // aligned with ids.
                                                                                                    districtNamesList = new ArrayList<>();
                                                                                                    districtNamesList.add("City");
                                                                                                    districtIdList = new ArrayList<>();
                                                                                                    districtIdList.add("0");
                                                                                                    jsonObject = new JSONObject(stringBuilder.toString());
                                                                                                    JSONArray jsonArray = jsonObject.optJSONArray("cities");

                                                                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                                                                        JSONObject order = jsonArray.getJSONObject(i);
                                                                                                        // Ids are parsed as integers and stored back as text
                                                                                                        // in the id list.
                                                                                                        int district_id = Integer.parseInt(order.optString("district_id"));
                                                                                                        String district_name = order.optString("district_name");
                                                                                                        districtNamesList.add(district_name);
                                                                                                        districtIdList.add(String.valueOf(district_id));
                                                                                                    }
                                                                                                    districtAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, districtNamesList);
                                                                                                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                                                    districtSpinner.setAdapter(districtAdapter);

                                                                                                    // Choosing a city fetches its areas, including the
                                                                                                    // initial report for the placeholder.
                                                                                                    districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                                                        @Override
                                                                                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                                                            if (isOnline()) {
                                                                                                                final ProgressDialog loading = ProgressDialog.show(LoginActivity.this, "Processing...", "Please wait...", false, false);
                                                                                                                // The state id is read again from the current state
                                                                                                                // selection.
                                                                                                                final int ST_ID = dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString());
                                                                                                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
                                                                                                                    @Override
                                                                                                                    public void onResponse(String response1) {
                                                                                                                        loading.dismiss();
                                                                                                                        JSONObject jsonObject;
                                                                                                                        if (response1 != null && !response1.equals("")) {
                                                                                                                            Log.d("Response=== ->", response1);

                                                                                                                            if (!response1.contains("Failed")) {
                                                                                                                                StringBuilder stringBuilder = new StringBuilder();
                                                                                                                                // The area array is wrapped under the key "area"
                                                                                                                                // before parsing.
                                                                                                                                stringBuilder.append("{area:" + response1);
                                                                                                                                stringBuilder.append("}");
                                                                                                                                try {
                                                                                                                                    areaNamesList = new ArrayList<>();
                                                                                                                                    areaNamesList.add("Area");
                                                                                                                                    areaIdList = new ArrayList<>();
                                                                                                                                    areaIdList.add("0");
                                                                                                                                    jsonObject = new JSONObject(stringBuilder.toString());
                                                                                                                                    JSONArray jsonArray = jsonObject.optJSONArray("area");

                                                                                                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                                                                                                        JSONObject order = jsonArray.getJSONObject(i);
                                                                                                                                        int area_id = Integer.parseInt(order.optString("area_id"));
                                                                                                                                        String area_name = order.optString("area_name");
                                                                                                                                        areaNamesList.add(area_name);
                                                                                                                                        areaIdList.add(String.valueOf(area_id));
                                                                                                                                    }
                                                                                                                                    areaAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_spinner_item, areaNamesList);
                                                                                                                                    areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                                                                                                    // Replacing the adapter resets the area choice to
                                                                                                                                    // the placeholder.
                                                                                                                                    areaSpinner.setAdapter(areaAdapter);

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
                                                                                                                        loading.dismiss();
                                                                                                                        Log.d("Volley", error.toString());
                                                                                                                    }
                                                                                                                }) {
                                                                                                                    @Override
                                                                                                                    protected Map<String, String> getParams() throws AuthFailureError {
                                                                                                                        Map<String, String> params = new HashMap<>();
                                                                                                                        // the POST parameters:
                                                                                                                        params.put("key", "YOUR_API_KEY");
                                                                                                                        params.put("req", "area_retrive");
                                                                                                                        params.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                                                                                                                        params.put("state_id", String.valueOf(ST_ID));
                                                                                                                        Log.d("Params---------------", ": " + params.toString());
                                                                                                                        return params;
                                                                                                                    }
                                                                                                                };
                                                                                                                stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                                                                                queue.add(stringRequest);
                                                                                                            } else {
                                                                                                                // Offline: only the notice is shown, and the area
                                                                                                                // list stays as it was.
                                                                                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                                                                                builder.setMessage(R.string.internet_unavailable);
                                                                                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                                                    @Override
                                                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                                                        dialog.dismiss();
                                                                                                                    }
                                                                                                                });

                                                                                                                android.app.AlertDialog internet_dialog = builder.create();
                                                                                                                internet_dialog.setCancelable(false);
                                                                                                                internet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                                                                internet_dialog.show();
                                                                                                            }
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onNothingSelected(AdapterView<?> parent) {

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
                                                                                    // Network error: the progress dialog closes and the
                                                                                    // error is logged; no message is shown to the user.
                                                                                    @Override
                                                                                    public void onErrorResponse(VolleyError error) {
                                                                                        loading.dismiss();
                                                                                        Log.d("Volley", error.toString());
                                                                                    }
                                                                                }) {
                                                                                    @Override
                                                                                    protected Map<String, String> getParams() throws AuthFailureError {
                                                                                        Map<String, String> params = new HashMap<>();
                                                                                        // the POST parameters:
                                                                                        params.put("key", "YOUR_API_KEY");
                                                                                        // Asks the server for the districts of the captured
                                                                                        // state id.
                                                                                        params.put("req", "districts_retrive");
                                                                                        params.put("state_id", String.valueOf(ST_ID));
                                                                                        Log.d("Params---------------", ": " + params.toString());
                                                                                        return params;
                                                                                    }
                                                                                };
                                                                                stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                                                queue.add(stringRequest);
                                                                            } else {
                                                                                // Offline when the state changes: no city fetch and
                                                                                // no change to the form.
                                                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                                                builder.setMessage(R.string.internet_unavailable);
                                                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                });

                                                                                android.app.AlertDialog internet_dialog = builder.create();
                                                                                internet_dialog.setCancelable(false);
                                                                                internet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                                internet_dialog.show();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                                        }
                                                                    });

                                                                    // Submit validates the four spinners and then posts.
                                                                    // The pincode is not checked.
                                                                    submitBtn.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            if (validateData()) {
                                                                                postAddressData();
                                                                            }
                                                                        }

                                                                        // Same address update as the first form: on a reply
                                                                        // containing "Success" it stores the address, opens
                                                                        // UserActivity and finishes; otherwise it shows the
                                                                        // retry message.
                                                                        private void postAddressData() {
                                                                            final ProgressDialog loading = ProgressDialog.show(LoginActivity.this, "Processing...", "Please wait...", false, false);
                                                                            // Fetches the queue from the singleton again before
                                                                            // adding the request.
                                                                            queue = HTTPRequestQueue.getInstance(LoginActivity.this).getRequestQueue();
                                                                            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
                                                                                @Override
                                                                                public void onResponse(String response) {
                                                                                    loading.dismiss();
                                                                                    if (response != null && !response.equals("")) {
                                                                                        Log.d("Response=== ->", response);

                                                                                        if (response.contains("Success")) {
                                                                                            // The only place on this path that sets "is_login"
                                                                                            // true.
                                                                                            prefsEdit.putBoolean("is_login", true);
                                                                                            prefsEdit.putString("country", countrySpinner.getSelectedItem().toString());
                                                                                            prefsEdit.putString("state", stateSpinner.getSelectedItem().toString());
                                                                                            prefsEdit.putString("city", districtSpinner.getSelectedItem().toString());
                                                                                            prefsEdit.putString("locality", areaSpinner.getSelectedItem().toString());
                                                                                            prefsEdit.putString("pincode", pincodeET.getText().toString());
                                                                                            // The stored state id is resolved by name again, and
                                                                                            // the city and area ids are taken from the id lists
                                                                                            // at the selected positions.
                                                                                            prefsEdit.putInt("state_id", dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString()));
                                                                                            prefsEdit.putInt("city_id", Integer.parseInt(districtIdList.get(districtSpinner.getSelectedItemPosition())));
                                                                                            prefsEdit.putInt("area_id", Integer.parseInt(areaIdList.get(areaSpinner.getSelectedItemPosition())));
                                                                                            prefsEdit.commit();
                                                                                            Intent intent = new Intent(LoginActivity.this, UserActivity.class);
                                                                                            startActivity(intent);
                                                                                            // The form closes after UserActivity starts and
                                                                                            // before finish.
                                                                                            dialog.dismiss();
                                                                                            if (!Constants.isMyServiceRunning(LoginActivity.this, DownloadService.class) && HTTPRequestQueue.isOnline(LoginActivity.this)) {
                                                                                                Intent pushIntent = new Intent(LoginActivity.this, DownloadService.class);
                                                                                                Log.d("Service Start", "Service Starter in login");
                                                                                                startService(pushIntent);
                                                                                            }
                                                                                            finish();
                                                                                        } else {
                                                                                            // A reply without "Success" leaves the form open
                                                                                            // under the retry message.
                                                                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                                                            builder.setMessage(R.string.retry);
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
                                                                                        // An empty reply is only logged; the form stays
                                                                                        // open.
                                                                                        Log.d("Response =", "No Data Found");
                                                                                    }
                                                                                }
                                                                            }, new Response.ErrorListener() {
                                                                                @Override
                                                                                public void onErrorResponse(VolleyError error) {
                                                                                    // Network error: retry message, and the form remains
                                                                                    // open for another submit.
                                                                                    loading.dismiss();
                                                                                    Log.e("Volley", error.toString());
                                                                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                                                    builder.setMessage(R.string.retry);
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
                                                                            }) {
                                                                                @Override
                                                                                protected Map<String, String> getParams() throws AuthFailureError {
                                                                                    // user_id is read from preferences; the reset before
                                                                                    // this form kept it.
                                                                                    Map<String, String> params = new HashMap<>();
                                                                                    // the POST parameters:
                                                                                    params.put("key", "YOUR_API_KEY");
                                                                                    params.put("req", "update_user_address");
                                                                                    params.put("country", countrySpinner.getSelectedItem().toString());
                                                                                    params.put("state_id", String.valueOf(dataBaseHelper.getStateIdByName(stateSpinner.getSelectedItem().toString())));
                                                                                    params.put("district_id", districtIdList.get(districtSpinner.getSelectedItemPosition()));
                                                                                    params.put("area_id", areaIdList.get(areaSpinner.getSelectedItemPosition()));
                                                                                    params.put("pincode", pincodeET.getText().toString());
                                                                                    params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                                                                                    Log.d("Params---------------", ": " + params.toString());
                                                                                    return params;
                                                                                }
                                                                            };
                                                                            postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                                            queue.add(postRequest);
                                                                        }

                                                                        // Same ordered placeholder checks as the first form:
                                                                        // country, state, city, area, stopping at the first
                                                                        // one still at position 0.
                                                                        private boolean validateData() {
                                                                            if (countrySpinner.getSelectedItemPosition() == 0) {
                                                                                countrySpinner.requestFocus();
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                                builder.setMessage(R.string.select_country);
                                                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                });
                                                                                AlertDialog alertDialog = builder.create();
                                                                                alertDialog.setCancelable(false);
                                                                                alertDialog.show();
                                                                                return false;
                                                                            } else if (stateSpinner.getSelectedItemPosition() == 0) {
                                                                                stateSpinner.requestFocus();
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                                builder.setMessage(R.string.select_state);
                                                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                });
                                                                                AlertDialog alertDialog = builder.create();
                                                                                alertDialog.setCancelable(false);
                                                                                alertDialog.show();
                                                                                return false;
                                                                            } else if (districtSpinner.getSelectedItemPosition() == 0) {
                                                                                districtSpinner.requestFocus();
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                                builder.setMessage(R.string.select_city);
                                                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                });
                                                                                AlertDialog alertDialog = builder.create();
                                                                                alertDialog.setCancelable(false);
                                                                                alertDialog.show();
                                                                                return false;
                                                                            } else if (areaSpinner.getSelectedItemPosition() == 0) {
                                                                                areaSpinner.requestFocus();
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                                builder.setMessage(R.string.select_area);
                                                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                });
                                                                                AlertDialog alertDialog = builder.create();
                                                                                alertDialog.setCancelable(false);
                                                                                alertDialog.show();
                                                                                return false;
                                                                            } else {
                                                                                return true;
                                                                            }
                                                                        }
                                                                    });
                                                                    // Shown once its spinners and submit button are
                                                                    // wired.
                                                                    dialog.show();
                                                                }
                                                            } else {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                builder.setMessage(R.string.retry);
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
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        Log.d("Volley", error.toString());
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                        builder.setMessage(R.string.slow_internet_connection);
                                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        AlertDialog alertDialog = builder.create();
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.show();
                                                    }
                                                }) {
                                                    @Override
                                                    protected Map<String, String> getParams() throws AuthFailureError {
                                                        // Tells the server the number is verified for the
                                                        // stored user_id, by sending mobile_verify "Yes".
                                                        Map<String, String> params = new HashMap<>();
                                                        // the POST parameters:
                                                        params.put("key", "YOUR_API_KEY");
                                                        params.put("req", "mobile_verification_success");
                                                        params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                                                        params.put("mobile_verify", "Yes");
                                                        Log.d("Params---------------", ": " + params.toString());
                                                        return params;
                                                    }
                                                };
                                                stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                                                queue.add(stringRequest);
                                            } else {
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                                builder.setMessage(R.string.wrong_otp);
                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        dialog1.dismiss();
                                                        prefsEdit.putBoolean("is_login", false);
                                                        prefsEdit.putBoolean("fetch_advt", false);
                                                        prefsEdit.putInt("news_count", 0);
                                                        prefsEdit.putInt("notification_count", 0);
                                                        prefsEdit.putInt("request_count", 0);
                                                        prefsEdit.putInt("user_request_count", 0);
                                                        prefsEdit.putString("latest_time", "");
                                                        prefsEdit.putString("user_id", "-1");
                                                        prefsEdit.putString("password", "");
                                                        prefsEdit.putInt("friend_count", 0);
                                                        prefsEdit.commit();

                                                        final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                                        dataBaseHelper.onUpgrade(db, 0, 1);
                                                        dataBaseHelper.close();
                                                    }
                                                });

                                                android.app.AlertDialog alertDialog = builder.create();
                                                alertDialog.setCancelable(false);
                                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                alertDialog.show();
                                            }
                                        }
                                    });
                                    // Shown after the submit listener and the optional SMS
                                    // listener are in place.
                                    dialog1.show();
                                } else {
                                    // A gateway code other than "000" resends while count is at
                                    // most 3, incrementing it first. Starting from the first send
                                    // at count 1, this allows sends at counts 2, 3 and 4; the
                                    // failure after that shows the out-of-retries message.
                                    if (count <= 3) {
                                        count++;
                                        // Each resend draws a new code. The entry dialog for that
                                        // send compares against the new code only.
                                        SecureRandom random1 = new SecureRandom();
                                        String otp = String.format("%04d", random1.nextInt(10000));
                                        // Resends read the name and number from preferences,
                                        // committed earlier from the login reply, instead of the
                                        // reply object used for the first send. The name here is
                                        // the HTML-decoded "user_name".
                                        String str = "Welcome " + sharedPreferences.getString("user_name", "") + ", your login OTP is " + otp + ". Enjoy Kids Journal\'s Services.";
                                        String URL = "https://cloud.smsindiahub.in/vendorsms/pushsms.aspx?user=YOUR_SMS_USER&password=YOUR_SMS_PASSWORD&msisdn=" + sharedPreferences.getString("mobileno", "") + "&sid=YOUR_SENDER_ID&msg=" + Uri.encode(str, "utf-8") + "&fl=0&gwid=2";
                                        sendOtp(URL, otp);
                                    } else {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                        builder.setMessage(R.string.otp_retry);
                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                prefsEdit.putBoolean("is_login", false);
                                                prefsEdit.putBoolean("fetch_advt", false);
                                                prefsEdit.putInt("news_count", 0);
                                                prefsEdit.putInt("notification_count", 0);
                                                prefsEdit.putInt("request_count", 0);
                                                prefsEdit.putInt("user_request_count", 0);
                                                prefsEdit.putString("latest_time", "");
                                                prefsEdit.putString("user_id", "-1");
                                                prefsEdit.putString("password", "");
                                                prefsEdit.putInt("friend_count", 0);
                                                prefsEdit.commit();

                                                final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                                dataBaseHelper.onUpgrade(db, 0, 1);
                                                dataBaseHelper.close();
                                                finish();
                                            }
                                        });

                                        android.app.AlertDialog alertDialog = builder.create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        alertDialog.show();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    // Transport failure follows the same resend rule as a bad gateway code, but
                    // once count is above 3 nothing is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error :", error.toString());
                        if (count <= 3) {
                            count++;
                            SecureRandom random1 = new SecureRandom();
                            String otp = String.format("%04d", random1.nextInt(10000));
                            String str = "Welcome " + sharedPreferences.getString("user_name", "") + ", your login OTP is " + otp + ". Enjoy Kids Journal\'s Services.";
                            String URL = "https://cloud.smsindiahub.in/vendorsms/pushsms.aspx?user=YOUR_SMS_USER&password=YOUR_SMS_PASSWORD&msisdn=" + sharedPreferences.getString("mobileno", "") + "&sid=YOUR_SENDER_ID&msg=" + Uri.encode(str, "utf-8") + "&fl=0&gwid=2";
                            sendOtp(URL, otp);
                        }
                    }
                });
                // The SMS GET uses the shared retry policy as well.
                postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(postRequest);
            }
        }, new Response.ErrorListener() {
            // Login transport failure: the progress dialog closes and the slow-connection message
            // appears. Nothing has been stored at this point.
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setMessage(R.string.slow_internet_connection);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Login body: the captured email as typed and the hashed password. Volley calls
                // getParams when it builds the body.
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("key", "YOUR_API_KEY");
                params.put("req", "login");
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * Two-step resend of the verification mail. First it posts the address with req
     * "resend_email". A reply without "Failed" must be a bare JSON array whose first row holds
     * user_id, email, child_name and rand_code, and those values go into the query of a GET to the
     * mail script. An exact "Success" reply from that GET shows the link-sent message.
     */
    private void sendEmail(final String email_id) {
        // The queue is fetched from the singleton again, using the application context.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                if (response != null && !response.equals("")) {
                    Log.d("send email Response=->", response);
                    // Replies containing "Failed" take the else branch. Every other reply is
                    // treated as a bare JSON array of user rows.
                    if (!response.contains("Failed")) {
                        // Wrapping the array as {data:...} lets JSONObject parse it. Only element
                        // 0 is used.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("{data:" + response);
                        stringBuilder.append("}");
                        try {
                            jsonObject = new JSONObject(stringBuilder.toString());
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // An empty array makes getJSONObject(0) throw. The catch below only
                            // prints it, and no dialog is shown.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                            try {
                                String user_id = URLEncoder.encode(jsonObject1.getString("user_id"), "UTF-8");
                                String email = URLEncoder.encode(jsonObject1.getString("email"), "UTF-8");
                                String child_name = URLEncoder.encode(jsonObject1.getString("child_name"), "UTF-8");
                                String rand_code = URLEncoder.encode(jsonObject1.getString("rand_code"), "UTF-8");
                                // Arguments fill the query by position number: 1 is user_id, 2 is
                                // rand_code sent as rcode, 3 is email, 4 is child_name. The
                                // argument order in the call must stay in step with these numbers.
                                String unsernm = String.format("https://www.kidsjournal.example/android_mail.php?user_id=%1$s&rcode=%2$s&email=%3$s&child_name=%4$s", user_id, rand_code, email, child_name);
                                // This GET sets no retry policy of its own, so Volley's default
                                // applies.
                                StringRequest postRequest = new StringRequest(Request.Method.GET, unsernm, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("Response->", response);
                                        // Only the exact reply "Success" produces a message.
                                        // Anything else is just logged.
                                        if (response.equals("Success")) {

                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                            builder.setMessage(R.string.verification_link_send);
                                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            final android.app.AlertDialog alertDialog = builder.create();
                                            alertDialog.setCancelable(false);
                                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            alertDialog.show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Failures of the mail request are only printed; the user
                                        // sees no message.
                                        error.printStackTrace();
                                    }
                                });
                                queue.add(postRequest);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.equals("Wrong Email")) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                            builder.setMessage(R.string.wrong_mail);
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
                        } else {
                            // Any reply in this branch other than the exact text compared above
                            // shows the already-verified message.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                            builder.setMessage(R.string.accnt_verification_done);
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
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failure of the resend request is logged without any dialog.
                Log.e("Volley", error.toString());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Body of the resend request: req "resend_email" with the address from the dialog,
                // which may have been edited.
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("key", "YOUR_API_KEY");
                params.put("req", "resend_email");
                params.put("email", email_id);
                Log.d("Params---------------", ": " + params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        queue.add(stringRequest);
    }

    /**
     * True only when ConnectivityManager reports an active network that is connected. It says
     * nothing about whether the server is reachable. It guards the login request and the city and
     * area fetches; the service-start checks use HTTPRequestQueue.isOnline instead.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Counts raw characters, spaces included: "abc" fails, while "abcd" and four spaces both pass.
     */
    private boolean validatePassword() {
        return passwordET.getText().length() >= 4;
    }

    /**
     * Back asks for confirmation instead of leaving at once. Yes clears "is_login", commits and
     * finishes. No only closes the prompt, and the prompt itself cannot be cancelled.
     */
    @Override
    public void onBackPressed() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.quitAppMsg).setTitle(R.string.quitAppTitle);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // A fresh editor replaces the shared field before the flag is written.
                prefsEdit = sharedPreferences.edit();
                prefsEdit.putBoolean("is_login", false);
                prefsEdit.commit();
                finish();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
