package app.bravalix.services.my.adorable.life;

/**
 * Shows the FAQ page's title and text in InfoPageActivity's shared layout.
 */
public class FAQsActivity extends InfoPageActivity {
    public FAQsActivity() {
        super(R.string.faqs, R.string.faqs_text);
    }
}
