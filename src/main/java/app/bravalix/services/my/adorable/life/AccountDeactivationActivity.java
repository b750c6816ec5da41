/*
 * Shows one button that asks for confirmation, then posts req=deactivate_account with the stored
 * user id. A response containing Success shows a done message whose OK button logs the user out.
 * Any other response shows a retry message, and a network error shows a slow-connection message.
 */
package app.bravalix.services.my.adorable.life;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Deactivates the logged-in account after a confirmation, then logs out; login then answers status Deactive. */
public class AccountDeactivationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_deactivation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.deactivate_account);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The request is sent only from the dialog's Yes button; No just closes the dialog and
        // leaves the account as it is.
        findViewById(R.id.deactivateBtn).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.deactivate_confirm)
                .setPositiveButton(R.string.yes, (dialog, which) -> deactivate())
                .setNegativeButton(R.string.no, null)
                .show());
    }

    private void deactivate() {
        // With no stored id, the default "-1" is sent as user_id.
        final String userId = getSharedPreferences("KSN_Pref", MODE_PRIVATE).getString("user_id", "-1");
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.kidsjournal.example/android_json2/json_response",
                response -> {
                    Log.d("Response->", response);
                    // This is a substring test, so any response text that contains Success counts
                    // as done.
                    boolean done = response.contains("Success");
                    // The dialog cannot be cancelled, so the user has to press OK, and OK is the
                    // only place where logout is reached.
                    new AlertDialog.Builder(this).setMessage(done ? R.string.deactivated_done : R.string.retry).setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                // logout resets the session and the local data, then starts
                                // LoginActivity in a cleared task and finishes this screen.
                                if (done) UserActivity.logout(this);
                            }).show();
                },
                error -> new AlertDialog.Builder(this).setMessage(R.string.slow_internet_connection).setPositiveButton(R.string.ok, null).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");
                params.put("req", "deactivate_account");
                params.put("user_id", userId);
                return params;
            }
        };
        // Uses the retry policy shared by the app's requests, then queues the request on the
        // shared Volley queue.
        request.setRetryPolicy(HTTPRequestQueue.retryPolicy);
        HTTPRequestQueue.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }
}
