/*
 * Shows one business profile read-only. On each start it posts an edit_business_profile request
 * and fills the text views from the JSON reply. The request targets either the business passed in
 * the Data extra or the logged-in user's own business. setUI builds the form map, serverCall sends
 * it through the shared Volley queue behind a blocking progress dialog, and responseParsing turns
 * the result into Model_Profile objects. When the server reports failure, a dialog offers to
 * register a business or leave. The edit button is hidden when viewing a passed-in business; after
 * a successful load it opens the editor with the parsed profile list.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Business;
import app.bravalix.services.my.adorable.life.model.Model_Profile;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BussinessViewActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; onCreate assigns it before onStart can read
     * user_id from it.
     */
    static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.influated_businessview);
        sharedPreferences = getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the request here rather than in onCreate reloads the profile each time the
        // activity becomes visible again, so edits made in the editor show on return.
        setUI();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setUI() {

        Map<String, String> data = new HashMap<>();
        data.put("action", "edit_business_profile");
        // A Model_Business in the Data extra means that business is looked up by business_id and
        // the edit button is hidden. Without it, the lookup uses the saved user_id, or "-1" when
        // no user is stored.
        if (getIntent().getSerializableExtra("Data") != null) {
            data.put("business_id", ((Model_Business) getIntent().getSerializableExtra("Data")).getBusiness_id());
            findViewById(R.id.fab).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fab).setVisibility(View.VISIBLE);
            data.put("user_id", sharedPreferences.getString("user_id", "-1"));

        }
        System.out.println("Send Data To server " + data);
        serverCall(data);
    }

    public void serverCall(final Map<String, String> data) {

        // Non-cancelable, so both the success and the error listener must dismiss it or it stays
        // on screen.
        final ProgressDialog Loading = ProgressDialog.show(this, "Processing...", "Please wait...", false, false);

        StringRequest request = new StringRequest(Request.Method.POST, APP_URL.Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(" Response from business deatils +++  " + response);
                // A null or empty body skips parsing but still dismisses the dialog; malformed
                // JSON shows a toast instead of crashing.
                if (response != null && !response.equals("")) {
                    try {
                        responseParsing(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BussinessViewActivity.this, "Unable to load business profile", Toast.LENGTH_SHORT).show();
                    }
                }
                Loading.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BussinessViewActivity.this, "Network error, please try again", Toast.LENGTH_SHORT).show();

                Loading.dismiss();
            }
        }) {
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
                // Volley sends this map as the URL-encoded POST body.
                return data;
            }

        };


        // Queued on the app-wide queue; the listeners run later on the main thread, after this
        // method has returned.
        HTTPRequestQueue.getInstance(this).getRequestQueue().add(request);
    }


    private void responseParsing(String response) throws JSONException {
        final JSONObject json = new JSONObject(response);
        // Expects a body like {"result":{"sucess":"1","profile":[...]}}; a missing result or
        // sucess key throws JSONException, which serverCall turns into a toast.
        final JSONObject result = json.getJSONObject("result");

        if (result.getString("sucess").equals("1")) {
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.setDateFormat("M/d/yy hh:mm a");
            Gson gson = gsonb.create();
            // Gson fills an array from the profile JSON array, and Arrays.asList wraps it as a
            // fixed-size list that is passed whole to the editor.
            final List<Model_Profile> finalProfilelist = Arrays.asList(gson.fromJson(result.getJSONArray("profile").toString(), Model_Profile[].class));
            // The edit listener is attached only after a successful load, so before that tapping
            // the button does nothing.
            findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BussinessViewActivity.this, EditBussinessActivity.class).putExtra("Model", (Serializable) finalProfilelist));
                }
            });

            // Each profile writes to the same views, so with several entries the last one's values
            // remain on screen.
            for (Model_Profile singleProfile : finalProfilelist) {
                ((TextView) findViewById(R.id.businessNameTV)).setText(singleProfile.getBusiness_name());
                ((TextView) findViewById(R.id.ContactTV)).setText(singleProfile.getMobileno()+" | "+singleProfile.getMobilenoalt());
                ((TextView) findViewById(R.id.EmailTV)).setText(singleProfile.getEmail());
                ((TextView) findViewById(R.id.WebsiteTV)).setText(singleProfile.getWebsite());
                ((TextView) findViewById(R.id.descriptionTV)).setText(singleProfile.getDetail_info());
                try {
                    // time holds start and end joined by a comma, e.g. "9:00 AM,6:00 PM" shows as
                    // "9:00 AM To 6:00 PM". A value with no comma shows as is, and a null time is
                    // caught, leaving the timing view unchanged.
                    String[] timeArr = singleProfile.getTime().split(",");
                    if (timeArr!=null && timeArr.length!=0)
                    {
                        ((TextView) findViewById(R.id.timingTV)).setText(timeArr[0]);
                        if(timeArr.length>=2)
                        {
                            ((TextView) findViewById(R.id.timingTV)).setText(timeArr[0]+" To "+timeArr[1]);
                        }
                    }
                }catch (IndexOutOfBoundsException e){

                }catch (NullPointerException ex){

                }

            }

        } else {

            // Any sucess value other than "1" is taken as no business yet: Yes opens registration
            // and no closes this screen.
            new SweetAlertDialog(BussinessViewActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to add Business")
                    .setConfirmText("Yes")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            startActivity(new Intent(BussinessViewActivity.this, RegisterBusinessnewActivity.class));
                        }
                    })
                    .setCancelText("no")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

}
