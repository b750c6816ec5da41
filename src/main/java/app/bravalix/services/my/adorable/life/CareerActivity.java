package app.bravalix.services.my.adorable.life;

/**
 * Shows the career page's title and text in InfoPageActivity's shared layout.
 */
public class CareerActivity extends InfoPageActivity {
    public CareerActivity() {
        super(R.string.career, R.string.career_text);
    }
}
