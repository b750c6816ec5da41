/*
 * Opens a screen that only shows the activity_gift_box layout and has no logic of its own.
 */
package app.bravalix.services.my.adorable.life;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GiftBoxActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_box);
    }
}
