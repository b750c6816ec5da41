/*
 * Checks the entered e-mail address and the connection, then posts req=forgot_password with that
 * address. A single non-cancellable dialog reports the outcome. Only an exact Success answer sends
 * the user back to LoginActivity; any other answer or a failure keeps the form open. Back from
 * this screen always opens LoginActivity and finishes this one.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

/** Asks the backend to mail a new password to the registered e-mail address; the user then logs in with it. */
public class ForgotPasswordActivity extends AppCompatActivity {
    TextInputEditText emailET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.forgot_password);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        emailET = findViewById(R.id.emailET);
        findViewById(R.id.submitBtn).setOnClickListener(v -> {
            final String email = emailET.getText().toString().trim();
            // The address is trimmed first, and an invalid one only marks the field; no request is
            // made.
            if (!Constants.isValidMail(email)) {
                emailET.setError(getString(R.string.invalid_email_error));
            } else if (!HTTPRequestQueue.isOnline(this)) {
                show(R.string.internet_unavailable, false);
            } else {
                StringRequest request = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response",
                        response -> {
                            Log.d("Response->", response);
                            // This is an exact comparison: only a response of exactly Success
                            // counts, and any other text is reported as a wrong address.
                            show(response.equals("Success") ? R.string.new_password_sent : R.string.wrong_mail, response.equals("Success"));
                        },
                        error -> show(R.string.slow_internet_connection, false)) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("key", "YOUR_API_KEY");
                        params.put("req", "forgot_password");
                        params.put("email", email);
                        return params;
                    }
                };
                request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
                HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue().add(request);
            }
        });
    }

    /**
     * Shows message in a dialog that only OK closes. When backToLogin is true, OK also leaves for
     * LoginActivity through onBackPressed.
     */
    private void show(int message, boolean backToLogin) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (backToLogin) onBackPressed();
                }).show();
    }

    @Override
    public void onBackPressed() {
        // super is not called: instead of returning to the previous screen, back always starts
        // LoginActivity and closes this one.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
