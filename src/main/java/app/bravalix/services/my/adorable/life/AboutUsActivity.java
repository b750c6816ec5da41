/*
 * Shows the about-us page: its title and text string resources, in the shared InfoPageActivity
 * layout.
 */
package app.bravalix.services.my.adorable.life;

public class AboutUsActivity extends InfoPageActivity {
    public AboutUsActivity() {
        super(R.string.about_us, R.string.about_us_text);
    }
}
