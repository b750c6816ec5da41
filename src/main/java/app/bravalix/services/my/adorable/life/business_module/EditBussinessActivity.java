/*
 * Lets a user edit a business profile. Fields are prefilled from a Model_Profile list passed in
 * the launching intent, the location spinners are filled by chained server lookups, and a
 * validated form is posted back as an update_profile request. Every server call goes through
 * sendDetails, which POSTs the given parameter map with Volley and routes the reply by its action
 * value to setState, setCity or setArea, or to the update result dialogs. Choosing a state
 * requests its cities and choosing a city requests its areas, while the selection listeners keep
 * state_id, district_id and area_id current for the submit. A picked or captured photo is held as
 * a bitmap and sent Base64-encoded, and the opening and closing times must pass checktimings
 * before anything is sent.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.UserActivity;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import app.bravalix.services.my.adorable.life.model.Model_Area;
import app.bravalix.services.my.adorable.life.model.Model_District;
import app.bravalix.services.my.adorable.life.model.Model_Packege;
import app.bravalix.services.my.adorable.life.model.Model_Profile;
import app.bravalix.services.my.adorable.life.model.Model_State;
import app.bravalix.services.my.adorable.life.utilty.Alert_validation;
import app.bravalix.services.my.adorable.life.utilty.Utility;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers responses on the main thread, so the network callbacks, spinner listeners and
 * click handlers all read and write these fields from one thread without locking.
 */
public class EditBussinessActivity extends AppCompatActivity{

    /**
     * Filled from the country_name string array resource; the selected entry's text, not an id, is
     * what the submit sends as country.
     */
    ArrayList<String> contryList;
    ArrayAdapter<String> countryAdapter;
    ArrayList<String> stateList;
    ArrayAdapter<String> stateAdapter;
    ArrayAdapter<String> districtAdapter;
    ArrayAdapter<String> areaAdapter;
    /**
     * Only the country spinner is found in getUI; the state, district and area spinners are looked
     * up when their server responses arrive, so they stay null until then.
     */
    Spinner countrySpinner, stateSpinner, districtSpinner, areaSpinner;
    private EditText b_starttime, b_endtime;
    /**
     * Holds "fromtime" or "totime", set by the time field's click handler just before
     * showDialog(0); timePickerListener reads it to decide which field receives the picked time.
     */
    private String flag;
    ImageView imageview;
    private RequestQueue queue;
    ArrayList<String> listPlan;
    ArrayList<String> listpriceid;
    ArrayAdapter<String> planAdapter;
    Spinner spinner_plan;
    RadioGroup radiogroup_register;
    ArrayList<String> districtIdList;
    ArrayList<String> areaIdList;
    ArrayList<String> districtNamesList;
    ArrayList<String> areaNamesList;
    SQLiteDataBaseHelper dataBaseHelper;
    /**
     * Sent as-is with the update, so "0" goes to the server when no selection has been made or
     * after setCity resets district and area.
     */
    String state_id = "0", area_id = "0", district_id = "0";
    /**
     * The submit handler sends the update only while this is null.
     */
    String selectedImageUri = null;
    /**
     * planID follows the plan spinner selection and falls back to "0" when nothing is selected.
     */
    String planID = "0", PlanAmount = "0", userChoosenTask;
    /**
     * Last time string built by the picker, in the hour:minute:00 form described in
     * timePickerListener.
     */
    String timeValue;

    private EditText txt_price;

    /**
     * Request code used when launching UploadImage or UserActivity from editUserImage.
     */
    static final int SEARCH = 10;

    /**
     * The two request codes let onActivityResult tell a camera result (25) from a gallery result
     * (30).
     */
    private int REQUEST_CAMERA = 25, SELECT_FILE = 30;
    private int PERMISSION_ALL = 2;
    String selectFrom = "";

    /**
     * Static, assigned in onCreate; the submit handler reads user_id from it.
     */
    static SharedPreferences sharedPreferences;
    /**
     * The last photo picked or captured; the submit encodes and sends it only when it is non-null.
     */
    private Bitmap mBitmapImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bussiness);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Performs the default back handling and then finishes explicitly so the activity
                // closes from the toolbar arrow.
                onBackPressed();
                finish();
            }
        });

        //get intent values
        setEditTextValues();

        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        // The queue must be assigned before getUI, because getUI immediately calls sendDetails,
        // which adds requests to it; swapping the order would leave the queue null at that point.
        queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);

        // Starts the state and plan requests, wires the country spinner, the time fields and the
        // submit button.
        getUI();

        // Tapping the edit-image label opens the take-photo or choose-from-library chooser.
        findViewById(R.id.txt_editimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }


    /**
     * getUI issues the two startup requests first and then finds the views; this is fine because
     * Volley responses are delivered on the main thread and cannot run until onCreate has
     * returned.
     */
    private void getUI() {

        stateList = new ArrayList<String>();
        // listPlan must exist before setSpinnerPlan runs, since that method clears and refills it.
        listPlan = new ArrayList<String>();

        stateList.add("Model_State");

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "get_states");
        // The states reply is routed to setState, which builds the state spinner and triggers the
        // first cities lookup.
        sendDetails(params);
        System.out.println("Send to srevr+++++++++++++ " + params);

        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("action", "get_business_plans");
        // The action get_business_plans matches no branch in sendDetails' response handler, so its
        // reply is only printed there.
        sendDetails(params2);
        System.out.println("Send to server bussiness plan " + params2);

        spinner_plan = ((Spinner) findViewById(R.id.spinner_plan));
        txt_price = findViewById(R.id.txt_price);
        imageview = findViewById(R.id.imageview);

        countrySpinner = findViewById(R.id.countrySpinner);
        // Copied into an ArrayList so the adapter holds a list it can modify.
        contryList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.country_name)));
        countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, contryList);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);

        b_starttime = findViewById(R.id.b_starttime);
        b_endtime = findViewById(R.id.b_endtime);

        b_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "fromtime";
                // The activity creates the dialog for id 0 through onCreateDialog once and reuses
                // it on later calls, so both time fields share one picker.
                showDialog(0);
            }
        });

        b_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "totime";
                showDialog(0);


            }
        });


        findViewById(R.id.submitBTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is built or sent unless every check in validation passes.
                if (validation()) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "update_profile");
                    // Falls back to "-1" when no user_id has been stored in the preferences.
                    params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                    params.put("business_name", ((EditText) findViewById(R.id.b_name)).getText().toString());
                    params.put("contactno", ((EditText) findViewById(R.id.mobileNoET)).getText().toString());
                    params.put("altcontactno", ((EditText) findViewById(R.id.altMobileNoET)).getText().toString());
                    params.put("email_id", ((EditText) findViewById(R.id.email)).getText().toString());
                    params.put("website", ((EditText) findViewById(R.id.b_website)).getText().toString());
                    params.put("business_address", ((EditText) findViewById(R.id.address)).getText().toString());
                    // Joined with a comma, the same separator setEditTextValues splits on, for
                    // example "9:0:00,18:30:00".
                    params.put("time", b_starttime.getText().toString() + "," + b_endtime.getText().toString());
                    // These ids come from the spinner listeners, or stay at "0" if no matching
                    // selection happened.
                    params.put("state_id", state_id);
                    params.put("area_id",area_id);
                    params.put("country", countrySpinner.getSelectedItem().toString());
                    params.put("district_id", district_id);
                    params.put("about_business", ((EditText) findViewById(R.id.aboutbusiness)).getText().toString());
                    // The image key is omitted entirely when no photo was picked or captured in
                    // this session.
                    if(mBitmapImage != null)
                        params.put("ImagePath", getStringImage(mBitmapImage));

                    System.out.println("Save in Share Preferance " + params);
                    // The full map, including any encoded image, is stored locally under
                    // "registerdata" before the request is made.
                    Constants.savemapInLocal(params, "registerdata", getApplicationContext());

                    // Only sent while selectedImageUri is null; the map was already saved locally
                    // either way.
                    if (selectedImageUri == null)
                        sendDetails(params);

                }
            }
        });

    }

    /**
     * setEditTextValues fills the form from a serialized Model_Profile list in the "Model" extra;
     * with no extra the form stays empty.
     */
    private void setEditTextValues() {
        if (getIntent().getSerializableExtra("Model") != null) {

            // Each profile writes the same fields, so when the list holds more than one entry the
            // last one's values are what remain.
            List<Model_Profile> profileList = (List<Model_Profile>) getIntent().getSerializableExtra("Model");
            for (Model_Profile modelProfile : profileList) {
                ((TextView) findViewById(R.id.b_name)).setText(modelProfile.getBusiness_name());
                ((TextView) findViewById(R.id.b_website)).setText(modelProfile.getWebsite());
                ((TextView) findViewById(R.id.address)).setText(modelProfile.getDetail_address());
                ((TextView) findViewById(R.id.mobileNoET)).setText(modelProfile.getMobileno());
                ((TextView) findViewById(R.id.altMobileNoET)).setText(modelProfile.getMobilenoalt());
                ((TextView) findViewById(R.id.email)).setText(modelProfile.getEmail());

                try {
                    // For "9:0:00,18:30:00" the start field gets "9:0:00" and the end field
                    // "18:30:00"; a value without a comma fills only the start field.
                    String[] str = modelProfile.getTime().split(",");
                    if (str != null && str.length != 0) {
                        ((TextView) findViewById(R.id.b_starttime)).setText(str[0]);
                        if (str.length >= 2)
                            ((TextView) findViewById(R.id.b_endtime)).setText(str[1]);
                    }
                } catch (IndexOutOfBoundsException e) {
                } catch (NullPointerException e) {
                }
                ((TextView) findViewById(R.id.aboutbusiness)).setText(modelProfile.getDetail_info());
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which focuses that field, shows
     * the error on it and returns false. The time order is checked last, so for start "18:0:00"
     * and end "9:0:00" with every other field valid, the error lands on the start field.
     */
    private boolean validation() {
        String b_name = ((EditText) findViewById(R.id.b_name)).getText().toString();
        String b_starttime = this.b_starttime.getText().toString();
        String b_endtime = this.b_endtime.getText().toString();
        String b_web = ((EditText) findViewById(R.id.b_website)).getText().toString();

        String b_email = ((EditText) findViewById(R.id.email)).getText().toString();
        String b_mobileno = ((EditText) findViewById(R.id.mobileNoET)).getText().toString();
        String adrs = ((EditText) findViewById(R.id.address)).getText().toString();
        String abtbus = ((EditText) findViewById(R.id.aboutbusiness)).getText().toString();

        if (b_name == null || b_name.isEmpty() || b_name.trim().equals("")) {
            ((EditText) findViewById(R.id.b_name)).requestFocus();
            ((EditText) findViewById(R.id.b_name)).setError("Enter Business name");
            return false;
        } else if (b_starttime == null || b_starttime.isEmpty() || b_starttime.trim().equals("")) {
            this.b_starttime.requestFocus();
            this.b_starttime.setError("Enter Start Time");
            return false;
        } else if (b_endtime == null || b_endtime.isEmpty() || b_endtime.trim().equals("")) {
            this.b_endtime.requestFocus();
            this.b_endtime.setError("Enter End Time");
            return false;
        } else if (b_web == null && b_web.isEmpty() && b_web.trim().equals("")) {
            ((EditText) findViewById(R.id.b_website)).requestFocus();
            ((EditText) findViewById(R.id.b_website)).setError("Enter Website");
            return false;
        } else if (b_email == null || b_email.isEmpty() || b_email.trim().equals("")) {
            ((EditText) findViewById(R.id.email)).requestFocus();
            ((EditText) findViewById(R.id.email)).setError("Enter email id");
            return false;
        } else if (Alert_validation.isEmailInvalid(b_email)) {
            ((EditText) findViewById(R.id.email)).requestFocus();
            ((EditText) findViewById(R.id.email)).setError("Enter valid email id");
            return false;
        } else if (b_mobileno == null || b_mobileno.isEmpty() || b_mobileno.trim().equals("")) {
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Enter mobile no");
            return false;
        } else if (!Alert_validation.isValidPhoneNumber(b_mobileno)) {
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Enter valid mobile no");
            return false;
        }else if (countrySpinner == null || countrySpinner.getSelectedItem() == null || countrySpinner.getSelectedItem().toString().equals("")) {
            ((EditText) findViewById(R.id.mobileNoET)).requestFocus();
            ((EditText) findViewById(R.id.mobileNoET)).setError("Select Country");
            return false;
        } else if (adrs == null || adrs.isEmpty() || adrs.trim().equals("")) {
            ((EditText) findViewById(R.id.address)).requestFocus();
            ((EditText) findViewById(R.id.address)).setError("Enter Address");
            return false;
        } else if (abtbus == null || abtbus.isEmpty() || abtbus.trim().equals("")) {
            ((EditText) findViewById(R.id.aboutbusiness)).requestFocus();
            ((EditText) findViewById(R.id.aboutbusiness)).setError("Enter About Business");
            return false;
        } else if (!checktimings(b_starttime, b_endtime)) {
            this.b_starttime.requestFocus();
            this.b_starttime.setError("Enter Valid Time start is greather then end time");
            return false;
        }
        return true;
    }

    /**
     * Shows a full-width, centred dialog offering gallery or camera; each choice dismisses the
     * dialog first and continues only if Utility.checkPermission returns true.
     */
    private void editUserImage() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_image_dialog);


        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so only width, height and gravity change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);


        dialog.show();


        LinearLayout galleryLayout = dialog.findViewById(R.id.galleryLayout);
        LinearLayout cameraLayout = dialog.findViewById(R.id.cameraLayout);
        Button cancel = dialog.findViewById(R.id.cancel);
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Utility.checkPermission(EditBussinessActivity.this)) {
                    selectFrom = "gallery";
                    Intent uploadImageINT = new Intent(EditBussinessActivity.this, UploadImage.class);
                    uploadImageINT.putExtra("selectFrom", "gallery");
                    // The result comes back with request code SEARCH, which onActivityResult does
                    // not pass to either image handler.
                    startActivityForResult(uploadImageINT, SEARCH);
                }
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Utility.checkPermission(EditBussinessActivity.this)) {
                    selectFrom = "camera";
                    Intent uploadImageINT = new Intent(EditBussinessActivity.this, UserActivity.class);
                    uploadImageINT.putExtra("selectFrom", "camera");
                    startActivityForResult(uploadImageINT, SEARCH);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each choice is matched by comparing its label text, so the labels in items and the strings
     * in the branches must stay identical.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditBussinessActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    // Only the library choice records userChoosenTask.
                    userChoosenTask ="Choose from Library";
                    galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * No output Uri is supplied, so the camera app returns a small thumbnail bitmap in the "data"
     * extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Asks for any image type through ACTION_GET_CONTENT, wrapped in a chooser titled "Select
     * File".
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Cancelled results are ignored; code 30 goes to the gallery handler, 25 to the camera
     * handler, and any other code, such as SEARCH, is not acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                // Decodes the image at the returned content Uri at full size; if reading fails,
                // the previous bitmap and preview stay as they were.
                mBitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imageview.setImageBitmap(mBitmapImage);
                imageview.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail the camera app placed in the "data" extra and shows it in the
        // preview.
        mBitmapImage = (Bitmap) data.getExtras().get("data");
        imageview.setVisibility(View.VISIBLE);
        imageview.setImageBitmap(mBitmapImage);
    }

    /**
     * Compresses to JPEG at quality 50 in memory and Base64-encodes the bytes; Base64.DEFAULT
     * inserts a line break every 76 output characters, so the returned string spans several lines.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * One POST per call to the URL from APP_URL, with params as the form body. A progress dialog
     * is shown only for update_profile; for the lookup actions it is created and titled but never
     * shown. The reply is routed by the action value, so every caller must put an action key in
     * params.
     */
    public void sendDetails(final Map<String, String> params) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setCancelable(false);
        // Every caller in this class sets action, so the lookup here always finds a value.
        if (params.get("action").equals("update_profile")) {
            pDialog.setTitleText("Updating Profile...");
            pDialog.show();
        } else {
            pDialog.setTitleText("Loading Details...");
        }
        final String URL = new APP_URL().Url;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed first, whatever the reply holds.
                        pDialog.dismiss();

                        System.out.println("Response++++++++++++ " + response);
                        // An empty or null reply is only logged, so a lookup that returns nothing
                        // leaves its spinner unchanged.
                        if (response != null && !response.equals("")) {
                            try {
                                // Responses whose action matches none of these branches are only
                                // printed.
                                if (params.get("action").equals("get_states")) {
                                    setState(response);
                                } else if (params.get("action").equals("get_cities")) {
                                    setCity(response);
                                } else if (params.get("action").equals("get_area")) {
                                    System.out.println("Response++++++++++++ action--get_area " + response);
                                    setArea(response);
                                } else if (params.get("action").equals("update_profile")) {
                                    JSONObject resutl_jsonObject = new JSONObject(response);

                                    // The server reports the outcome under result.sucess, spelled
                                    // as here; "1" means the update was accepted.
                                    if (resutl_jsonObject.getJSONObject("result").getString("sucess").equals("1")) {
                                        SweetAlertDialog pDialog = new SweetAlertDialog(EditBussinessActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Profile Update Successfuly!")
                                                .setContentText("")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                        // The activity closes only after the user confirms
                                                        // the success dialog.
                                                        finish();
                                                    }
                                                });
                                        pDialog.show();

                                    } else {
                                        SweetAlertDialog pDialog = new SweetAlertDialog(EditBussinessActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Updateing Failed!")
                                                .setContentText(resutl_jsonObject.getJSONObject("result").getString("alert"))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                });
                                        pDialog.show();
                                        // The server's alert text is shown both in the error
                                        // dialog and as a toast.
                                        Toast.makeText(EditBussinessActivity.this, resutl_jsonObject.getJSONObject("result").getString("alert"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (params.get("action").equals("update_profile"))
                                    Toast.makeText(EditBussinessActivity.this, "Updateing Failed!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("Response :", "No Data");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A network failure dismisses the progress dialog, and a failed profile
                        // update is reported to the user.
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // A network error on a lookup only dismisses the dialog, with no message
                        // to the user.
                        if (params.get("action").equals("update_profile"))
                            Toast.makeText(EditBussinessActivity.this, "Updateing Failed!", Toast.LENGTH_SHORT).show();
                    }
                }){

            // These overrides only call the superclass; what changes the request is getParams
            // below.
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
                // Returns the map object the caller passed, so the form body holds exactly the
                // keys the caller put into it.
                return params;
            }
        };
        // Queuing is asynchronous; the listeners above run later on the main thread.
        queue.add(stringRequest);
    }

    // Set state to add in country
    private void setState(String responseResult) throws JSONException {
        // setState parses result.states into Model_State objects and shows their names in the
        // state spinner in server order, so spinner position i matches finalState_list.get(i). If
        // no states key is present, it reads result.alert, which throws a JSONException when that
        // key is also missing.
        final JSONObject resutl_jsonObject = new JSONObject(responseResult);

        if (resutl_jsonObject.has("result")) {

            if (resutl_jsonObject.getJSONObject("result").has("states")) {
                final GsonBuilder builder = new GsonBuilder();
                // Gson is built with a date format so any Date fields in the model parse from that
                // pattern.
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();

                List<Model_State> listState = new ArrayList<>();
                List<String> stringList = new ArrayList<String>();
                List<Model_State> finalState_list = Arrays.asList(gson.fromJson(resutl_jsonObject.getJSONObject("result").getJSONArray("states").toString(), Model_State[].class));

                for (Model_State modelState : finalState_list){
                    if(!modelState.getState_name().equals(null))
                        stringList.add(modelState.getState_name());
                    else
                        stringList.add("null");
                }
                stateSpinner = ((Spinner) findViewById(R.id.stateSpinner));
                stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        stringList);
                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stateSpinner.setAdapter(stateAdapter);
                // A spinner reports its initial selection once the adapter is set, so the first
                // state's cities are requested without user action; each later choice updates
                // state_id and sends a fresh get_cities request.
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        state_id = finalState_list.get(i).getState_id();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "get_cities");
                        params.put("state_id", finalState_list.get(i).getState_id());
                        sendDetails(params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } else if (resutl_jsonObject.getJSONObject("result").getString("alert").equals("No records found")) {
                // "No records found" only shows a toast; the old spinner contents and state_id are
                // kept.
                Toast.makeText(EditBussinessActivity.this, "No state Found", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // set districts to add in state
    private void setCity(String responseResult) throws JSONException {
        // setCity parses result.cities into Model_District objects and shows their names in the
        // city spinner, keeping server order so positions line up with the list used by the
        // listener.
        final JSONObject resutl_jsonObject = new JSONObject(responseResult);
        if (resutl_jsonObject.has("result")) {
            if (resutl_jsonObject.getJSONObject("result").has("cities")) {
                final GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();
                List<Model_District> listDistricts = new ArrayList<>();
                List<String> stringList = new ArrayList<String>();
                List<Model_District> finalState_list = Arrays.asList(gson.fromJson(resutl_jsonObject.getJSONObject("result").getJSONArray("cities").toString(), Model_District[].class));

                for (Model_District modelDistrict : finalState_list)
                    stringList.add(modelDistrict.getDistrict_name());

                districtSpinner = ((Spinner) findViewById(R.id.citySpinner));
                districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        stringList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                districtSpinner.setAdapter(districtAdapter);
                // A modifiable copy for the listener to index by spinner position.
                final List<Model_District> modelDistrictFinalList = new ArrayList<>(finalState_list);
                districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The district id is sent to the server under the key city_id, not
                        // district_id.
                        district_id = modelDistrictFinalList.get(i).getDistrict_id();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "get_area");
                        params.put("city_id", modelDistrictFinalList.get(i).getDistrict_id());
                        System.out.println("Send to server++++++++ " + params);
                        sendDetails(params);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } else if (resutl_jsonObject.getJSONObject("result").getString("alert").equals("No records found")) {
                // Resets both ids so the next submit does not carry a district or area from a
                // previously chosen state.
                district_id = "0";
                area_id = "0";
                Toast.makeText(EditBussinessActivity.this, "No City Found", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(EditBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
        }
    }
    // Set area to add in districts

    private void setArea(String responseResult) throws JSONException {
        // setArea parses result.area into Model_Area objects for the area spinner, the last step
        // of the state, city and area chain.
        final JSONObject resutl_jsonObject = new JSONObject(responseResult);
        if (resutl_jsonObject.has("result")) {
            if (resutl_jsonObject.getJSONObject("result").has("area")) {
                final GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                final Gson gson = builder.create();
                List<Model_Area> listArea = new ArrayList<>();
                List<String> stringList = new ArrayList<String>();
                List<Model_Area> finalState_list = Arrays.asList(gson.fromJson(resutl_jsonObject.getJSONObject("result").getJSONArray("area").toString(), Model_Area[].class));

                for (Model_Area modelArea : finalState_list) {
                    if (!(modelArea.getArea_name().equals(null)))
                        stringList.add(modelArea.getArea_name());
                    else
                        stringList.add("null");
                }

                areaSpinner = ((Spinner) findViewById(R.id.areaSpinner));
                areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        stringList);
                areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                areaSpinner.setAdapter(areaAdapter);
                areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing an area only records its id; no further request follows.
                        area_id = finalState_list.get(i).getArea_id();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } else if (!resutl_jsonObject.getJSONObject("result").getString("alert").equals("No records found")) {
                Toast.makeText(EditBussinessActivity.this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //reponse from getbussiness plan
    private void responsePlan(String str) {
        // responsePlan acts only when result.sucess is "1". It fills the plan spinner from the
        // parsed list and then swaps the spinner's list whenever the radio selection changes,
        // choosing by the checked button's label.
        if (str != null && !str.equals("")) {
            try {
                JSONObject resutl_jsonObject = new JSONObject(str);
                if (resutl_jsonObject.getJSONObject("result").getString("sucess").equals("1")) {
                    //build gson to parse data
                    final GsonBuilder builder = new GsonBuilder();
                    builder.setDateFormat("M/d/yy hh:mm a");
                    final Gson gson = builder.create();
                    //inishialise list for model
                    List<Model_Packege> packege_listBusiness = new ArrayList<>();
                    List<Model_Packege> packege_listService = new ArrayList<>();
                    //getting data to List using gson
                    packege_listBusiness = Arrays.asList(gson.fromJson(resutl_jsonObject.getJSONObject("result").getJSONArray("business").toString(), Model_Packege[].class));
                    packege_listService = Arrays.asList(gson.fromJson(resutl_jsonObject.getJSONObject("result").getJSONArray("business").toString(), Model_Packege[].class));
                    //creating new list of ayaraylist
                    final List<Model_Packege> finalListBusiness = new ArrayList<>(packege_listBusiness);
                    // Copies into modifiable lists that the radio listener captures and keeps for
                    // later swaps.
                    final List<Model_Packege> finalListService = new ArrayList<>(packege_listService);

                    // Fills the plan spinner before any radio change happens.
                    setSpinnerPlan(finalListBusiness);

                    //onChange listerner for the spinner plan
                    radiogroup_register.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                            RadioButton radioButton = findViewById(radiogroup_register.getCheckedRadioButtonId());
                            Toast.makeText(EditBussinessActivity.this,
                                    radioButton.getText(),
                                    Toast.LENGTH_SHORT).show();
                            // Compared by the button's label text, so the label in the layout must
                            // match this string exactly.
                            if (radioButton.getText().toString().equals("Service Provider")) {
                                setSpinnerPlan(finalListBusiness);
                            } else {
                                setSpinnerPlan(finalListService);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //data set to spiner and deafulat set to 0 index
    private void setSpinnerPlan(final List<Model_Packege> list) {
        // Reuses the listPlan list created in getUI, clearing and refilling it, then sets a new
        // adapter over it.
        listPlan.clear();
        for (Model_Packege l : list) {
            listPlan.add(l.getPlan());
        }
        planAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                listPlan);
        planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_plan.setAdapter(planAdapter);
        // The listener captures the list passed in, so spinner position i maps to list.get(i); the
        // initial selection at index 0 fills the price field and planID from the first plan.
        spinner_plan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                txt_price.setText(list.get(i).getPrice());
                planID = list.get(i).getBusiness_plan_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, the plan falls back to "0" and the price field is
                // cleared.
                planID = "0";
                txt_price.setText("");
            }
        });
    }

    // for enter time in edittext on click listerner
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {

        // The id is not checked; the picker opens at the current time when first created. Because
        // the activity reuses this dialog on later showDialog(0) calls, later openings show the
        // last picked time instead. The false argument gives a 12-hour display, though the stored
        // value is built in 24-hour form.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        return new TimePickerDialog(EditBussinessActivity.this, timePickerListener, hour, minute, false);
    }

    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    // The hour is kept in 24-hour form and the minute is not zero-padded. For
                    // example, 15:05 becomes "15:5:00", 12:30 stays "12:30:00", and 00:07 becomes "0:7:00".
                    // Whatever this builds is exactly what checktimings later parses.
                    timeValue = selectedHour + ":" + selectedMinute + ":" + "00";

                    // Any flag other than "fromtime" writes to the end field.
                    if (flag.equals("fromtime")) {
                        b_starttime.setText(timeValue);
                    } else {
                        b_endtime.setText(timeValue);
                    }

                    System.out.println("Select Time: " + timeValue);
                }
            };

    /**
     * Parses both strings with "HH:mm"; parse(String) reads only the leading part and ignores the
     * rest, so "15:5:00" becomes 15:05. Both dates fall on the same day, and before is strict, so
     * "9:0:00" against "17:30:00" returns true, equal times such as "12:30:00" and "12:30:00"
     * return false, and text that cannot be parsed, such as an empty string, also returns false.
     */
    private boolean checktimings(String operationTiming, String operationTimingClosing) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date dt1 = null;
        try {
            dt1 = sdf.parse(operationTiming);
            Date dt2 = sdf.parse(operationTimingClosing);
            if (dt1.before(dt2)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * generatePIN returns a short numeric string made of a leading digit followed by a number from
     * 0 to 999.
     */
    public String generatePIN() {
        SecureRandom random = new SecureRandom();
        String pinno = "";
        double rand = random.nextDouble();
        // The random value lies in [0,1), so r lies in [1,10) and truncates to a digit from 1 to
        // 9, never a leading zero.
        double r = rand * 9;
        r = r + 1;
        //get the first enrdom number
        int rannumber = (int) r;
        pinno += rannumber;
        rand = random.nextDouble();
        // Truncates to 0 to 999 with no padding, so the result is 2 to 4 digits long; for example
        // 0.52 then 0.0073 give 5 and 7, returning "57".
        r = rand * 1000;
        int rannumber2 = (int) r;
        pinno += rannumber2;
        return pinno;
    }
}
