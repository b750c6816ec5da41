/*
 * Shows and edits one business's profile inside a host screen: the about text, the GST number, the
 * profile and banner images, and a set of category checkboxes. The business model comes in through
 * newInstance's arguments. setUI fills the fields from each profile entry, wires the buttons, and
 * asks the server for the category list. Every request goes through serverCall. serverCall sends
 * the get_category_list reply to Response_Category, which builds the checkboxes. Every other
 * action's reply only shows a result dialog. Image picking spans selectImage, the activity result
 * and onActivityResult, with img_flag deciding which slot the returned bitmap fills.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;
import app.bravalix.services.my.adorable.life.model.Model_Categories;
import app.bravalix.services.my.adorable.life.model.Model_Category;
import app.bravalix.services.my.adorable.life.model.Model_Profile;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutBusinessFragment extends Fragment {
    private static final String ARG_POSITION = "position";


    private int position;
    View rootView;
   /**
    * The field is static, so every instance shares it. It is assigned in onCreateView after setUI
    * has run, which is fine because it is only read inside click handlers.
    */
   static SharedPreferences sharedPreferences;

    private ImageView img_profile;
    private ImageView img_banner_profile;
    private Bitmap mBitmapImage_banner;
    private Bitmap mBitmapImage_profile;
    /**
     * Records which slot the next picked image fills: "1" is the profile image, and any other
     * value, including the initial "", is the banner.
     */
    private String img_flag;
    /**
     * These two request codes let onActivityResult tell a camera result from a gallery result.
     */
    private int REQUEST_CAMERA = 25;
    private int SELECT_FILE = 30;
    /**
     * Holds the ids of the checked categories as Integers. It is rebuilt in Response_Category and
     * sent as a joined list by the category submit button.
     */
    ArrayList<Integer> CatergoryListt;

    private Model_Business_Details MBusiness_Details;
    String userChoosenTask;

    private int PERMISSION_ALL = 2;
    ImageView imageview;
    String timeValue;
    private String BusinessType;

    TextView textView;
    public AboutBusinessFragment() {
        // Required empty public constructor
    }

    /**
     * The model must be Serializable to go into the Bundle. onCreate reads both arguments back, so
     * the fragment must be created through this factory or getArguments() is null.
     */
    public static AboutBusinessFragment newInstance(int position, Model_Business_Details model_business_details) {
        AboutBusinessFragment f = new AboutBusinessFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putSerializable("ARG_MODEL", model_business_details);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        MBusiness_Details = (Model_Business_Details) getArguments().getSerializable("ARG_MODEL");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.infulated_aboutbusinessfragment, container, false);

        // setUI must run after inflation because it looks up every view through rootView.
        setUI();
        ViewCompat.setElevation(rootView, 50);
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getActivity().getSharedPreferences("KSN_Pref", 0);

        return rootView;
    }

    private void setUI() {
        img_profile = rootView.findViewById(R.id.img_profile);
        img_banner_profile = rootView.findViewById(R.id.img_banner_profile);
        // Each profile entry rebinds the same views and buttons. With several entries, the last
        // one's text, images and business_id stay bound, and one category request is sent per
        // entry.
        if (MBusiness_Details.getModel_Profile() != null) {
            List<Model_Profile> aboutBusinessList = MBusiness_Details.getModel_Profile();
            if (aboutBusinessList != null) {
                for (final Model_Profile model : aboutBusinessList) {
                    EditText txt_about_business = rootView.findViewById(R.id.txt_aboutBusiness);
                    txt_about_business.setText(model.getDetail_info());

                    EditText txt_gst_no = rootView.findViewById(R.id.txt_gstno);
                    txt_gst_no.setText(model.getGst_no());
                    // Picasso loads the remote image asynchronously into the view.
                    Picasso.with(getActivity()).load(model.getBusiness_photo()).into(img_profile);
                    Picasso.with(getActivity()).load(model.getBusiness_banner_photo()).into(img_banner_profile);
                    setImages(rootView, model);
                    BusinessType = model.getBusiness_type();
                    System.out.println("Business Caterory++++ " + BusinessType);
                    // This request carries no user or business id. Its reply is routed to
                    // Response_Category by the action check in serverCall.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "get_category_list");
                    serverCall(params);

                    // Button Click
                    View btn_Babout = rootView.findViewById(R.id.btn_Babout);
                    btn_Babout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String about_business = ((EditText) rootView.findViewById(R.id.txt_aboutBusiness)).getText().toString();
                            // getText().toString() never returns null, so the empty check alone
                            // blocks sending blank text.
                            if (about_business != null && !about_business.isEmpty()) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("action", "save_about_business");
                                params.put("about_business", about_business);
                                params.put("business_id", model.getBusiness_id());
                                // When no user_id has been stored, "-1" is sent.
                                params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                                serverCall(params);

                            } else {
                                Toast.makeText(getActivity(), "Enter Info", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Button Click
                    View btn_gst_no = rootView.findViewById(R.id.btn_gstno);
                    btn_gst_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String gst_no = ((EditText) rootView.findViewById(R.id.txt_gstno)).getText().toString();
                            if (gst_no != null && !gst_no.isEmpty()) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("action", "add_gst_no");
                                params.put("gst_no", gst_no);
                                params.put("business_id", model.getBusiness_id());
                                params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                                serverCall(params);

                            } else {
                                Toast.makeText(getActivity(), "Enter GstNo", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    View btn_category_submit = rootView.findViewById(R.id.btn_Csubmit);
                    btn_category_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String about_business = ((EditText) rootView.findViewById(R.id.txt_aboutBusiness)).getText().toString();
                            if (CatergoryListt != null && CatergoryListt.size() > 0) {
                                // The ids are joined with a comma and space. For example, [3, 7]
                                // becomes "3, 7".
                                String catlsit = TextUtils.join(", ", CatergoryListt);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("action", "save_business_cat");
                                params.put("business_cat", catlsit);
                                params.put("business_id", model.getBusiness_id());
                                params.put("user_id", sharedPreferences.getString("user_id", "-1"));


                                System.out.println("Send To server " + params);
                                serverCall(params);

                            } else {
                                Toast.makeText(getActivity(), "Select altest one category", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        }
    }

    private void setImages(View rootView, final Model_Profile model) {
        // The flag is reset whenever the handlers are wired, and each attach button sets it again
        // just before opening the picker.
        img_flag = "";
        rootView.findViewById(R.id.btn_imgupload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing image is sent as the literal string "null". At least one of the two
                // bitmaps must be chosen, or only the toast is shown.
                String img_Profile = "null";
                String img_Banner = "null";
                if (mBitmapImage_banner != null || mBitmapImage_profile != null) {

                    if (mBitmapImage_profile != null)
                        img_Profile = getStringImage(mBitmapImage_profile);
                    if (mBitmapImage_banner != null)
                        img_Banner = getStringImage(mBitmapImage_banner);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "add_profile_banner_image");
                    params.put("business_id", model.getBusiness_id());
                    params.put("profile_img", img_Profile);
                    params.put("banner_img", img_Banner);
                    params.put("user_id", sharedPreferences.getString("user_id", "-1"));
                    serverCall(params);
                    System.out.println("Send to server " + params);

                } else {
                    Toast.makeText(getActivity(), "Select Images", Toast.LENGTH_SHORT).show();
                }


            }
        });

        rootView.findViewById(R.id.txt_profile_attchemnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the picker opens because the result arrives later in
                // onActivityResult, which reads it to choose the slot.
                img_flag = "1";
                selectImage();
            }
        });

        rootView.findViewById(R.id.txt_banner_attchemnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_flag = "2";
                selectImage();
            }
        });

    }

    public void serverCall(final Map<String, String> params) {
        // The dialog is indeterminate=false and cancelable=false, so the user cannot dismiss it.
        // It is closed only in the response or error listener.
        final ProgressDialog Loading = ProgressDialog.show(getActivity(), "Processing...", "Please wait...", false, false);
        System.out.println("Send to server " + params);
        StringRequest request = new StringRequest(Request.Method.POST, APP_URL.Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(" Response from business deatils +++  " + response);

                        // An empty or null body skips all parsing and just closes the dialog.
                        if (response != null && !response.equals("")) {
                            JSONObject jobject = null;
                            try {
                                jobject = new JSONObject(response);
                                JSONObject result = jobject.getJSONObject("result");
                                // The server marks success with the key "sucess" inside "result",
                                // and only the string "1" counts as success.
                                String SucessResponce = result.getString("sucess");

                                if (SucessResponce.equals("1")) {

                                    // Only the category-list action uses the reply's data. Every
                                    // save action just shows the success dialog.
                                    if (params.get("action").equals("get_category_list")) {
                                        Response_Category(response);
                                    } else {
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Sucessfully Updated").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        }).show();


                                    }
                                } else {
                                    // On failure, the server's "alert" text becomes the dialog
                                    // title. If "alert" is missing, getString throws a
                                    // JSONException and the catch below shows the toast.
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText(result.getString("alert")).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    }).show();
                                }
                            } catch (JSONException e) {
                                // On a parse failure the exception is logged, the user is told,
                                // and control falls through to dismiss the dialog.
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Invalid response from server", Toast.LENGTH_SHORT).show();
                            }
                        }
                        Loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors close the dialog and tell the user the request
                        // failed.
                        Loading.dismiss();
                        Toast.makeText(getActivity(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {

            // These three overrides only call the superclass, so Volley's default behaviour
            // applies.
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

            // Volley form-encodes the map returned here as the POST body, so every action's
            // parameters travel as form fields.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // All calls share the app's request queue.
        HTTPRequestQueue.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Any JSONException thrown here, such as a missing "business" or "service" array, propagates
     * to serverCall's catch.
     */
    private void Response_Category(String response) throws JSONException {
        // The selection list is recreated on each call, so only ids pre-checked in this pass are
        // kept.
        CatergoryListt = new ArrayList<>();
        JSONObject object = new JSONObject(response);
        List<Model_Category> User_business_Category = null, User_Service_Category = null;
        Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
        List<String> Business_catid_List = new ArrayList<String>();
        List<String> Service_catid_List = new ArrayList<String>();
        // Gson maps the JSON array into Model_Category objects. Arrays.asList wraps them in a
        // fixed-size list.
        User_business_Category = Arrays.asList(gson.fromJson(object.getJSONObject("result").getJSONArray("business").toString(), Model_Category[].class));
        User_Service_Category = Arrays.asList(gson.fromJson(object.getJSONObject("result").getJSONArray("service").toString(), Model_Category[].class));
        System.out.println("SizeBusiness +" + User_business_Category.size());
        System.out.println("SizeSerivce +" + User_Service_Category.size());
// CheckBox:-  /////////////////////////////
        LinearLayout linearLayout = rootView.findViewById(R.id.linear_Bcategories);
        // These are the categories the business already has. They decide which checkboxes start
        // checked.
        List<Model_Categories> smodel_Categories = MBusiness_Details.getModel_Categories();
        System.out.println("Business Caterory++++ " + BusinessType);

        // Only the exact value "Business" selects the business list. Any other value uses the
        // service list.
        if (BusinessType.equals("Business")) {
            for (final Model_Category category : User_business_Category) {
                final CheckBox cb = new CheckBox(getActivity());
                // The checkbox view id is the numeric category id, which is later read back with
                // getId() to fill CatergoryListt. A non-numeric id makes parseInt throw
                // NumberFormatException, which the JSONException catch in serverCall does not
                // handle.
                cb.setId(Integer.parseInt(category.getBusi_ser_cat_id()));
                cb.setText(category.getCat_name());
                linearLayout.addView(cb);

                if (smodel_Categories != null) {
                    for (final Model_Categories categories : smodel_Categories) {
                        // Saved categories are matched to offered ones by name, not id. A name
                        // that appears twice in the saved list adds the id twice.
                        if (categories.getCat_name().equals(category.getCat_name())) {
                            cb.setChecked(true);
                            CatergoryListt.add(cb.getId());
                        }
                    }
                }

                // The listener is attached after the pre-check, so setChecked(true) above does not
                // fire it and add the id a second time.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (compoundButton.isChecked()) {
                            if (cb.isChecked()) {
                                CatergoryListt.add(cb.getId());
                            } else if (CatergoryListt != null && CatergoryListt.contains(cb.getId())) {
                                CatergoryListt.remove(cb.getId());
                            }
                        } else {
                            // The Integer cast selects List.remove(Object), removing the id value
                            // rather than the element at that index. For example, id 7 in [3, 7]
                            // leaves [3].
                            CatergoryListt.remove((Integer) cb.getId());
                        }

                    }
                });
                System.out.println("Size of the Listalex Morgan  " + CatergoryListt.size());
            }

        } else {
            // The service branch does the same as the business branch, but over the service
            // categories.
            for (final Model_Category category : User_Service_Category) {
                final CheckBox cb = new CheckBox(getActivity());
                cb.setId(Integer.parseInt(category.getBusi_ser_cat_id()));
                cb.setText(category.getCat_name());
                linearLayout.addView(cb);

                if (smodel_Categories != null) {
                    for (final Model_Categories categories : smodel_Categories) {
                        if (categories.getCat_name().equals(category.getCat_name())) {
                            cb.setChecked(true);
                            CatergoryListt.add(cb.getId());
                        }
                    }
                }

                // This listener is attached after the pre-check for the same reason as in the
                // business branch, so a pre-checked id is not added twice.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (compoundButton.isChecked()) {
                            if (cb.isChecked()) {
                                CatergoryListt.add(cb.getId());
                            } else if (CatergoryListt != null && CatergoryListt.contains(cb.getId())) {
                                CatergoryListt.remove(cb.getId());
                            }
                        } else {
                            // The Integer cast again removes by value, not by position.
                            CatergoryListt.remove((Integer) cb.getId());
                        }


                    }
                });
            }
            //////////Check Box End/////////
        }


    }

    /**
     * Items are matched by their label text, so changing a label here also requires changing the
     * matching equals checks below.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";

                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail in the result's
        // "data" extra, which onCaptureImageResult reads.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so the previously chosen bitmap stays in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                // The decoded bitmap is both shown in the view and kept in a field, so the upload
                // button can encode it later.
                if (img_flag.equals("1")) {
                    img_profile.setImageBitmap(bm);
                    mBitmapImage_profile = bm;
                } else {
                    img_banner_profile.setImageBitmap(bm);
                    mBitmapImage_banner = bm;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void onCaptureImageResult(Intent data) {
        // The thumbnail bitmap fills the slot chosen by img_flag, the same way as a gallery pick.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        if (img_flag.equals("1")) {
            img_profile.setImageBitmap(thumbnail);
            mBitmapImage_profile = thumbnail;
        } else {
            img_banner_profile.setImageBitmap(thumbnail);
            mBitmapImage_banner = thumbnail;
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and returns the bytes as Base64 text for the
     * form field.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and those line breaks are sent as part
        // of the field value.
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        System.out.println("Image______ " + encodedImage);
        return encodedImage;
    }

}
