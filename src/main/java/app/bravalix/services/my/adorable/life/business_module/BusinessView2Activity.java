/*
 * Shows a business profile loaded from the server and lets the user edit their own business or
 * review someone else's. Each onStart calls setUI, which builds the POST fields, and serverCall
 * sends them through the app's shared Volley queue behind a progress dialog. responseParsing turns
 * the JSON into a Model_Business_Details with Gson, draws the services, reviews, profile fields,
 * map, images and opening hours, and wires the edit and review buttons to pass that model on. When
 * the result is not a success, it asks whether to register a business, and either answer closes
 * the screen. The static sharedPreferences is set in onCreate and read by setUI and the review
 * button, and Bname is filled during parsing for the already-reviewed message.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.ShowImageActivity;
import app.bravalix.services.my.adorable.life.model.Model_Business;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;
import app.bravalix.services.my.adorable.life.model.Model_Categories;
import app.bravalix.services.my.adorable.life.model.Model_Membership;
import app.bravalix.services.my.adorable.life.model.Model_Our_Services;
import app.bravalix.services.my.adorable.life.model.Model_Profile;
import app.bravalix.services.my.adorable.life.model.Model_Reviews;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessView2Activity extends AppCompatActivity {

    private GoogleMap mMap;
    private LatLng Locationname;
    private Marker marker;
    SupportMapFragment mapFragment;
    /**
     * Plain-text business name taken from the profile in responseParsing and shown in
     * showAlertDialog; it stays null until a successful response has been parsed.
     */
    private String Bname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.influated_businessview);
        // Must be assigned here, before onStart runs setUI, because setUI and the review button
        // read user_id from this static field.
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just given the
        // layout's toolbar.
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
        // setUI runs on every start, including the return from the edit or review screens, so the
        // profile is fetched and redrawn each time; AddReviews and AddServices clear their
        // containers first, which keeps rows from being added twice.
        super.onStart();
        setUI();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    static SharedPreferences sharedPreferences;


    /**
     * Picks which profile to request; both branches send action edit_business_profile and differ
     * only in the key that identifies the profile.
     */
    private void setUI() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("action", "edit_business_profile");
        // A "Data" extra means another business is being viewed: its business_id selects it, the
        // edit button is hidden and the review button is shown.
        if (getIntent().getSerializableExtra("Data") != null) {
            stringStringMap.put("business_id", ((Model_Business) getIntent().getSerializableExtra("Data")).getBusiness_id());
            findViewById(R.id.fab).setVisibility(View.GONE);
            findViewById(R.id.txt_submit_review).setVisibility(View.VISIBLE);
        } else {
            // Own profile: allow editing instead of reviewing
            findViewById(R.id.fab).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_submit_review).setVisibility(View.GONE);
            // Falls back to "-1" when no user_id has been stored.
            stringStringMap.put("user_id", sharedPreferences.getString("user_id", "-1"));
        }


        // The request is asynchronous; the screen is filled later in responseParsing, on the
        // response callback.
        serverCall(stringStringMap);
        System.out.println("Send Data To server " + stringStringMap);
    }

    /**
     * POSTs parms as form fields to APP_URL.Url; the progress dialog is neither indeterminate nor
     * cancelable, so it stays up until one of the two listeners dismisses it.
     */
    public void serverCall(final Map<String, String> parms) {
        final ProgressDialog Loading = ProgressDialog.show(this, "Processing...", "Please wait...", false, false);


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                APP_URL.Url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println(" Response from business deatils +++  " + response);

                        // A null or empty body skips parsing; a JSONException is printed and
                        // dropped, and the dialog is still dismissed because dismiss comes after
                        // the try.
                        if (response != null && !response.equals("")) {
                            try {
                                responseParsing(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Loading.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog, with no message, so the screen keeps
                // whatever it showed before.
                Loading.dismiss();
            }
        }) {
            // These three overrides only call the superclass, so they change nothing about the
            // request.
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
                return parms;
            }
        };


        // All calls share the app's request queue.
        HTTPRequestQueue.getInstance(this).getRequestQueue().add(stringRequest);

    }

    /**
     * Expects {"result":{"sucess":..., "profile":[...]}} with optional membership, our_services,
     * reviews and categories arrays; the Gson date pattern reads Date fields as
     * month/day/two-digit year with 12-hour time and AM/PM.
     */
    private void responseParsing(String response) throws JSONException {


        final JSONObject jsonObject = new JSONObject(response);

        // getJSONObject throws JSONException if result or sucess is missing; any sucess value
        // other than the string "1" leads to the add-business prompt.
        if (jsonObject.getJSONObject("result").getString("sucess").equals("1")) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            final Gson gson = gsonBuilder.create();
            final Model_Business_Details ModelVenue = new Model_Business_Details();

            // The profile array is required here; getJSONArray throws JSONException when it is
            // absent, and serverCall catches that.
            ModelVenue.setModel_Profile(Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("profile").toString(), Model_Profile[].class)));

            // The other sections are optional, and an absent key leaves that list in the model as
            // Model_Business_Details first had it.
            if (jsonObject.getJSONObject("result").has("membership")) {
                ModelVenue.setModel_Membership(Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("membership").toString(), Model_Membership[].class)));
                System.out.println("SIze of MemberShip array ++++ " + ModelVenue.getModel_Membership().size());
            }
            if (jsonObject.getJSONObject("result").has("our_services")) {
                ModelVenue.setModel_Services(Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("our_services").toString(), Model_Our_Services[].class)));
                // Services are drawn as soon as they are parsed.
                AddServices(ModelVenue.getModel_Services());
            }
            if (jsonObject.getJSONObject("result").has("reviews")) {
                ModelVenue.setModel_Reviews(Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("reviews").toString(), Model_Reviews[].class)));
                AddReviews(ModelVenue.getModel_Reviews());
            }
            if (jsonObject.getJSONObject("result").has("categories")) {
                ModelVenue.setModel_Categories(Arrays.asList(gson.fromJson(jsonObject.getJSONObject("result").getJSONArray("categories").toString(), Model_Categories[].class)));
                AddReviews(ModelVenue.getModel_Reviews());
            }

            findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen gets the whole parsed model, not just the profile.
                    startActivity(new Intent(BusinessView2Activity.this, EditBusinessProfileActivity.class).putExtra("Model", ModelVenue));
                }
            });
            // The review button allows one review per user; this listener is replaced on each
            // successful parse, so it always checks the newest review list.
            findViewById(R.id.txt_submit_review).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one review per user: look for an existing one first
                    String userId = sharedPreferences.getString("user_id", "-1");
                    Boolean isUserReviewed = false;
                    String username = "";
                    // The first review whose posted_user_id equals the stored id ends the search.
                    // With user "42" and a review posted by "42", the alert greets that review's
                    // username; with no match, SubmitReviewActivity opens with the model.
                    for (Model_Reviews reviews : ModelVenue.getModel_Reviews()) {
                        if (reviews.getPosted_user_id().equals(userId)) {
                            isUserReviewed = true;
                            username = reviews.getUsername();
                            break;
                        }
                    }
                    if (isUserReviewed) {
                        showAlertDialog(username);
                    } else {
                        startActivity(new Intent(BusinessView2Activity.this, SubmitReviewActivity.class).putExtra("Model", ModelVenue));
                    }
                }
            });

            // Every profile entry writes to the same views, so when there are several entries the
            // last one stays on screen.
            for (Model_Profile model : ModelVenue.getModel_Profile()) {
                ArrayList<String> mStringList = new ArrayList<String>();
                // Category names are joined with ", ": ["Spa","Salon"] becomes "Spa, Salon".
                for (Model_Categories categories:ModelVenue.getModel_Categories())
                {
                    mStringList.add(categories.getCat_name());
                }
                String result = TextUtils.join(", ", mStringList);

                ((TextView) findViewById(R.id.txt_categorey)).setText(result);

                ((TextView) findViewById(R.id.businessNameTV)).setText(Html.fromHtml(model.getBusiness_name()));
                ((TextView) findViewById(R.id.txt_Mno)).setText("Mobile no : " + model.getMobileno());
                ((TextView) findViewById(R.id.txt_altMno)).setText("Alternate no : " + model.getMobilenoalt());
                ((TextView) findViewById(R.id.txt_emailid)).setText("Email id : " + model.getEmail());
                ((TextView) findViewById(R.id.txt_websited)).setText("website : " + model.getWebsite());
                // Address and info are only set when present; otherwise the text from the layout
                // is left in place.
                if (model.getDetail_address() != null) {
                    ((TextView) findViewById(R.id.txt_address)).setText("Address : " + Html.fromHtml(model.getDetail_address()));
                }
                if (model.getDetail_info() != null) {
                    ((TextView) findViewById(R.id.txt_AboutBussiness)).setText(Html.fromHtml(model.getDetail_info()));
                }
                // The verified badge is shown only for the exact value "Yes"; null or any other
                // text hides it.
                if (model.getVerified_logo() != null && model.getVerified_logo().equals("Yes")) {
                    findViewById(R.id.linear_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.linear_verify).setVisibility(View.GONE);
                }
                // The rating string is parsed as a float, so "4.5" shows four and a half stars; a
                // non-numeric value throws NumberFormatException here.
                if (model.getAverage_rating() != null && !model.getAverage_rating().equals("")) {
                    ((RatingBar) findViewById(R.id.ratingbar)).setRating(Float.parseFloat(model.getAverage_rating()));
                }
                // Embed the business map link in an iframe shown by the WebView
                String currentUrl = "<iframe src=\"" + TextUtils.htmlEncode(String.valueOf(model.getGoogle_map())) + "\" width=\"600\" height=\"450\" frameborder=\"0\" style=\"border:0\" allowfullscreen></iframe>";
                // For a missing link, String.valueOf above puts the text "null" into the iframe;
                // htmlEncode escapes quotes and ampersands so the link stays inside the src
                // attribute.
                WebView wv2 = findViewById(R.id.webview);
                // JavaScript is turned on so the embedded map page can run in the WebView.
                wv2.getSettings().setJavaScriptEnabled(true);

                Log.d("Google Map", currentUrl);

                // The iframe markup is loaded as inline HTML, not as a URL.
                wv2.loadData(currentUrl, "text/html", null);


                // Html.fromHtml turns entities and tags into plain text, so "A &amp; B" is stored
                // as "A & B".
                Bname = Html.fromHtml(model.getBusiness_name()).toString();
                // Picasso loads the profile and banner URLs in the background and fills the image
                // views when they arrive.
                Picasso.with(this).load(model.getBusiness_photo()).into(((ImageView) findViewById(R.id.img_profile)));
                Picasso.with(this).load(model.getBusiness_banner_photo()).into(((ImageView) findViewById(R.id.imageview_banner)));

                // Tapping the profile image opens the photo field, with APP_URL.ImageURL put in
                // front of it, in ShowImageActivity; an empty or null photo does nothing.
                findViewById(R.id.img_profile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (model.getPhoto() != null && !model.getPhoto().equals("")) {
                            Intent intent = new Intent(BusinessView2Activity.this, ShowImageActivity.class);
                            intent.putExtra("img_name", APP_URL.ImageURL + model.getPhoto());
                            startActivity(intent);
                        }
                    }
                });
                // The banner works the same way, using banner_photo.
                findViewById(R.id.imageview_banner).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (model.getBanner_photo() != null && !model.getBanner_photo().equals("")) {
                            Intent intent = new Intent(BusinessView2Activity.this, ShowImageActivity.class);
                            intent.putExtra("img_name", APP_URL.ImageURL + model.getBanner_photo());
                            startActivity(intent);
                        }
                    }
                });

                try {
                    // Hours are "open,close": "10:00 AM,8:00 PM" shows "10:00 AM To 8:00 PM", and
                    // a single value is shown alone. A null time throws NullPointerException,
                    // which is caught and dropped, so the timing text is left as it was.
                    String[] dateTime = model.getTime().split(",");
                    if (dateTime == null || dateTime.length == 0) {
                        continue;
                    }
                    ((TextView) findViewById(R.id.timingTV)).setText(dateTime[0]);
                    if (dateTime.length >= 2)
                        ((TextView) findViewById(R.id.timingTV)).setText(dateTime[0] + " To " + dateTime[1]);

                } catch (IndexOutOfBoundsException | NullPointerException e) {
                }
            }
        } else {

            // On a failed result, Yes opens business registration and No just closes; both answers
            // finish this activity.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).
                    setTitleText("Add Business")
                    .setContentText("Do you want to add Business ?")
                    .setConfirmText("Yes")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            startActivity(new Intent(BusinessView2Activity.this, RegisterBusinessnewActivity.class));
                            finish();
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

    /**
     * Fills the review area, clearing it first. Up to three reviews show inline; with more, three
     * show and a counter opens the rest in a dialog. A null list draws nothing.
     */
    public void AddReviews(List<Model_Reviews> ModelReview) {
        LinearLayout linnerorelacy = findViewById(R.id.Linear_review);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        linnerorelacy.removeAllViews();
        if (ModelReview != null && ModelReview.size() >= 0) {
            // For three or fewer, each row shows the photo, the first word of the username, the
            // review with HTML removed, and the date part before the first space turned from
            // yyyy-MM-dd into dd-MMM-yyyy.
            if (ModelReview.size() <= 3) {
                ((TextView) findViewById(R.id.txt_reviewcunt)).setVisibility(View.GONE);
                for (int i = 0; i < ModelReview.size(); i++) {
                    View view1 = layoutInflater.inflate(R.layout.influted_reviewsbusiness, null);
                    Log.d("Profile Image", String.valueOf(ModelReview.get(i).getProfile_img()));
                    Picasso.with(this).load(ModelReview.get(i).getProfile_img()).into(((ImageView) view1.findViewById(R.id.prof_img)));
                    ((TextView) view1.findViewById(R.id.txt_name)).setText(ModelReview.get(i).getUsername().split(" ")[0]);
                    ((TextView) view1.findViewById(R.id.txt_desc)).setText(Html.fromHtml(ModelReview.get(i).getReview()).toString());

                    try {
                        String[] dateTime = ModelReview.get(i).getPosted_date().split(" ");
                        if (dateTime != null && dateTime.length != 0) {
                            // A date that doesn't match yyyy-MM-dd throws ParseException, which is
                            // dropped, so that row keeps the layout's date text.
                            Date date = format.parse(dateTime[0]);
                            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                            ((TextView) view1.findViewById(R.id.txt_date)).setText(displayFormat.format(date));
                            if (dateTime.length >= 2)
                                ((TextView) view1.findViewById(R.id.txt_date)).setText(displayFormat.format(date));
                        }

                    } catch (IndexOutOfBoundsException | NullPointerException | ParseException e) {
                    }

                    TableLayout.LayoutParams lp11 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 50);
                    TableRow tr = new TableRow(this);
                    tr.setLayoutParams(lp11);
                    linnerorelacy.addView(view1);
                }
            } else {
                // Show the first three reviews; the rest open in a dialog
                for (int i = 0; i < 3; i++) {
                    View view1 = layoutInflater.inflate(R.layout.influted_reviewsbusiness, null);
                    ((TextView) view1.findViewById(R.id.txt_name)).setText(ModelReview.get(i).getUsername());
                    ((TextView) view1.findViewById(R.id.txt_desc)).setText(ModelReview.get(i).getReview());

                    try {
                        String[] dateTime = ModelReview.get(i).getPosted_date().split(" ");
                        if (dateTime != null && dateTime.length != 0) {
                            ((TextView) view1.findViewById(R.id.txt_date)).setText(dateTime[0]);
                            if (dateTime.length >= 2)
                                ((TextView) view1.findViewById(R.id.txt_date)).setText(dateTime[0]);
                        }

                    } catch (IndexOutOfBoundsException | NullPointerException e) {
                    }
                    TableLayout.LayoutParams lp11 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 50);
                    TableRow tr = new TableRow(this);
                    tr.setLayoutParams(lp11);
                    linnerorelacy.addView(view1);

                    ((TextView) findViewById(R.id.txt_reviewcunt)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txt_reviewcunt)).setText(ModelReview.size() - 3 + " more Review");
                    ((TextView) findViewById(R.id.txt_reviewcunt)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog lists every review, including the three already shown.
                            reviewDialog(ModelReview);
                        }
                    });


                }
            }
        }
    }

    /**
     * Shows all reviews in a dialog without a title; because it isn't cancelable, back and outside
     * touches don't close it, and only txt_back does.
     */
    private void reviewDialog(List<Model_Reviews> ModelReview) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.review_dialog_infulated);

        LinearLayout linnerorelacy_dialog = dialog.findViewById(R.id.Linear_review);
        LinearLayout linnerorelacy = findViewById(R.id.Linear_review);
        dialog.findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each row gets the username, the review text and the date part before the first space; a
        // null posted_date is caught, leaving the layout's date text.
        for (int i = 0; i < ModelReview.size(); i++) {
            View view1 = layoutInflater.inflate(R.layout.influted_reviewsbusiness, null);
            ((TextView) view1.findViewById(R.id.txt_name)).setText(ModelReview.get(i).getUsername());
            ((TextView) view1.findViewById(R.id.txt_desc)).setText(ModelReview.get(i).getReview());
            try {
                String[] dateTime = ModelReview.get(i).getPosted_date().split(" ");
                if (dateTime != null && dateTime.length != 0) {
                    ((TextView) view1.findViewById(R.id.txt_date)).setText(dateTime[0]);
                    if (dateTime.length >= 2)
                        ((TextView) view1.findViewById(R.id.txt_date)).setText(dateTime[0]);
                }
            } catch (IndexOutOfBoundsException | NullPointerException e) {
            }
            TableLayout.LayoutParams lp11 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            final TableRow tr = new TableRow(this);
            tr.setLayoutParams(lp11);
            linnerorelacy_dialog.addView(view1);

        }
        // A new dialog is built on every tap of the counter.
        dialog.show();

    }

    /**
     * Replaces the services list with one row per service, showing its title with HTML removed and
     * its photo.
     */
    public void AddServices(List<Model_Our_Services> ModelServices) {
        LinearLayout linnerorelacy = findViewById(R.id.Linear_services);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        linnerorelacy.removeAllViews();
        if (ModelServices != null && ModelServices.size() >= 0) {
            for (int i = 0; i < ModelServices.size(); i++) {
                View view1 = layoutInflater.inflate(R.layout.influted_servicesbusiness, null);
                ((TextView) view1.findViewById(R.id.txt_title)).setText(Html.fromHtml(ModelServices.get(i).getTitle()).toString());

                Picasso.with(this).load(ModelServices.get(i).getPhoto()).into(((ImageView) view1.findViewById(R.id.img)));
                // finalI copies the loop index so the click listener can read it.
                final int finalI = i;
                view1.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Service photos are passed to ShowImageActivity as stored, without the
                        // ImageURL prefix the profile images use; an empty or null photo does
                        // nothing.
                        if (ModelServices.get(finalI).getPhoto() != null && !ModelServices.get(finalI).getPhoto().equals("")) {
                            Intent intent = new Intent(BusinessView2Activity.this, ShowImageActivity.class);
                            intent.putExtra("img_name", ModelServices.get(finalI).getPhoto());
                            startActivity(intent);
                        }
                    }
                });
                TableLayout.LayoutParams lp11 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 50);
                TableRow tr = new TableRow(this);
                tr.setLayoutParams(lp11);
                linnerorelacy.addView(view1);
            }
        }
    }

    /**
     * Tells the user they have already reviewed this business, using the username from the
     * matching review and the Bname set during parsing. Ok dismisses it, and it can also be
     * cancelled with back.
     */
    private void showAlertDialog(String username) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Submit your review");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setMessage("Hello " + username + ", You have already posted a review for " + Bname);
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setCancelable(true);
        alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog1.show();
    }

}
