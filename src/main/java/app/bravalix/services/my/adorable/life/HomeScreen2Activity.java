/*
 * Launch screen shown full-screen without a title bar. On creation it starts DownloadService when
 * that service is not already running and the device is online. Either of two tap targets then
 * moves on and closes this screen.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen entry screen; tapping the main layout or the continue button opens LoginActivity.
 */
public class HomeScreen2Activity extends AppCompatActivity implements View.OnClickListener {
    SQLiteDataBaseHelper dataBaseHelper;
    ImageLoader imageLoader;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;
    private int mProgressStatus;
    TextView continueButton;
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and full-screen flags are requested before setContentView, because window
        // features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_screen2);
        // The running check stops a reopened screen from starting the service again, and the
        // online check keeps it from starting with no network.
        if (!Constants.isMyServiceRunning(this, DownloadService.class) && HTTPRequestQueue.isOnline(this)) {
            Intent intent = new Intent(this, DownloadService.class);
            Log.d("Service Start", "Service Starter in Home Screen");
            this.startService(intent);
        }

        continueButton= findViewById(R.id.continueButton);
        continueButton.setOnClickListener(this);

        LinearLayout mainLayout= findViewById(R.id.mainLayout);
        mainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both ids fall through to the same case, so a tap anywhere on the main layout acts like
        // the button.
        switch (view.getId()){
            case R.id.continueButton:
            case R.id.mainLayout:
                Intent i = new Intent(HomeScreen2Activity.this, LoginActivity.class);
                startActivity(i);
                // finish() removes this screen from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
                break;

        }

    }
}
