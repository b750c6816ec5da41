/*
 * Checks a four-digit one-time code typed into four single-character boxes and then finishes
 * either a new business signup or a membership renewal. onCreate wires the boxes so focus moves
 * between them, then picks a flow. A "renewBundle" intent extra selects the renewal path; without
 * it, the signup data saved under "registerdata" is used. On a match, an online payment mode
 * starts AsyncCall, which fetches a key and opens WebViewActivity. Any other mode posts the
 * details with sendDetails, and its success dialogs lead to BusinessView2Activity. The static
 * MYKEY holds the last key AsyncCall fetched.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.utilty.ServiceHandler;
import app.bravalix.services.my.adorable.life.utilty.ServiceUtility;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {
    /**
     * Each of the four boxes holds one digit, and the code is their concatenation in order one to
     * four.
     */
    private EditText mEdtOne;
    private EditText mEdtTwo;
    private EditText mEdtThree;
    private EditText mEdtFour;
    private TextView txtContact;
    Button btnSubmitOTP, resend;
    public Button mBtnSubmit;
    /**
     * Static and shared across instances: AsyncCall clears it before each fetch and stores the
     * fetched key in it.
     */
    public static String MYKEY ="";
    public Button btnResendOTP;
    private String mUserId, mContactNo;
    private TextView timer;
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_otp);

        mEdtOne = findViewById(R.id.edtOne);
        mEdtTwo = findViewById(R.id.edtTwo);
        mEdtThree = findViewById(R.id.edtThree);
        mEdtFour = findViewById(R.id.edtFour);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSubmitOTP = findViewById(R.id.btnSubmitOTP);
        // Focus handling is attached before a flow is chosen, so both flows get the same
        // box-to-box movement.
        enterOTP();
        if (getIntent().getBundleExtra("renewBundle") != null) {
            fromRenew();
        } else {
            fromRegister();
        }

    }

    //from register
    private void fromRegister() {

        // The stored map must hold "contactno", "otp", "Payment_type" and "price". If the map or
        // its contact number is missing, no click listener is set and the submit button does
        // nothing.
        final Map map = Constants.getMapList("registerdata", getApplicationContext());
        if (map != null && map.get("contactno") != null) {
            ((TextView) findViewById(R.id.txt_title)).setText("Please enter 4 digit code sent to " + (String) map.get("contactno"));

            findViewById(R.id.btnSubmitOTP).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("button is clicked");
                    String edtOne = mEdtOne.getText().toString();
                    String edtTwo = mEdtTwo.getText().toString();
                    String edtThree = mEdtThree.getText().toString();
                    String edtFour = mEdtFour.getText().toString();

                    // Boxes holding "1", "2", "3" and "4" give "1234", which must equal the stored
                    // "otp" value exactly.
                    String otpCode = edtOne + edtTwo + edtThree + edtFour;
                    // All four boxes must be filled before comparing. Otherwise the user is only
                    // asked to enter the code.
                    if (!edtOne.equals("") && !edtTwo.equals("") && !edtThree.equals("") && !edtFour.equals("")) {
                        if (otpCode.equals(map.get("otp"))) {
                            new SweetAlertDialog(OTPActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Otp is match!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            // The comparison with "Online" is exact. For the
                                            // online path, the otp becomes the payment order id
                                            // and the price becomes the amount.
                                            if (((String) map.get("Payment_type")).equals("Online")) {
                                                new AsyncCall((String) map.get("otp"), (String) map.get("price")).execute();

                                            } else {
                                                // The saved signup map itself is changed and sent as
                                                // the form body: it gets pay_status "No" and action
                                                // "business_signup", and that action later picks the
                                                // signup success message.
                                                map.put("pay_status", "No");
                                                map.remove("action");
                                                map.put("action", "business_signup");
                                                System.out.println("send to server " + String.valueOf(map));
                                                sendDetails(map);
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            new SweetAlertDialog(OTPActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Otp is not match!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        Toast.makeText(OTPActivity.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                    }

                }

            });


        }
    }

    //from profile

    private void fromRenew() {
        findViewById(R.id.btnSubmitOTP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edtOne = mEdtOne.getText().toString();
                String edtTwo = mEdtTwo.getText().toString();
                String edtThree = mEdtThree.getText().toString();
                String edtFour = mEdtFour.getText().toString();

                String otpCode = edtOne + edtTwo + edtThree + edtFour;
                // In the renewal flow, a partly filled code is ignored with no message.
                if (!edtOne.equals("") && !edtTwo.equals("") && !edtThree.equals("") && !edtFour.equals("")) {
                    // The bundle is read again at click time; its "otp" key holds the expected
                    // code.
                    final Bundle renewBundle = getIntent().getBundleExtra("renewBundle");
                    if (otpCode.equals(renewBundle.getString("otp"))) {
                        new SweetAlertDialog(OTPActivity.this, SweetAlertDialog.SUCCESS_TYPE)

                                .setTitleText("Otp is match!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // The renewal bundle's "pay_mode" chooses the path, and
                                        // its "amount" becomes the payment amount.
                                        if (renewBundle.getString("pay_mode").equals("Online")) {
                                            new AsyncCall(renewBundle.getString("otp"), renewBundle.getString("amount")).execute();

                                        } else {
                                            // The fields are copied from the renewal bundle key by
                                            // key, with pay_status forced to "No" because this
                                            // path skips online payment.
                                            HashMap<String, String> param = new HashMap<>();
                                            param.put("action", renewBundle.getString("action"));
                                            param.put("business_id", renewBundle.getString("business_id"));
                                            param.put("user_id", renewBundle.getString("user_id"));
                                            param.put("membership_id", renewBundle.getString("membership_id"));

                                            param.put("pay_status", "No");
                                            param.put("plan_id", renewBundle.getString("plan_id"));
                                            param.put("start_date", renewBundle.getString("start_date"));
                                            param.put("end_date", renewBundle.getString("end_date"));
                                            param.put("amount", renewBundle.getString("amount"));
                                            param.put("pay_mode", renewBundle.getString("pay_mode"));
                                            param.put("busi_ser_cat_id", renewBundle.getString("busi_ser_cat_id"));
                                            sendDetails(param);
                                        }
                                    }
                                })
                                .show();
                    } else {
                        new SweetAlertDialog(OTPActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Otp is not match!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }

        });
    }


    /**
     * Posts the given map as form fields to the URL from APP_URL and reports the JSON reply. The
     * caller's "action" value decides which success message is shown; both success dialogs go on
     * to BusinessView2Activity.
     */
    public void sendDetails(final Map<String, String> params) {


        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // The progress dialog cannot be dismissed by the user. It closes only in the response or
        // error listener.
        pDialog.setCancelable(false);
        pDialog.setTitleText("Sending Details...");
        pDialog.show();


        APP_URL urlObj = new APP_URL();
        String url = urlObj.Url;


        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                System.out.println("Response++++++++++++ " + response);


                // An empty or null body only logs. The dialog is already dismissed and the user
                // sees no message.
                if (response != null && !response.equals("")) {

                    try {
                        JSONObject jsobj = new JSONObject(response);
                        JSONObject resobj = jsobj.getJSONObject("result");
                        // Success means the reply's "result" object has key "sucess" equal to "1",
                        // spelled as the server sends it.
                        if (resobj.getString("sucess").equals("1")) {
                            // Only "business_signup" counts as a signup. Any other action, such as
                            // the renewal bundle's, gets the renewal message.
                            if (params.get("action").equals("business_signup")) {
                                new SweetAlertDialog(OTPActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Register is successfully!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();

                                                startActivity(new Intent(OTPActivity.this, BusinessView2Activity.class));
                                                // Finishing removes this screen, so Back from
                                                // BusinessView2Activity does not return to code
                                                // entry.
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(OTPActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Plan is renewed successfully!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();

                                                startActivity(new Intent(OTPActivity.this, BusinessView2Activity.class));
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // On failure, the server's "result.alert" text appears both in the
                            // dialog and in a toast. The reply is parsed again for each.
                            new SweetAlertDialog(OTPActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Register Failed!")
                                    .setContentText(new JSONObject(response).getJSONObject("result").getString("alert"))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                            Toast.makeText(OTPActivity.this, new JSONObject(response).getJSONObject("result").getString("alert"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not the expected JSON shape, such as one missing
                        // "result", ends here with a retry message.
                        Toast.makeText(OTPActivity.this, "Unable to process the response, please try again", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Log.d("Response :", "No Data");

                }
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // The check guards against dismissing a dialog that is no longer showing.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(OTPActivity.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
            }
        };


        // A POST request whose getParams returns the caller's map, so each entry is sent as a
        // form-encoded field.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errListener) {

            @Override
            public String getUrl() {
                return super.getUrl();
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }


            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        };
        // Volley runs the request on its own threads and delivers both listeners back on the main
        // thread, so they may touch the UI.
        HTTPRequestQueue.getInstance(this).getRequestQueue().add(request);
    }


    /**
     * Moves focus as digits are typed or deleted. onTextChanged sees the text after the edit:
     * length 1 moves forward, length 0 moves back. Typing "7" into box one moves focus to box two,
     * and clearing box three moves it to box two.
     */
    private void enterOTP() {

        mEdtOne.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            // beforeTextChanged sees the text before the edit, so a length of 1 means the box
            // already held a digit and focus jumps ahead.
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 1) {
                    mEdtTwo.requestFocus();
                }
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 1) {
                    mEdtTwo.requestFocus();
                }
                if (charSequence.length() == 0) {
                    // Clearing the first box keeps focus on it, since there is no earlier box.
                    mEdtOne.requestFocus();
                }
            }
        });
        this.mEdtTwo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 1) {
                    mEdtThree.requestFocus();
                }
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 1) {
                    mEdtThree.requestFocus();
                }
                if (charSequence.length() == 0) {
                    mEdtOne.requestFocus();
                }
            }
        });
        this.mEdtThree.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 1) {
                    mEdtFour.requestFocus();
                }
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 1) {
                    mEdtFour.requestFocus();
                }
                if (charSequence.length() == 0) {
                    mEdtTwo.requestFocus();
                }
            }
        });
        this.mEdtFour.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // The last box only moves focus back when cleared. Filling it leaves focus in place.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() == 0) {
                    mEdtThree.requestFocus();
                }
            }
        });

    }

    /**
     * Fetches the RSA key and opens the online payment screen.
     */
    class AsyncCall extends AsyncTask<String, Integer, String> {

        /**
         * Filled in doInBackground and read in onPostExecute. It stays empty if the fetch throws.
         */
        String RSAKey = "";
        String Amount = "1.0";
        private ProgressDialog dialog;
        private static final String MerchantId = "YOUR_MERCHANT_ID";
        private static final String AccessCode = "YOUR_ACCESS_CODE";
        private static final String Currency = "INR";
        String orderID = "1";
        String otp;
        String price;


        public String RedirectedUrl = "https://www.app-backend.example/RSA/ccavResponseHandler.php";
        public String CancelUrl = "https://www.app-backend.example/RSA/ccavResponseHandler.php";

        /**
         * The otp doubles as the payment order id. The price must parse as a number and is stored
         * in Double's text form, so "500" becomes "500.0".
         */
        public AsyncCall(String otp, String price) {
            this.orderID = otp;
            this.Amount = String.valueOf(Double.parseDouble(price));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(OTPActivity.this);
            dialog.setTitle("Online Payment");
            dialog.setMessage("Please wait..");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // MYKEY is cleared before each fetch, so a failed fetch leaves it empty rather than
            // holding an earlier key.
            MYKEY = "";
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Runs off the main thread. It posts the order id to the key endpoint through
                // ServiceHandler, with 2 as the method code, and keeps the reply text.
                ServiceHandler sh = new ServiceHandler();
                java.util.ArrayList<NameValuePair> nameValuePairs2 = new java.util.ArrayList<NameValuePair>();
                nameValuePairs2.add(new BasicNameValuePair(
                        "order_id", orderID));
                RSAKey = sh.makeServiceCall("https://www.app-backend.example/RSA/GetRSA.php",
                        2, nameValuePairs2); // 2 = POST
                System.out.println(" RSA Key    " + RSAKey);
                MYKEY = RSAKey;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is unused. onPostExecute reads the RSAKey field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog closes before the checks, so it is gone on both the launch path
            // and the toast path.
            dialog.dismiss();

            String vAccessCode = ServiceUtility.chkNull(
                    AccessCode).toString().trim();
            String vMerchantId = ServiceUtility.chkNull(
                    MerchantId).toString().trim();
            String vCurrency = ServiceUtility.chkNull(
                    Currency).toString().trim();
            String vAmount = ServiceUtility.chkNull(Amount)
                    .toString().trim();

            System.out.println("Amount is on payment    :: " + vAmount);
            System.out.println("Currency is on payment    :: " + vCurrency);

            System.out.println("orderID  is on payment  alex   :: " + orderID);
            System.out.println("Access Code  alex   :: ****");


            // Each value passes through ServiceUtility.chkNull and is trimmed. The payment screen
            // opens only when all four are non-empty.
            if (!vAccessCode.equals("") && !vMerchantId.equals("")
                    && !vCurrency.equals("") && !vAmount.equals("")) {
                Intent intent = new Intent(OTPActivity.this,
                        WebViewActivity.class);

                intent.putExtra("access_code",  ServiceUtility.chkNull(AccessCode).toString().trim());

                intent.putExtra("merchant_id",  ServiceUtility.chkNull(MerchantId).toString().trim());

                intent.putExtra("order_id", ServiceUtility.chkNull(orderID).toString().trim());

                intent.putExtra("currency", ServiceUtility.chkNull(Currency).toString().trim());

                intent.putExtra("amount", ServiceUtility.chkNull(Amount).toString().trim());

                intent.putExtra("redirect_url", ServiceUtility.chkNull(RedirectedUrl).toString().trim());

                intent.putExtra("cancel_url", ServiceUtility.chkNull(CancelUrl).toString().trim());

                // The "rsa_key_url" extra carries the key text fetched in doInBackground, not the
                // endpoint address.
                intent.putExtra("rsa_key_url", ServiceUtility.chkNull(RSAKey).toString().trim());
                // The renewal bundle is forwarded so the payment screen can tell a renewal from a
                // signup.
                if (getIntent().getBundleExtra("renewBundle") != null) {
                    intent.putExtra("renewBundle", getIntent().getBundleExtra("renewBundle"));
                }

                startActivity(intent);

            } else {
                Toast.makeText(OTPActivity.this,
                        "All params are mandatory",
                        Toast.LENGTH_LONG).show();
            }
        }

    }
}
