package app.bravalix.services.my.adorable.life;

/**
 * Shows the contact page's title and text in InfoPageActivity's shared layout.
 */
public class ContactUsActivity extends InfoPageActivity {
    public ContactUsActivity() {
        super(R.string.contact_us, R.string.contact_us_text);
    }
}
