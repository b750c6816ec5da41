/*
 * Contact-details tab of the business editor, showing name, address, email, phone numbers, website
 * and opening hours from the Model_Business_Details in its arguments and letting the user save
 * changes. The two hour fields are not typed into. Tapping one records which field in flag and
 * opens a MyDialogFragment, whose MyHandler writes the picked hour and minute back. Saving runs
 * validation and packs every field plus the business and user ids into a save_contact_details form
 * map. serverCall posts the map and reports the server's answer in a success or error dialog.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;
import app.bravalix.services.my.adorable.life.model.Model_Profile;
import app.bravalix.services.my.adorable.life.utilty.Alert_validation;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact_DetailsFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    private int position;
    /**
     * Read back from the arguments in onCreate; setUI dereferences it, so newInstance must be
     * given a non-null model.
     */
    private Model_Business_Details MBusiness_Details;
    static SharedPreferences sharedPreferences;
    private EditText b_starttime;
    private EditText b_endtime;
    private static final String DIALOG_TIME = "";
    /**
     * Static, so one value is shared by every instance. Both are set once at class load from
     * Calendar.HOUR (12-hour clock, 0 to 11) and the current minute. Each pick then overwrites
     * them, so a picker opens on the last picked time.
     */
    private static int timeHour = Calendar.getInstance().get(Calendar.HOUR);
    private static int timeMinute = Calendar.getInstance().get(Calendar.MINUTE);


    /**
     * Set to "fromtime" or "totime" just before a picker opens, telling MyHandler which field
     * receives the result; it stays null until a field is tapped.
     */
    private String flag;
    String timeValue;


    /**
     * Arguments go in a Bundle rather than constructor fields so Android can recreate the fragment
     * with them; the model must be Serializable to fit.
     */
    public static Contact_DetailsFragment newInstance(int position, Model_Business_Details Mbusiness_Details) {
        Contact_DetailsFragment f = new Contact_DetailsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putSerializable("ARG_MODEL",Mbusiness_Details);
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

        View rootView = inflater.inflate(R.layout.infulated_contactdetailss,
                container, false);
        // The elevation value is in pixels, not dp.
        ViewCompat.setElevation(rootView, 50);
        // setUI runs before sharedPreferences is assigned below; the preference is only read
        // later, inside the submit click listener.
        setUI(rootView);
        sharedPreferences=getActivity().getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);

        b_starttime = rootView.findViewById(R.id.b_starttime);
        b_endtime = rootView.findViewById(R.id.b_endtime);

        ((EditText) rootView.findViewById(R.id.mobileNoET)).setFocusable(false);

        // With touch focus off the keyboard does not open, so a tap reaches the click listener and
        // opens the picker instead.
        b_starttime.setFocusableInTouchMode(false);
        b_endtime.setFocusableInTouchMode(false);
        b_endtime.setFocusableInTouchMode(false);
        b_starttime.setFocusableInTouchMode(false);
        b_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "fromtime";
                Bundle args = new Bundle();

                // The picker opens on the shared last-picked time.
                args.putInt("time_hour", timeHour);
                args.putInt("time_minute", timeMinute);

                MyDialogFragment myDialogFragment = new MyDialogFragment(new MyHandler());
                myDialogFragment.setArguments(args);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Added by tag to the activity's fragment manager without a container, which is
                // how a dialog fragment is shown.
                ft.add(myDialogFragment, "time_picker");
                ft.commit();
            }
        });

        b_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerFragment();
                flag = "totime";
                Bundle args = new Bundle();

                args.putInt("time_hour", timeHour);
                args.putInt("time_minute", timeMinute);

                MyDialogFragment myDialogFragment = new MyDialogFragment(new MyHandler());
                myDialogFragment.setArguments(args);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(myDialogFragment, "time_picker");
                ft.commit();
            }
        });
        return rootView;
    }

    private void setUI(final View rootView) {
        // When the model holds no profile list, nothing is filled and no submit listener is
        // attached.
        if (MBusiness_Details.getModel_Profile() != null) {
            List<Model_Profile> finalProfilelist = MBusiness_Details.getModel_Profile();

        if (finalProfilelist != null) {
            // Each profile overwrites the same fields and replaces the submit listener, so with
            // several profiles the last one's values and business_id are used.
            for (final Model_Profile singleProfile : finalProfilelist) {
                ((EditText) rootView.findViewById(R.id.b_name)).setText(singleProfile.getBusiness_name());
                ((EditText) rootView.findViewById(R.id.b_adress)).setText(singleProfile.getDetail_address());
                ((EditText) rootView.findViewById(R.id.b_email)).setText(singleProfile.getEmail());
                ((EditText) rootView.findViewById(R.id.mobileNoET)).setText(singleProfile.getMobileno());
                ((EditText) rootView.findViewById(R.id.altMobileNoET)).setText(singleProfile.getMobilenoalt());
                ((EditText) rootView.findViewById(R.id.b_website)).setText(singleProfile.getWebsite());
                try {
                    // time is "start,end" split into the two fields, e.g. "9:30,18:00" puts 9:30
                    // in start and 18:00 in end. Without a comma only the start is filled, and a
                    // null time is caught, leaving both fields as laid out.
                    String[] timeArr = singleProfile.getTime().split(",");
                    if (timeArr != null && timeArr.length != 0) {
                        ((TextView) rootView.findViewById(R.id.b_starttime)).setText(timeArr[0]);
                        if (timeArr.length >= 2) {
                            ((TextView) rootView.findViewById(R.id.b_endtime)).setText(timeArr[1]);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {

                } catch (NullPointerException ex) {

                }
                rootView.findViewById(R.id.submitBTN).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validation(rootView)) {
                            String businessname = ((EditText) rootView.findViewById(R.id.b_name)).getText().toString();
                            String address = ((EditText) rootView.findViewById(R.id.b_adress)).getText().toString();
                            String email = ((EditText) rootView.findViewById(R.id.b_email)).getText().toString();
                            String mobileno = ((EditText) rootView.findViewById(R.id.mobileNoET)).getText().toString();
                            String mobilenoalt = ((EditText) rootView.findViewById(R.id.altMobileNoET)).getText().toString();
                            String website = ((EditText) rootView.findViewById(R.id.b_website)).getText().toString();
                            String time = ((EditText) rootView.findViewById(R.id.b_starttime)).getText().toString();
                            String endtime = ((EditText) rootView.findViewById(R.id.b_endtime)).getText().toString();
                            Map<String, String> data = new HashMap<String, String>();
                            data.put("action", "save_contact_details");
                            data.put("business_name", businessname);
                            data.put("business_address", address);
                            data.put("business_email", email);
                            data.put("business_mobile", mobileno);
                            data.put("alternate_contact", mobilenoalt);
                            data.put("website", website);
                            // Rejoined with a comma so the next load splits it the same way; two
                            // empty fields send just ",".
                            data.put("time", time + "," + endtime);
                            data.put("business_id", singleProfile.getBusiness_id());
                            // Falls back to "-1" when no user id is saved.
                            data.put("user_id", sharedPreferences.getString("user_id", "-1"));

                            serverCall(data);

                        }
                    }
                });
            }
        }


        }
    }

    /**
     * Checks run in order and stop at the first failure, which focuses that field and shows the
     * error on it. Only the name and primary mobile are required. Email is checked only when
     * filled; address, alternate number, website and hours are not checked.
     */
    private boolean validation(View rootView) {

        String businessname = ((EditText) rootView.findViewById(R.id.b_name)).getText().toString();
        String address = ((EditText) rootView.findViewById(R.id.b_adress)).getText().toString();
        String email = ((EditText) rootView.findViewById(R.id.b_email)).getText().toString();
        String mobileno = ((EditText) rootView.findViewById(R.id.mobileNoET)).getText().toString();
        String mobilenoalt = ((EditText) rootView.findViewById(R.id.altMobileNoET)).getText().toString();
        String website = ((EditText) rootView.findViewById(R.id.b_website)).getText().toString();
        String time = ((EditText) rootView.findViewById(R.id.b_starttime)).getText().toString();
        String endtime = ((EditText) rootView.findViewById(R.id.b_endtime)).getText().toString();

        // trim() also rejects a name made only of spaces.
        if (businessname == null || businessname.isEmpty() || businessname.trim().equals("")) {
            (((EditText) rootView.findViewById(R.id.b_name))).requestFocus();
            ((EditText) rootView.findViewById(R.id.b_name)).setError("Enter Business Name");
            return false;
        }


        if (!email.isEmpty() && Alert_validation.isEmailInvalid(email)) {
            (((EditText) rootView.findViewById(R.id.b_email))).requestFocus();
            ((EditText) rootView.findViewById(R.id.b_email)).setError("Enter valid email id");
            return false;
        }
        if (mobileno == null || mobileno.isEmpty() || mobileno.trim().equals("")) {
            (((EditText) rootView.findViewById(R.id.mobileNoET))).requestFocus();
            ((EditText) rootView.findViewById(R.id.mobileNoET)).setError("Enter mobile no");
            return false;
        }
        // Reached only after the empty check, so an empty number gets "Enter mobile no" rather
        // than this message.
        if (!Alert_validation.isValidPhoneNumber(mobileno)) {
            (((EditText) rootView.findViewById(R.id.mobileNoET))).requestFocus();
            ((EditText) rootView.findViewById(R.id.mobileNoET)).setError("Enter valid mobile no");
            return false;
        }

        return true;

    }

    public void serverCall(final Map<String, String> data) {

        final ProgressDialog Loading = ProgressDialog.show(getActivity(), "Processing...", "Please wait...", false, false);
        System.out.println("Send to server " + data);
        StringRequest request = new StringRequest(Request.Method.POST, APP_URL.Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(" Response from business deatils +++  " + response);
                if (response != null && !response.equals("")) {
                    try {
                        final JSONObject json = new JSONObject(response);
                        final JSONObject result = json.getJSONObject("result");


                        // A sucess of "1" means saved; otherwise the server's alert text becomes
                        // the error dialog title. Unparseable JSON is only printed to the log.
                        if (result.getString("sucess").equals("1")) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Sucessfully Updated")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();

                                        }
                                    })
                                    .show();
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(result.getString("alert"))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();

                                        }
                                    })
                                    .show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Loading.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // A network failure only closes the progress dialog; no message is shown.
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
                // The map built by the submit listener becomes the form-encoded POST body.
                return data;
            }

        };


        HTTPRequestQueue.getInstance(getActivity()).getRequestQueue().add(request);
    }


    /**
     * Inner rather than static, so it can reach flag and both time fields. Handler's no-argument
     * constructor binds to the creating thread's Looper; it is created in a click listener, so
     * messages are handled on the main thread.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Stores the pick in the shared statics so the next picker opens there.
            timeHour = bundle.getInt("time_hour");
            timeMinute = bundle.getInt("time_minute");
            if (flag.equals("fromtime")) {
                // Minutes are not zero-padded: hour 9 and minute 5 give "9:5".
                b_starttime.setText(timeHour + ":" + timeMinute);
            } else if (flag.equals("totime")) {
                b_endtime.setText(timeHour + ":" + timeMinute);
            }
        }
    }


}
