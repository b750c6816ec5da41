/*
 * Shows the terms text from a string resource in a WebView. For a user whose is_login flag is set
 * in KSN_Pref, it also shows a button that opens AccountDeactivationActivity.
 */
package app.bravalix.services.my.adorable.life;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class TremsNConditionActivity extends AppCompatActivity implements View.OnClickListener{

    WebView webView;
    Button deactivateBTN;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trems_ncondition);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedPreferences=getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
        webView= findViewById(R.id.web);

        String htmlc=getString(R.string.terms_text);
        // The resource string is loaded as HTML with utf-8 encoding, so markup inside it renders
        // instead of showing as text.
        webView.loadData(htmlc,"text/html","utf-8");
        deactivateBTN= findViewById(R.id.deactivateBTN);
        deactivateBTN.setOnClickListener(this);
        // deactivation is only offered to logged-in users
        if(sharedPreferences.getBoolean("is_login",false)==true)
            deactivateBTN.setVisibility(View.VISIBLE);
        else
            deactivateBTN.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this,AccountDeactivationActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Unlike the registration screen, back just finishes and returns to the screen below on
        // the back stack.
        super.onBackPressed();

    }
}
