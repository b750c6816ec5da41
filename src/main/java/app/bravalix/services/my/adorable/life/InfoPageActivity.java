/*
 * Base for the static information pages. Each subclass passes a title and a text string resource
 * to the constructor, and onCreate shows them in a single layout with a toolbar whose back arrow
 * finishes the page.
 */
package app.bravalix.services.my.adorable.life;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** A plain page: a title and a text from string resources, and back. */
abstract class InfoPageActivity extends AppCompatActivity {
    /**
     * String resource ids, fixed when the page is constructed and read in onCreate.
     */
    private final int title, text;

    /**
     * Subclasses call this from public no-argument constructors, which the system uses to create
     * activities.
     */
    InfoPageActivity(int title, int text) {
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.pageTV)).setText(text);
    }
}
