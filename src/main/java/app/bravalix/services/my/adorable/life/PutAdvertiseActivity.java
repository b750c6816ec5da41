/*
 * Shows the page about placing an advertisement, its title and text, in InfoPageActivity's shared
 * layout.
 */
package app.bravalix.services.my.adorable.life;

public class PutAdvertiseActivity extends InfoPageActivity {
    public PutAdvertiseActivity() {
        super(R.string.put_advertise, R.string.put_advertise_text);
    }
}
