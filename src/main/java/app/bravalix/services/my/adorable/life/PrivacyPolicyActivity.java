/*
 * Shows the privacy policy's title and text in InfoPageActivity's shared layout.
 */
package app.bravalix.services.my.adorable.life;

public class PrivacyPolicyActivity extends InfoPageActivity {
    public PrivacyPolicyActivity() {
        super(R.string.privacy_policy, R.string.privacy_policy_text);
    }
}
