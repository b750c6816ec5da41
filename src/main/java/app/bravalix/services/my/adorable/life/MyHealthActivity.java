/*
 * Shows an immunization record of eight groups, keyed by the letters "a" to "h", where each group
 * has up to four text fields and six date fields. onCreate binds every view and fills the groups
 * from the local database. If the device is online it then asks the server for the user's saved
 * record, and rows from the server replace the text of the matching groups. Tapping a date field
 * opens a date picker. Each group's submit button copies that group into the shared staging
 * fields, and uploadData then posts them together with the group letter. onCreate also builds a
 * rotating strip of ads from locally stored rows.
 */
package app.bravalix.services.my.adorable.life;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.AddsBeans;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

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
 * Implements View.OnClickListener so that one onClick method handles all 48 date fields, the eight
 * submit buttons and addTV. Every other listener in the class is an anonymous class.
 */
public class MyHealthActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds the eight groups A to H. Each group has six applied-date fields (1 to 6) and a run of
     * text fields that ends at 6: A, C, D and G use 4 to 6, B and F use 5 to 6, and E and H use 3
     * to 6. The local load, the server load and the submit cases all map values onto these fields
     * in that same order.
     */
    EditText A_immunization4TV,A_immunization5TV,A_immunization6TV,
            B_immunization5TV,B_immunization6TV,
            C_immunization4TV,C_immunization5TV,C_immunization6TV,
            D_immunization4TV,D_immunization5TV,D_immunization6TV,
            E_immunization3TV,E_immunization4TV,E_immunization5TV,E_immunization6TV,
            F_immunization5TV,F_immunization6TV,
            G_immunization4TV,G_immunization5TV,G_immunization6TV,
            H_immunization3TV,H_immunization4TV,H_immunization5TV,H_immunization6TV,
            A_appliedDate1ET,A_appliedDate2ET,A_appliedDate3ET,A_appliedDate4ET,A_appliedDate5ET,A_appliedDate6ET,
            B_appliedDate1ET,B_appliedDate2ET,B_appliedDate3ET,B_appliedDate4ET,B_appliedDate5ET,B_appliedDate6ET,
            C_appliedDate1ET,C_appliedDate2ET,C_appliedDate3ET,C_appliedDate4ET,C_appliedDate5ET,C_appliedDate6ET,
            D_appliedDate1ET,D_appliedDate2ET,D_appliedDate3ET,D_appliedDate4ET,D_appliedDate5ET,D_appliedDate6ET,
            E_appliedDate1ET,E_appliedDate2ET,E_appliedDate3ET,E_appliedDate4ET,E_appliedDate5ET,E_appliedDate6ET,
            F_appliedDate1ET,F_appliedDate2ET,F_appliedDate3ET,F_appliedDate4ET,F_appliedDate5ET,F_appliedDate6ET,
            G_appliedDate1ET,G_appliedDate2ET,G_appliedDate3ET,G_appliedDate4ET,G_appliedDate5ET,G_appliedDate6ET,
            H_appliedDate1ET,H_appliedDate2ET,H_appliedDate3ET,H_appliedDate4ET,H_appliedDate5ET,H_appliedDate6ET;
    /**
     * Holds one submit button per group. Each one sends only its own group. addTV is not a submit
     * button; the default branch of onClick handles it.
     */
    TextView A_submitTV,B_submitTV,C_submitTV,D_submitTV,E_submitTV,F_submitTV,G_submitTV,H_submitTV,addTV;
    /**
     * The progress bar is visible only while fetchHealth's request is pending. Both the success
     * listener and the error listener hide it again.
     */
    ProgressBar progressBar;

    ArrayList<String> immunizationList;
    ArrayList<String> dueTimeList;
    /**
     * The app-wide request queue from HTTPRequestQueue. The fetch request and the upload requests
     * are both added to it.
     */
    private RequestQueue queue;
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Staging area for one upload. A submit case in onClick writes all ten values, and uploadData
     * reads them straight away. Groups with fewer than four text fields set the unused params to
     * "".
     */
    String param1,param2,param3,param4,
            date1,date2,date3,date4,date5,date6;
    ImageLoader imageLoader;


    /**
     * Stores the logged-in user's id under "user_id". Both requests read it, and they send "-1"
     * when no id has been saved.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;


    /**
     * The ad strip. It is hidden when there are no stored ads and flips through one inflated page
     * per ad otherwise.
     */
    ViewFlipper adViewFlipper;
    ArrayList<AddsBeans> addsList;

    /**
     * A new dialog is created on each tap of a date field, so this field holds only the most
     * recent one.
     */
    DatePickerDialog date_picker_dialog;
    /**
     * Formats every picked date as day-month-year with two-digit day and month, for example
     * "05-03-" followed by the four-digit year.
     */
    SimpleDateFormat dateFormatter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up below. findViewById returns null for a
        // missing id, and the setOnClickListener calls that follow would then throw.
        setContentView(R.layout.activity_my_health);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The default locale only affects the digits used. The pattern itself is fixed.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // MODE_PRIVATE keeps this preference file readable only by this app.
        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        progressBar = findViewById(R.id.progressBar);
        // Hidden at start. fetchHealth shows it while a request is in flight.
        progressBar.setVisibility(View.GONE);

        // Binds the 48 date fields, six per group. The same fields are filled later from the
        // database and from the server.
        A_appliedDate1ET = findViewById(R.id.A_appliedDate1ET);
        A_appliedDate2ET = findViewById(R.id.A_appliedDate2ET);
        A_appliedDate3ET = findViewById(R.id.A_appliedDate3ET);
        A_appliedDate4ET = findViewById(R.id.A_appliedDate4ET);
        A_appliedDate5ET = findViewById(R.id.A_appliedDate5ET);
        A_appliedDate6ET = findViewById(R.id.A_appliedDate6ET);

        B_appliedDate1ET = findViewById(R.id.B_appliedDate1ET);
        B_appliedDate2ET = findViewById(R.id.B_appliedDate2ET);
        B_appliedDate3ET = findViewById(R.id.B_appliedDate3ET);
        B_appliedDate4ET = findViewById(R.id.B_appliedDate4ET);
        B_appliedDate5ET = findViewById(R.id.B_appliedDate5ET);
        B_appliedDate6ET = findViewById(R.id.B_appliedDate6ET);

        C_appliedDate1ET = findViewById(R.id.C_appliedDate1ET);
        C_appliedDate2ET = findViewById(R.id.C_appliedDate2ET);
        C_appliedDate3ET = findViewById(R.id.C_appliedDate3ET);
        C_appliedDate4ET = findViewById(R.id.C_appliedDate4ET);
        C_appliedDate5ET = findViewById(R.id.C_appliedDate5ET);
        C_appliedDate6ET = findViewById(R.id.C_appliedDate6ET);

        D_appliedDate1ET = findViewById(R.id.D_appliedDate1ET);
        D_appliedDate2ET = findViewById(R.id.D_appliedDate2ET);
        D_appliedDate3ET = findViewById(R.id.D_appliedDate3ET);
        D_appliedDate4ET = findViewById(R.id.D_appliedDate4ET);
        D_appliedDate5ET = findViewById(R.id.D_appliedDate5ET);
        D_appliedDate6ET = findViewById(R.id.D_appliedDate6ET);

        E_appliedDate1ET = findViewById(R.id.E_appliedDate1ET);
        E_appliedDate2ET = findViewById(R.id.E_appliedDate2ET);
        E_appliedDate3ET = findViewById(R.id.E_appliedDate3ET);
        E_appliedDate4ET = findViewById(R.id.E_appliedDate4ET);
        E_appliedDate5ET = findViewById(R.id.E_appliedDate5ET);
        E_appliedDate6ET = findViewById(R.id.E_appliedDate6ET);

        F_appliedDate1ET = findViewById(R.id.F_appliedDate1ET);
        F_appliedDate2ET = findViewById(R.id.F_appliedDate2ET);
        F_appliedDate3ET = findViewById(R.id.F_appliedDate3ET);
        F_appliedDate4ET = findViewById(R.id.F_appliedDate4ET);
        F_appliedDate5ET = findViewById(R.id.F_appliedDate5ET);
        F_appliedDate6ET = findViewById(R.id.F_appliedDate6ET);

        G_appliedDate1ET = findViewById(R.id.G_appliedDate1ET);
        G_appliedDate2ET = findViewById(R.id.G_appliedDate2ET);
        G_appliedDate3ET = findViewById(R.id.G_appliedDate3ET);
        G_appliedDate4ET = findViewById(R.id.G_appliedDate4ET);
        G_appliedDate5ET = findViewById(R.id.G_appliedDate5ET);
        G_appliedDate6ET = findViewById(R.id.G_appliedDate6ET);

        H_appliedDate1ET = findViewById(R.id.H_appliedDate1ET);
        H_appliedDate2ET = findViewById(R.id.H_appliedDate2ET);
        H_appliedDate3ET = findViewById(R.id.H_appliedDate3ET);
        H_appliedDate4ET = findViewById(R.id.H_appliedDate4ET);
        H_appliedDate5ET = findViewById(R.id.H_appliedDate5ET);
        H_appliedDate6ET = findViewById(R.id.H_appliedDate6ET);



        // Routes taps on every date field to onClick. There, all 48 ids fall through to the shared
        // date-picker code.
        A_appliedDate1ET.setOnClickListener(this);
        A_appliedDate2ET.setOnClickListener(this);
        A_appliedDate3ET.setOnClickListener(this);
        A_appliedDate4ET.setOnClickListener(this);
        A_appliedDate5ET.setOnClickListener(this);
        A_appliedDate6ET.setOnClickListener(this);

        B_appliedDate1ET.setOnClickListener(this);
        B_appliedDate2ET.setOnClickListener(this);
        B_appliedDate3ET.setOnClickListener(this);
        B_appliedDate4ET.setOnClickListener(this);
        B_appliedDate5ET.setOnClickListener(this);
        B_appliedDate6ET.setOnClickListener(this);

        C_appliedDate1ET.setOnClickListener(this);
        C_appliedDate2ET.setOnClickListener(this);
        C_appliedDate3ET.setOnClickListener(this);
        C_appliedDate4ET.setOnClickListener(this);
        C_appliedDate5ET.setOnClickListener(this);
        C_appliedDate6ET.setOnClickListener(this);

        D_appliedDate1ET.setOnClickListener(this);
        D_appliedDate2ET.setOnClickListener(this);
        D_appliedDate3ET.setOnClickListener(this);
        D_appliedDate4ET.setOnClickListener(this);
        D_appliedDate5ET.setOnClickListener(this);
        D_appliedDate6ET.setOnClickListener(this);

        E_appliedDate1ET.setOnClickListener(this);
        E_appliedDate2ET.setOnClickListener(this);
        E_appliedDate3ET.setOnClickListener(this);
        E_appliedDate4ET.setOnClickListener(this);
        E_appliedDate5ET.setOnClickListener(this);
        E_appliedDate6ET.setOnClickListener(this);

        F_appliedDate1ET.setOnClickListener(this);
        F_appliedDate2ET.setOnClickListener(this);
        F_appliedDate3ET.setOnClickListener(this);
        F_appliedDate4ET.setOnClickListener(this);
        F_appliedDate5ET.setOnClickListener(this);
        F_appliedDate6ET.setOnClickListener(this);

        G_appliedDate1ET.setOnClickListener(this);
        G_appliedDate2ET.setOnClickListener(this);
        G_appliedDate3ET.setOnClickListener(this);
        G_appliedDate4ET.setOnClickListener(this);
        G_appliedDate5ET.setOnClickListener(this);
        G_appliedDate6ET.setOnClickListener(this);

        H_appliedDate1ET.setOnClickListener(this);
        H_appliedDate2ET.setOnClickListener(this);
        H_appliedDate3ET.setOnClickListener(this);
        H_appliedDate4ET.setOnClickListener(this);
        H_appliedDate5ET.setOnClickListener(this);
        H_appliedDate6ET.setOnClickListener(this);





        // Binds the text fields of each group. Only the numbers listed in the field declaration
        // exist for each letter, so a group such as B has no field numbered 3 or 4.
        A_immunization4TV = findViewById(R.id.A_immunization4TV);
        A_immunization5TV = findViewById(R.id.A_immunization5TV);
        A_immunization6TV = findViewById(R.id.A_immunization6TV);

        B_immunization5TV = findViewById(R.id.B_immunization5TV);
        B_immunization6TV = findViewById(R.id.B_immunization6TV);

        C_immunization4TV = findViewById(R.id.C_immunization4TV);
        C_immunization5TV = findViewById(R.id.C_immunization5TV);
        C_immunization6TV = findViewById(R.id.C_immunization6TV);

        D_immunization4TV = findViewById(R.id.D_immunization4TV);
        D_immunization5TV = findViewById(R.id.D_immunization5TV);
        D_immunization6TV = findViewById(R.id.D_immunization6TV);

        E_immunization3TV = findViewById(R.id.E_immunization3TV);
        E_immunization4TV = findViewById(R.id.E_immunization4TV);
        E_immunization5TV = findViewById(R.id.E_immunization5TV);
        E_immunization6TV = findViewById(R.id.E_immunization6TV);

        F_immunization5TV = findViewById(R.id.F_immunization5TV);
        F_immunization6TV = findViewById(R.id.F_immunization6TV);

        G_immunization4TV = findViewById(R.id.G_immunization4TV);
        G_immunization5TV = findViewById(R.id.G_immunization5TV);
        G_immunization6TV = findViewById(R.id.G_immunization6TV);

        H_immunization3TV = findViewById(R.id.H_immunization3TV);
        H_immunization4TV = findViewById(R.id.H_immunization4TV);
        H_immunization5TV = findViewById(R.id.H_immunization5TV);
        H_immunization6TV = findViewById(R.id.H_immunization6TV);

        // Each submit button is registered with this activity. onClick tells the buttons apart by
        // view id and passes that group's letter to uploadData.
        A_submitTV = findViewById(R.id.A_submitTV);
        A_submitTV.setOnClickListener(this);

        B_submitTV = findViewById(R.id.B_submitTV);
        B_submitTV.setOnClickListener(this);

        C_submitTV = findViewById(R.id.C_submitTV);
        C_submitTV.setOnClickListener(this);

        D_submitTV = findViewById(R.id.D_submitTV);
        D_submitTV.setOnClickListener(this);

        E_submitTV = findViewById(R.id.E_submitTV);
        E_submitTV.setOnClickListener(this);

        F_submitTV = findViewById(R.id.F_submitTV);
        F_submitTV.setOnClickListener(this);

        G_submitTV = findViewById(R.id.G_submitTV);
        G_submitTV.setOnClickListener(this);

        H_submitTV = findViewById(R.id.H_submitTV);
        H_submitTV.setOnClickListener(this);

        // addTV has no case of its own in onClick. Its taps reach the default branch, which closes
        // this screen and opens the history screen.
        addTV = findViewById(R.id.addTV);
        addTV.setOnClickListener(this);


        // Gets the shared queue, the database helper and the image loader. They must exist before
        // the database load, the fetch and the ad images below use them.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(MyHealthActivity.this);
        imageLoader = HTTPRequestQueue.getImageLoader();

        // Copies the resource arrays into mutable lists.
        immunizationList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.immunization_array)));
        dueTimeList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.due_time_array)));

        adViewFlipper = findViewById(R.id.adViewFlipper);
        
        
        
        // Column 1 of each row holds the group letter, columns 2 to 5 hold the text values in
        // order, and columns 6 to 11 hold the six dates. Groups with fewer text fields use only
        // the first columns of that run.
        Cursor healthCursor = dataBaseHelper.getHealthDetails();
        // Positions the cursor on the first row. The loop below counts rows and calls moveToNext
        // once per pass, so it reads each row exactly once.
        healthCursor.moveToFirst();

        for(int i=0;i<healthCursor.getCount();i++){
            // The letter picks the group. Group A has three text fields, so it takes columns 2, 3
            // and 4 and ignores column 5. A row with any other letter is skipped, and a later row
            // with the same letter overwrites an earlier one.
            if(healthCursor.getString(1).equals("a")) {
                A_immunization4TV.setText(healthCursor.getString(2));
                A_immunization5TV.setText(healthCursor.getString(3));
                A_immunization6TV.setText(healthCursor.getString(4));
                A_appliedDate1ET.setText(healthCursor.getString(6));
                A_appliedDate2ET.setText(healthCursor.getString(7));
                A_appliedDate3ET.setText(healthCursor.getString(8));
                A_appliedDate4ET.setText(healthCursor.getString(9));
                A_appliedDate5ET.setText(healthCursor.getString(10));
                A_appliedDate6ET.setText(healthCursor.getString(11));
            }
            
            else if(healthCursor.getString(1).equals("b")){
                // Group B has only two text fields, so columns 2 and 3 go to fields 5 and 6.
                B_immunization5TV.setText(healthCursor.getString(2));
                B_immunization6TV.setText(healthCursor.getString(3));
                B_appliedDate1ET.setText(healthCursor.getString(6));
                B_appliedDate2ET.setText(healthCursor.getString(7));
                B_appliedDate3ET.setText(healthCursor.getString(8));
                B_appliedDate4ET.setText(healthCursor.getString(9));
                B_appliedDate5ET.setText(healthCursor.getString(10));
                B_appliedDate6ET.setText(healthCursor.getString(11));
            }

            else if(healthCursor.getString(1).equals("c")){
                // Group C takes columns 2 to 4 for fields 4 to 6, the same layout as group A.
                C_immunization4TV.setText(healthCursor.getString(2));
                C_immunization5TV.setText(healthCursor.getString(3));
                C_immunization6TV.setText(healthCursor.getString(4));
                C_appliedDate1ET.setText(healthCursor.getString(6));
                C_appliedDate2ET.setText(healthCursor.getString(7));
                C_appliedDate3ET.setText(healthCursor.getString(8));
                C_appliedDate4ET.setText(healthCursor.getString(9));
                C_appliedDate5ET.setText(healthCursor.getString(10));
                C_appliedDate6ET.setText(healthCursor.getString(11));
            }
            else if(healthCursor.getString(1).equals("d")){
                // Group D uses the same three-field layout as A and C.
                D_immunization4TV.setText(healthCursor.getString(2));
                D_immunization5TV.setText(healthCursor.getString(3));
                D_immunization6TV.setText(healthCursor.getString(4));
                D_appliedDate1ET.setText(healthCursor.getString(6));
                D_appliedDate2ET.setText(healthCursor.getString(7));
                D_appliedDate3ET.setText(healthCursor.getString(8));
                D_appliedDate4ET.setText(healthCursor.getString(9));
                D_appliedDate5ET.setText(healthCursor.getString(10));
                D_appliedDate6ET.setText(healthCursor.getString(11));
            }

            else if(healthCursor.getString(1).equals("e")){
                // Group E is one of the two four-field groups, so it takes columns 2 to 5 for
                // fields 3 to 6.
                E_immunization3TV.setText(healthCursor.getString(2));
                E_immunization4TV.setText(healthCursor.getString(3));
                E_immunization5TV.setText(healthCursor.getString(4));
                E_immunization6TV.setText(healthCursor.getString(5));
                E_appliedDate1ET.setText(healthCursor.getString(6));
                E_appliedDate2ET.setText(healthCursor.getString(7));
                E_appliedDate3ET.setText(healthCursor.getString(8));
                E_appliedDate4ET.setText(healthCursor.getString(9));
                E_appliedDate5ET.setText(healthCursor.getString(10));
                E_appliedDate6ET.setText(healthCursor.getString(11));
            }

            else if(healthCursor.getString(1).equals("f")){
                // Group F uses the two-field layout of group B.
                F_immunization5TV.setText(healthCursor.getString(2));
                F_immunization6TV.setText(healthCursor.getString(3));
                F_appliedDate1ET.setText(healthCursor.getString(6));
                F_appliedDate2ET.setText(healthCursor.getString(7));
                F_appliedDate3ET.setText(healthCursor.getString(8));
                F_appliedDate4ET.setText(healthCursor.getString(9));
                F_appliedDate5ET.setText(healthCursor.getString(10));
                F_appliedDate6ET.setText(healthCursor.getString(11));
            }

            else if(healthCursor.getString(1).equals("g")){
                // Group G uses the three-field layout of groups A, C and D.
                G_immunization4TV.setText(healthCursor.getString(2));
                G_immunization5TV.setText(healthCursor.getString(3));
                G_immunization6TV.setText(healthCursor.getString(4));
                G_appliedDate1ET.setText(healthCursor.getString(6));
                G_appliedDate2ET.setText(healthCursor.getString(7));
                G_appliedDate3ET.setText(healthCursor.getString(8));
                G_appliedDate4ET.setText(healthCursor.getString(9));
                G_appliedDate5ET.setText(healthCursor.getString(10));
                G_appliedDate6ET.setText(healthCursor.getString(11));
            }

            else if(healthCursor.getString(1).equals("h")){
                // Group H uses the four-field layout of group E.
                H_immunization3TV.setText(healthCursor.getString(2));
                H_immunization4TV.setText(healthCursor.getString(3));
                H_immunization5TV.setText(healthCursor.getString(4));
                H_immunization6TV.setText(healthCursor.getString(5));
                H_appliedDate1ET.setText(healthCursor.getString(6));
                H_appliedDate2ET.setText(healthCursor.getString(7));
                H_appliedDate3ET.setText(healthCursor.getString(8));
                H_appliedDate4ET.setText(healthCursor.getString(9));
                H_appliedDate5ET.setText(healthCursor.getString(10));
                H_appliedDate6ET.setText(healthCursor.getString(11));
            }

            

            
            
            // Advances at the end of each pass so that the next pass reads the following row.
            healthCursor.moveToNext();
        }

        // The cursor is closed once all rows have been copied into the views.
        healthCursor.close();
        
        
        
        // The server fetch runs only when HTTPRequestQueue reports a connection. Otherwise a
        // notice is shown, and the values just loaded from the database stay on screen.
        if (HTTPRequestQueue.isOnline(MyHealthActivity.this)) {
            fetchHealth();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyHealthActivity.this);
            alertDialogBuilder.setMessage(R.string.internet_unavailable);
            alertDialogBuilder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // With cancel disabled, only the OK button closes this notice.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // Builds one AddsBeans per stored ad row: column 0 is the id, 1 the title, 2 the photo
        // file name, 3 the link and 4 the description.
        Cursor addsCursor = dataBaseHelper.getAdvs();
        addsList = new ArrayList<>();
        addsCursor.moveToFirst();
        for(int i=0;i<addsCursor.getCount();i++){
            AddsBeans path = new AddsBeans();
            path.setAdvt_id(addsCursor.getInt(0));
            path.setAdvt_title(addsCursor.getString(1));
            path.setAdvt_photo(addsCursor.getString(2));
            path.setAdvt_url(addsCursor.getString(3));
            path.setAdvt_disc(addsCursor.getString(4));
            addsList.add(path);
            addsCursor.moveToNext();
        }
        addsCursor.close();

        // An empty list hides the strip. With one or more ads, a page is built for each ad and
        // flipping starts.
        if(addsList!=null && addsList.size()>0){
            // Removes any child views the layout placed in the flipper, so it holds only the pages
            // built here.
            adViewFlipper.removeAllViews();
            adViewFlipper.setVisibility(View.VISIBLE);
            // Shuffles the list before the pages are added, so the ads can appear in a different
            // order each time the screen is created.
            Constants.shuffleList(addsList);
            for(final AddsBeans add:addsList){
                // Inflates each page without a parent. The flipper becomes its parent when addView
                // runs at the end of the pass.
                View viewPagerItem = getLayoutInflater().inflate(R.layout.adds_pager_item, null);
                ImageView photoNIV = viewPagerItem.findViewById(R.id.addphotoNIV);
                TextView titleTV = viewPagerItem.findViewById(R.id.addTitleTV);
                TextView descTV = viewPagerItem.findViewById(R.id.addDescTV);
                // The photo address is the fixed photo folder followed by the encoded file name
                // from the row. The image loads into the page's ImageView.
                imageLoader.displayImage("https://www.health-portal.example/manager/photos/advt_photos/"+Uri.encode(add.getAdvt_photo(), "utf-8"), photoNIV);
                titleTV.setText(add.getAdvt_title());
                descTV.setText(add.getAdvt_disc());
                // Tapping a page opens AdvertiseActivity. The listener captures this loop's ad
                // through the final loop variable, so each page passes its own ad's id, title,
                // description, photo address and link.
                viewPagerItem.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyHealthActivity.this,AdvertiseActivity.class);
                        intent.putExtra("advt_id",add.getAdvt_id());
                        intent.putExtra("advt_title",add.getAdvt_title());
                        intent.putExtra("advt_desc",add.getAdvt_disc());
                        // Builds the same photo address as the one used for display above, so the
                        // detail screen gets the image shown on the page.
                        intent.putExtra("advt_photo","https://www.health-portal.example/manager/photos/advt_photos/"+Uri.encode(add.getAdvt_photo(), "utf-8"));
                        intent.putExtra("advt_url",add.getAdvt_url());
                        startActivity(intent);
                    }
                });
                // Pages are added in shuffled order, and the flipper cycles through them in that
                // order.
                adViewFlipper.addView(viewPagerItem);
            }
            // With a single page, flipping moves back to the same page. Clearing both animations
            // keeps that page from animating out and back in.
            if(addsList.size()==1){
                adViewFlipper.setInAnimation(null);
                adViewFlipper.setOutAnimation(null);
            }
            // Starts the automatic flipping. The flipper's own settings set the delay between
            // pages.
            adViewFlipper.startFlipping();
        }else {
            adViewFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the refresh menu. Selecting its item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The refresh item calls fetchHealth directly, without the connection check done in
        // onCreate. When offline, the request fails and the error listener shows its notice.
        if (id == R.id.refresh) {
            fetchHealth();
        }

        // Every selection, refresh included, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts a retrieve request for the stored user id and writes the returned rows into the
     * matching groups. It only updates the views; this method writes nothing to the local
     * database.
     */
    private void fetchHealth() {

        // Shows the bar for the length of the request. Both listeners below hide it.
        progressBar.setVisibility(View.VISIBLE);

        // Uses the same endpoint as uploadData. The server tells the two calls apart by the "req"
        // parameter set in getParams.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.health-portal.example/android_json2/json_response",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // A null or empty body changes nothing. Only the progress bar is hidden.
                        if(response==null || response.equals("")){

                        }else{
                            Log.d("Response->",response);
                            // A body that contains "No Records" anywhere is logged and ignored, so
                            // the values loaded from the database stay.
                            if(response.contains("No Records")){
                                Log.d("Response->",response);
                            }else{

                                // The body is expected to be a bare JSON array. Wrapping it as,
                                // for example, "{health:[{...}]}" lets JSONObject parse it and
                                // getJSONArray read the array back under the key "health".
                                // org.json accepts the unquoted key.
                                String healthResultStr = "{health:" + response + "}";
                                try {
                                    // Throws JSONException if the wrapped body is not valid JSON
                                    // or "health" is not an array. The catch below handles it.
                                    JSONObject healthResult = new JSONObject(healthResultStr);
                                    JSONArray jsonArray = healthResult.getJSONArray("health");
                                    // Each array element is one group's row. Two rows with the
                                    // same timing letter are both applied, and the later one wins.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Every getString below throws JSONException when its key
                                        // is missing, so a row without one of the ten fields or
                                        // "timing" stops the loop.
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        // Local values only; the activity's upload fields stay untouched
                                        String param1, param2, param3, param4,
                                                date1, date2, date3, date4, date5, date6;
                                        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY
                                        // exists only from API 24 (N). Older devices take the else
                                        // branch and use the one-argument form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // Each value passes through Html.fromHtml twice, so
                                            // text that was entity-encoded twice comes out as
                                            // plain characters. For example, "&amp;lt;" becomes
                                            // "&lt;" after the first pass and "<" after the
                                            // second. toString() drops any styling spans, so only
                                            // plain text reaches the fields.
                                            param1 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_one"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            param2 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_two"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            param3 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_three"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            param4 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_four"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            date1 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_one"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            date2 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_two"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            date3 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_three"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            date4 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_four"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            date5 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_five"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                            date6 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_six"),Html.FROM_HTML_MODE_LEGACY).toString(),Html.FROM_HTML_MODE_LEGACY)).toString();
                                        } else {
                                            // Older devices decode each value the same way,
                                            // through two passes of the one-argument fromHtml.
                                            param1 =  (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_one")).toString())).toString();
                                            param2 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_two")).toString())).toString();
                                            param3 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_three")).toString())).toString();
                                            param4 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("param_four")).toString())).toString();
                                            date1 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_one")).toString())).toString();
                                            date2 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_two")).toString())).toString();
                                            date3 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_three")).toString())).toString();
                                            date4 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_four")).toString())).toString();
                                            date5 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_five")).toString())).toString();
                                            date6 = (Html.fromHtml(Html.fromHtml(jsonObj.getString("date_six")).toString())).toString();
                                        }

                                         // "timing" holds the group letter, with the same values a
                                         // to h that uploadData sends. A letter outside that set
                                         // is skipped, and no views change for that row.
                                         if(jsonObj.getString("timing").equals("a")) {
                                            
                                            // In each group, param1 goes to the group's first text
                                            // field and the following params follow in order.
                                            // Three-field groups ignore param4.
                                            A_immunization4TV.setText(param1);
                                            A_immunization5TV.setText(param2);
                                            A_immunization6TV.setText(param3);
                                            A_appliedDate1ET.setText(date1);
                                            A_appliedDate2ET.setText(date2);
                                            A_appliedDate3ET.setText(date3);
                                            A_appliedDate4ET.setText(date4);
                                            A_appliedDate5ET.setText(date5);
                                            A_appliedDate6ET.setText(date6);
                                        }

                                        else if(jsonObj.getString("timing").equals("b")){
                                            
                                            // Group B has two text fields, so it takes param1 and
                                            // param2 and ignores param3 and param4.
                                            B_immunization5TV.setText(param1);
                                            B_immunization6TV.setText(param2);
                                            B_appliedDate1ET.setText(date1);
                                            B_appliedDate2ET.setText(date2);
                                            B_appliedDate3ET.setText(date3);
                                            B_appliedDate4ET.setText(date4);
                                            B_appliedDate5ET.setText(date5);
                                            B_appliedDate6ET.setText(date6);
                                        }

                                        else if(jsonObj.getString("timing").equals("c")){
                                            
                                            // Group C uses the three-field mapping of group A.
                                            C_immunization4TV.setText(param1);
                                            C_immunization5TV.setText(param2);
                                            C_immunization6TV.setText(param3);
                                            C_appliedDate1ET.setText(date1);
                                            C_appliedDate2ET.setText(date2);
                                            C_appliedDate3ET.setText(date3);
                                            C_appliedDate4ET.setText(date4);
                                            C_appliedDate5ET.setText(date5);
                                            C_appliedDate6ET.setText(date6);
                                        }
                                        else if(jsonObj.getString("timing").equals("d")){
                                            
                                            // Group D uses the three-field mapping of group A.
                                            D_immunization4TV.setText(param1);
                                            D_immunization5TV.setText(param2);
                                            D_immunization6TV.setText(param3);
                                            D_appliedDate1ET.setText(date1);
                                            D_appliedDate2ET.setText(date2);
                                            D_appliedDate3ET.setText(date3);
                                            D_appliedDate4ET.setText(date4);
                                            D_appliedDate5ET.setText(date5);
                                            D_appliedDate6ET.setText(date6);
                                        }

                                        else if(jsonObj.getString("timing").equals("e")){
                                            
                                            // Group E uses all four params, for text fields 3 to
                                            // 6.
                                            E_immunization3TV.setText(param1);
                                            E_immunization4TV.setText(param2);
                                            E_immunization5TV.setText(param3);
                                            E_immunization6TV.setText(param4);
                                            E_appliedDate1ET.setText(date1);
                                            E_appliedDate2ET.setText(date2);
                                            E_appliedDate3ET.setText(date3);
                                            E_appliedDate4ET.setText(date4);
                                            E_appliedDate5ET.setText(date5);
                                            E_appliedDate6ET.setText(date6);
                                        }

                                        else if(jsonObj.getString("timing").equals("f")){
                                            
                                            // Group F uses the two-field mapping of group B.
                                            F_immunization5TV.setText(param1);
                                            F_immunization6TV.setText(param2);
                                            F_appliedDate1ET.setText(date1);
                                            F_appliedDate2ET.setText(date2);
                                            F_appliedDate3ET.setText(date3);
                                            F_appliedDate4ET.setText(date4);
                                            F_appliedDate5ET.setText(date5);
                                            F_appliedDate6ET.setText(date6);
                                        }

                                        else if(jsonObj.getString("timing").equals("g")){
                                            
                                            // Group G uses the three-field mapping of group A.
                                            G_immunization4TV.setText(param1);
                                            G_immunization5TV.setText(param2);
                                            G_immunization6TV.setText(param3);
                                            G_appliedDate1ET.setText(date1);
                                            G_appliedDate2ET.setText(date2);
                                            G_appliedDate3ET.setText(date3);
                                            G_appliedDate4ET.setText(date4);
                                            G_appliedDate5ET.setText(date5);
                                            G_appliedDate6ET.setText(date6);
                                        }

                                        else if(jsonObj.getString("timing").equals("h")){
                                            
                                            // Group H uses all four params, the same mapping as
                                            // group E.
                                            H_immunization3TV.setText(param1);
                                            H_immunization4TV.setText(param2);
                                            H_immunization5TV.setText(param3);
                                            H_immunization6TV.setText(param4);
                                            H_appliedDate1ET.setText(date1);
                                            H_appliedDate2ET.setText(date2);
                                            H_appliedDate3ET.setText(date3);
                                            H_appliedDate4ET.setText(date4);
                                            H_appliedDate5ET.setText(date5);
                                            H_appliedDate6ET.setText(date6);
                                        }

                                    }
                                } catch (JSONException e) {
                                    // A parse error only logs a stack trace. Rows applied before
                                    // the failing one stay on screen, and the rest are not
                                    // applied.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error hides the bar and shows the slow-connection
                        // notice. The values already on screen are not changed.
                        progressBar.setVisibility(View.GONE);
                        Log.e("Volley", error.toString());
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyHealthActivity.this);
                        alertDialogBuilder.setMessage(R.string.slow_internet_connection);
                        alertDialogBuilder.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // Cancel is disabled, so the notice closes only through its OK button.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Volley calls getParams when it builds the request body. The user id is read from
                // preferences at that moment.
                Map<String, String>  params = new HashMap<>();
                params.put("key","API_KEY_PLACEHOLDER");
                params.put("req","my_health_retrieve");
                // Falls back to "-1" when no user id has been saved.
                params.put("user_id",sharedPreferences.getString("user_id","-1"));

                Log.d("Params---------------",": "+params.toString());
                return params;
            }
        };
        // Uses the shared retry policy from HTTPRequestQueue, the same one the upload request
        // uses.
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        // The request is sent asynchronously, and its listeners run later on the main thread.
        queue.add(postRequest);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. Registered views without their own case fall through to the
        // default branch.
        switch (v.getId()) {

            // All 48 date-field ids share the date-picker block below. v is the tapped field, and
            // the callback writes the chosen date back into that field.
            case R.id.A_appliedDate1ET :
            case R.id.A_appliedDate2ET :
            case R.id.A_appliedDate3ET :
            case R.id.A_appliedDate4ET :
            case R.id.A_appliedDate5ET :
            case R.id.A_appliedDate6ET :

            case R.id.B_appliedDate1ET :
            case R.id.B_appliedDate2ET :
            case R.id.B_appliedDate3ET :
            case R.id.B_appliedDate4ET :
            case R.id.B_appliedDate5ET :
            case R.id.B_appliedDate6ET :

            case R.id.C_appliedDate1ET :
            case R.id.C_appliedDate2ET :
            case R.id.C_appliedDate3ET :
            case R.id.C_appliedDate4ET :
            case R.id.C_appliedDate5ET :
            case R.id.C_appliedDate6ET :

            case R.id.D_appliedDate1ET :
            case R.id.D_appliedDate2ET :
            case R.id.D_appliedDate3ET :
            case R.id.D_appliedDate4ET :
            case R.id.D_appliedDate5ET :
            case R.id.D_appliedDate6ET :

            case R.id.E_appliedDate1ET :
            case R.id.E_appliedDate2ET :
            case R.id.E_appliedDate3ET :
            case R.id.E_appliedDate4ET :
            case R.id.E_appliedDate5ET :
            case R.id.E_appliedDate6ET :

            case R.id.F_appliedDate1ET :
            case R.id.F_appliedDate2ET :
            case R.id.F_appliedDate3ET :
            case R.id.F_appliedDate4ET :
            case R.id.F_appliedDate5ET :
            case R.id.F_appliedDate6ET :

            case R.id.G_appliedDate1ET :
            case R.id.G_appliedDate2ET :
            case R.id.G_appliedDate3ET :
            case R.id.G_appliedDate4ET :
            case R.id.G_appliedDate5ET :
            case R.id.G_appliedDate6ET :

            case R.id.H_appliedDate1ET :
            case R.id.H_appliedDate2ET :
            case R.id.H_appliedDate3ET :
            case R.id.H_appliedDate4ET :
            case R.id.H_appliedDate5ET :
            case R.id.H_appliedDate6ET :
                // The picker opens on today's date, not on the date already in the field.
                final Calendar newCalendar = Calendar.getInstance();
                // Each tap creates a new dialog and stores it in date_picker_dialog, replacing the
                // previous reference.
                date_picker_dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker reports monthOfYear counting from zero, and Calendar.set
                        // expects that same numbering. So monthOfYear 2 with dayOfMonth 5 is
                        // formatted as "05-03-" followed by the year.
                        Calendar newDate = Calendar.getInstance();
                        // Calendar.getInstance fills in the current time of day, and set then
                        // replaces only the date. The formatter ignores the time.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        ((EditText) v).setFocusable(true);
                        ((EditText) v).setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // Nothing happens until the user confirms in the picker. Cancelling leaves the
                // field unchanged.
                date_picker_dialog.show();
                // Stops the shared date case from falling into the submit cases below.
                break;

            // Each submit case copies one group into the activity fields before calling
            // uploadData, which takes its own copy of them as it queues the request. Calling
            // uploadData before these assignments would send the previous group's values.
            case R.id.A_submitTV :
                // Group A's three text fields fill param1 to param3, in the same order that
                // fetchHealth uses to fill them.
                param1 = A_immunization4TV.getText().toString();
                param2 = A_immunization5TV.getText().toString();
                param3 = A_immunization6TV.getText().toString();
                // Three-field groups send an empty fourth param so that every upload carries all
                // ten keys.
                param4 = "";

                date1 = A_appliedDate1ET.getText().toString();
                date2 = A_appliedDate2ET.getText().toString();
                date3 = A_appliedDate3ET.getText().toString();
                date4 = A_appliedDate4ET.getText().toString();
                date5 = A_appliedDate5ET.getText().toString();
                date6 = A_appliedDate6ET.getText().toString();
                // "a" tells the server which group these values belong to. fetchHealth reads the
                // same letter back from "timing".
                uploadData("a");
                break;

            case R.id.B_submitTV :
                // Group B has only two text fields, so param3 and param4 are sent empty.
                param1 = B_immunization5TV.getText().toString();
                param2 = B_immunization6TV.getText().toString();
                param3 = "";
                param4 = "";

                date1 = B_appliedDate1ET.getText().toString();
                date2 = B_appliedDate2ET.getText().toString();
                date3 = B_appliedDate3ET.getText().toString();
                date4 = B_appliedDate4ET.getText().toString();
                date5 = B_appliedDate5ET.getText().toString();
                date6 = B_appliedDate6ET.getText().toString();
                // Sends group B's staged values under the letter "b".
                uploadData("b");
                break;

            case R.id.C_submitTV :
                // Group C stages its three fields the same way as group A.
                param1 = C_immunization4TV.getText().toString();
                param2 = C_immunization5TV.getText().toString();
                param3 = C_immunization6TV.getText().toString();
                param4 = "";

                date1 = C_appliedDate1ET.getText().toString();
                date2 = C_appliedDate2ET.getText().toString();
                date3 = C_appliedDate3ET.getText().toString();
                date4 = C_appliedDate4ET.getText().toString();
                date5 = C_appliedDate5ET.getText().toString();
                date6 = C_appliedDate6ET.getText().toString();
                // Sends group C's staged values under the letter "c".
                uploadData("c");
                break;

            case R.id.D_submitTV :
                // Group D stages its three fields the same way as group A.
                param1 = D_immunization4TV.getText().toString();
                param2 = D_immunization5TV.getText().toString();
                param3 = D_immunization6TV.getText().toString();
                param4 = "";

                date1 = D_appliedDate1ET.getText().toString();
                date2 = D_appliedDate2ET.getText().toString();
                date3 = D_appliedDate3ET.getText().toString();
                date4 = D_appliedDate4ET.getText().toString();
                date5 = D_appliedDate5ET.getText().toString();
                date6 = D_appliedDate6ET.getText().toString();
                // Sends group D's staged values under the letter "d".
                uploadData("d");
                break;

            case R.id.E_submitTV :
                // Group E has four text fields, so all four params carry values.
                param1 = E_immunization3TV.getText().toString();
                param2 = E_immunization4TV.getText().toString();
                param3 = E_immunization5TV.getText().toString();
                param4 = E_immunization6TV.getText().toString();

                date1 = E_appliedDate1ET.getText().toString();
                date2 = E_appliedDate2ET.getText().toString();
                date3 = E_appliedDate3ET.getText().toString();
                date4 = E_appliedDate4ET.getText().toString();
                date5 = E_appliedDate5ET.getText().toString();
                date6 = E_appliedDate6ET.getText().toString();
                // Sends group E's staged values under the letter "e".
                uploadData("e");
                break;

            case R.id.F_submitTV :
                // Group F has two text fields, staged the same way as group B.
                param1 = F_immunization5TV.getText().toString();
                param2 = F_immunization6TV.getText().toString();
                param3 = "";
                param4 = "";

                date1 = F_appliedDate1ET.getText().toString();
                date2 = F_appliedDate2ET.getText().toString();
                date3 = F_appliedDate3ET.getText().toString();
                date4 = F_appliedDate4ET.getText().toString();
                date5 = F_appliedDate5ET.getText().toString();
                date6 = F_appliedDate6ET.getText().toString();
                // Sends group F's staged values under the letter "f".
                uploadData("f");
                break;

            case R.id.G_submitTV :
                // Group G stages its three fields the same way as group A.
                param1 = G_immunization4TV.getText().toString();
                param2 = G_immunization5TV.getText().toString();
                param3 = G_immunization6TV.getText().toString();
                param4 = "";

                date1 = G_appliedDate1ET.getText().toString();
                date2 = G_appliedDate2ET.getText().toString();
                date3 = G_appliedDate3ET.getText().toString();
                date4 = G_appliedDate4ET.getText().toString();
                date5 = G_appliedDate5ET.getText().toString();
                date6 = G_appliedDate6ET.getText().toString();
                // Sends group G's staged values under the letter "g".
                uploadData("g");
                break;

            case R.id.H_submitTV :
                // Group H has four text fields, staged the same way as group E.
                param1 = H_immunization3TV.getText().toString();
                param2 = H_immunization4TV.getText().toString();
                param3 = H_immunization5TV.getText().toString();
                param4 = H_immunization6TV.getText().toString();

                date1 = H_appliedDate1ET.getText().toString();
                date2 = H_appliedDate2ET.getText().toString();
                date3 = H_appliedDate3ET.getText().toString();
                date4 = H_appliedDate4ET.getText().toString();
                date5 = H_appliedDate5ET.getText().toString();
                date6 = H_appliedDate6ET.getText().toString();
                // Sends group H's staged values under the letter "h".
                uploadData("h");
                break;

                // Only addTV reaches this branch, because every other view registered with this
                // listener has its own case.
                default:
                    // finish only marks the activity to close and does not stop this method, so
                    // the next line still starts the history screen.
                    finish();
                    startActivity(new Intent(MyHealthActivity.this, ViewHealthHistoryActivity.class));
                    break;

        }
    }
    
    /**
     * Posts the staged group as an insert-or-update request and reports the outcome in a dialog. A
     * blocking progress dialog stays up until either listener runs. Callers must set all ten
     * staging fields before calling it, and timingToSend must be that group's letter.
     */
    private void uploadData(final String timingToSend) {
        // The last argument makes the dialog cancelable. Back dismisses it, but the request still
        // runs and its response still opens a dialog, unless the user has left the screen.
        final ProgressDialog loading = ProgressDialog.show(this,"Uploading...","Please wait...",false,true);
        // Copied now: getParams runs later, on Volley's thread, when another submit may have
        // staged the next group.
        final String p1 = param1, p2 = param2, p3 = param3, p4 = param4,
                d1 = date1, d2 = date2, d3 = date3, d4 = date4, d5 = date5, d6 = date6;
        // Uses the same endpoint as fetchHealth. The "req" value in getParams selects the
        // insert-or-update action.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.health-portal.example/android_json2/json_response",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        loading.dismiss();
                        // A screen the user has left has no window for the dialogs below.
                        if (isFinishing()) return;
                        // A null or empty body dismisses the progress dialog and shows nothing
                        // else.
                        if (response == null || response.equals("")) {

                        } else {

                            Log.d("Response->", response);
                            // Any body containing "Success" anywhere counts as success. Every
                            // other non-empty body gets the retry message.
                            if (response.contains("Success")) {

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyHealthActivity.this);
                                // Confirms the save. The fields keep what the user entered and are
                                // not reloaded from the server.
                                alertDialogBuilder.setMessage(R.string.successfull);
                                alertDialogBuilder.setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                arg0.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                // Cancel is disabled, so the user must press OK to close the
                                // message.
                                alertDialog.setCancelable(false);
                                alertDialog.show();


                            }
                            else {

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyHealthActivity.this);
                                // Covers every non-empty body without "Success", including server
                                // error text. The body itself is only logged.
                                alertDialogBuilder.setMessage(R.string.retry);
                                alertDialogBuilder.setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                arg0.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();

                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed before anything else, so it closes even
                        // when no message follows.
                        loading.dismiss();
                        Log.e("Volley", error.toString());
                        if (isFinishing()) return;
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyHealthActivity.this);
                        // Every Volley failure, including timeouts after the shared retry policy
                        // is used up, shows the slow-connection message.
                        alertDialogBuilder.setMessage(R.string.slow_internet_connection);
                        alertDialogBuilder.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends all ten values on every upload, with unused params as "". The server
                // therefore always receives the same set of keys.
                Map<String, String>  params = new HashMap<>();
                params.put("key","API_KEY_PLACEHOLDER");
                params.put("req","my_health_insert_update");
                // Falls back to "-1" when no user id has been saved, the same as in fetchHealth.
                params.put("user_id",sharedPreferences.getString("user_id","-1"));
                // The group letter captured when uploadData was called. It matches the "timing"
                // values that fetchHealth reads.
                params.put("timing",timingToSend);
                // Reads the copies made at the start of uploadData, not the staging fields.
                params.put("param_one",p1);
                params.put("param_two",p2);
                params.put("param_three",p3);
                params.put("param_four",p4);
                params.put("date_one",d1);
                params.put("date_two",d2);
                params.put("date_three",d3);
                params.put("date_four",d4);
                params.put("date_five",d5);
                params.put("date_six",d6);

                Log.d("Params---------------",": "+params.toString());
                return params;
            }

        };
        // Uses the same shared retry policy as fetchHealth, so a timed-out upload may be sent
        // again before the error listener runs.
        postRequest.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        // Queued asynchronously. uploadData returns at once, with the progress dialog still
        // showing.
        queue.add(postRequest);

    }


}
