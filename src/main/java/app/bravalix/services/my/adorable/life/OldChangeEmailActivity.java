/*
 * Lets a logged-in user send a new email address to the server and, once it is accepted, clears
 * the stored session and local data and sends the user back to log in. onCreate fills the field
 * from the "KSN_Pref" preferences, or blocks the screen with a dialog leading to LoginActivity
 * when no login is recorded. onClick checks the address format and connectivity, then posts one
 * request on the shared Volley queue. The response listener decides the outcome. The "Success"
 * branch is the only path that changes preferences or the database. The user_id sent and the
 * email_id written come from the same preferences other screens use.
 */
package app.bravalix.services.my.adorable.life;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

public class OldChangeEmailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Singleton helper whose database is rebuilt after a successful change so no data from the old
     * session stays on the device.
     */
    SQLiteDataBaseHelper dataBaseHelper;

    /**
     * Same preferences file as the rest of the app; user_id is read from it when the request body
     * is built.
     */
    SharedPreferences sharedPreferences;
    /**
     * Created here and created again in the success branch before the session keys are rewritten.
     */
    SharedPreferences.Editor prefsEdit;

    TextView submitBtn;

    /**
     * Holds the address being submitted; it is prefilled with the stored email_id when the user is
     * logged in.
     */
    TextInputEditText newEmailET;

    /**
     * Fetched from the shared HTTPRequestQueue on each submission rather than in onCreate.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_change_email);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Routes the toolbar arrow through onBackPressed so it also opens UserActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
        prefsEdit = sharedPreferences.edit();

        dataBaseHelper = SQLiteDataBaseHelper.getInstance(this);

        newEmailET = findViewById(R.id.newEmailET);
        // The field is prefilled only when is_login is true.
        if (sharedPreferences.getBoolean("is_login", false)) {
            newEmailET.setText(sharedPreferences.getString("email_id", null));
        } else {

            // The dialog cannot be cancelled, so the only way out is OK. OK starts LoginActivity
            // without finishing this screen, so this screen is still below it on the back stack.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.not_logged_in);
            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent intent = new Intent(OldChangeEmailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            AlertDialog dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }

        // The submit listener is attached in both branches, so the button also responds while the
        // not-logged-in dialog is up.
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The check runs on the raw text, so an address with leading or trailing spaces is
        // rejected here even though the value sent is trimmed.
        if (!isValidMail(newEmailET.getText().toString())) {
            newEmailET.requestFocus();
            newEmailET.setError(getString(R.string.invalid_email_error));
        } else {
            // Offline is detected before anything is queued; the user only sees a dismissible
            // message.
            if (!HTTPRequestQueue.isOnline(this)) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(R.string.internet_unavailable);
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            } else {
                // Final copy captured by getParams, so later edits to the field don't change what
                // is sent.
                final String newemail = newEmailET.getText().toString().trim();
                // Not cancellable, so input is blocked until one of the two listeners dismisses
                // it.
                final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
                queue = HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
                StringRequest sr = new StringRequest(Request.Method.POST, "https://api.example/android_json2/json_response", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        loading.dismiss();
                        // A null or empty reply only dismisses the progress dialog; nothing else
                        // happens.
                        if (res != null && !res.equals("")) {
                            Log.d("Response->", res);

                            // A substring match, so any reply containing "Success" anywhere is
                            // treated as accepted.
                            if (res.contains("Success")) {
                                // Resets the session: is_login false, user_id "-1", every counter
                                // 0, latest_time and password empty. email_id keeps the newly
                                // entered address.
                                sharedPreferences = getSharedPreferences("KSN_Pref", MODE_PRIVATE);
                                prefsEdit = sharedPreferences.edit();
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

                                prefsEdit.putString("email_id", newEmailET.getText().toString().trim());


                                // commit writes synchronously, so the cleared values are on disk
                                // before the database reset and before LoginActivity starts.
                                prefsEdit.commit();

                                // Passes the writable database to the helper's onUpgrade with old
                                // version 0 and new version 1, then closes the helper.
                                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                dataBaseHelper.onUpgrade(db, 0, 1);
                                dataBaseHelper.close();


                                // OK starts LoginActivity with parent_class set to UserActivity's
                                // class name and finishes this screen, so back from login does not
                                // return here.
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OldChangeEmailActivity.this);
                                dialogBuilder.setMessage(R.string.updation_successful);
                                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(OldChangeEmailActivity.this, LoginActivity.class);
                                        intent.putExtra("parent_class", UserActivity.class.getName());
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                AlertDialog dialog = dialogBuilder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();

                            } else if (res.contains("Mobile number is already exists")) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OldChangeEmailActivity.this);
                                dialogBuilder.setMessage(R.string.user_exists);
                                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = dialogBuilder.create();
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every Volley failure (timeout, no connection, HTTP error status) is
                        // shown as the same slow-connection message.
                        loading.dismiss();
                        Log.e("Volley", volleyError.toString());
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OldChangeEmailActivity.this);
                        dialogBuilder.setMessage(R.string.slow_internet_connection);
                        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = dialogBuilder.create();
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("key", "1234");
                        params.put("req", "update_user_email");
                        params.put("email", newemail);
                        params.put("user_id", sharedPreferences.getString("user_id", "-1"));

                        Log.d("Params---------------", ": " + params.toString());
                        return params;
                    }
                };
                // Uses the app-wide retry policy, so timeouts and retry counts match the other
                // requests.
                sr.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                queue.add(sr);
            }
        }
    }

    //Method to check email format
    private boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; a new UserActivity is then started on
        // top of whatever remains.
        super.onBackPressed();
        Intent intent = new Intent(this, UserActivity.class);
        startActivity(intent);
    }
}
