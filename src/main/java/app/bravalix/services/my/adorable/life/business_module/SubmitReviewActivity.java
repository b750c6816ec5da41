/*
 * onCreate reads the business model from the intent, takes the id and name of its first profile
 * entry, and wires the submit button. The button checks the rating, then the review text, before
 * building the POST parameters. sendDetails shows a progress dialog and posts through the shared
 * Volley queue. A "sucess" value of "1" shows a success dialog that closes the screen, any other
 * value shows the server's "alert" text, an unparsable reply shows a toast and a network failure
 * shows the slow-connection message.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rating and a review text for the business BusinessView2Activity passes in "Model", sent as
 * action submit_review. Back on the business page the profile is fetched again, with the review.
 */
public class SubmitReviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_review);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final Model_Business_Details model = (Model_Business_Details) getIntent().getSerializableExtra("Model");
        // Expects at least one profile entry, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        final String businessId = model.getModel_Profile().get(0).getBusiness_id();
        ((TextView) findViewById(R.id.businessNameTV)).setText(Html.fromHtml(model.getModel_Profile().get(0).getBusiness_name()));

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = ((RatingBar) findViewById(R.id.ratingbar)).getRating();
                EditText reviewET = findViewById(R.id.edt_review);
                // Trimming makes a review of only spaces count as empty.
                String review = reviewET.getText().toString().trim();
                // The rating is checked first, so a form with neither a rating nor text reports
                // the missing rating.
                if (rating == 0) {
                    Toast.makeText(SubmitReviewActivity.this, R.string.rating_empty, Toast.LENGTH_SHORT).show();
                } else if (review.isEmpty()) {
                    reviewET.requestFocus();
                    reviewET.setError(getString(R.string.review_empty));
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "submit_review");
                    params.put("business_id", businessId);
                    // Without a stored user_id the request is sent with "-1".
                    params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                    // The cast truncates, so 3.5 stars is sent as "3".
                    params.put("rating", String.valueOf((int) rating));
                    params.put("review", review);
                    sendDetails(params);
                }
            }
        });
    }

    private void sendDetails(final Map<String, String> params) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Being non-cancelable keeps the dialog up until a response or error listener dismisses
        // it.
        pDialog.setCancelable(false);
        pDialog.setTitleText("Sending Details...");
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, APP_URL.Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response).getJSONObject("result");
                    // A reply without "result" or "sucess" throws JSONException and falls through
                    // to the catch below.
                    if (result.getString("sucess").equals("1")) {
                        new SweetAlertDialog(SubmitReviewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.review_submitted))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        new SweetAlertDialog(SubmitReviewActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(result.getString("alert"))
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SubmitReviewActivity.this, "Could not confirm the review. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Volley routes a timeout, no connection and an HTTP error status alike to this
                // listener, so all of them show the same toast.
                Toast.makeText(SubmitReviewActivity.this, R.string.slow_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map when it builds the form-encoded POST body.
                return params;
            }
        };
        // The shared policy gives a 30000 ms timeout and one retry.
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }
}
