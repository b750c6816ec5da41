/*
 * Shows one advertisement from the intent extras: its title, text and picture. A button opens the
 * ad's web address and is hidden when the ad has none. Back from the toolbar finishes the screen.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

/** One advertisement, as the ad strips of the screens pass it: picture, title, text and its web site. */
public class AdvertiseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.advertisement);
        toolbar.setNavigationOnClickListener(v -> finish());

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.advtTitleTV)).setText(intent.getStringExtra("advt_title"));
        ((TextView) findViewById(R.id.advtDescTV)).setText(intent.getStringExtra("advt_desc"));
        // Called only for its side effect, before the static getImageLoader is used; the returned
        // instance is not kept.
        HTTPRequestQueue.getInstance(getApplicationContext());
        HTTPRequestQueue.getImageLoader().displayImage(intent.getStringExtra("advt_photo"), (ImageView) findViewById(R.id.advtPhotoIV));
        final String url = intent.getStringExtra("advt_url");
        Button urlBtn = findViewById(R.id.advtUrlBtn);
        // A null or empty advt_url hides the button, so the click handler below only runs when
        // there is an address to open.
        urlBtn.setVisibility(url == null || url.isEmpty() ? View.GONE : View.VISIBLE);
        // ACTION_VIEW hands the address to whichever app handles it, such as a browser.
        urlBtn.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }
}
