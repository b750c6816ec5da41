/*
 * Checks app start with a session already stored in KSN_Pref. storeSession writes the keys the
 * start reads, then launch() or splash() runs the app. A verified account lands on UserActivity
 * with its name and stored profile picture. An account the backend marks unverified gets the
 * pending-verification dialog, ends at LoginActivity and has is_login cleared.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AccountTestBase {

    private SharedPreferences prefs() {
        return app().getSharedPreferences("KSN_Pref", 0);
    }

    private void storeSession(String email, String password) {
        // commit() writes synchronously, so the values are stored before the activity starts.
        prefs().edit().putBoolean("is_login", true).putString("email_id", email).putString("password", password).commit();
    }

    @Test
    public void startWithStoredSessionLogsInAgainAndReachesHome() {
        storeSession("asha@example.com", "asha123");
        UserActivity home = (UserActivity) launch();
        assertEquals("Asha Patil", ((TextView) home.findViewById(R.id.nameTV)).getText().toString());
        // The profile picture name is saved from the login answer.
        assertEquals("profile1.png", prefs().getString("my_profile", ""));
    }

    @Test
    public void storedSessionOfUnverifiedAccountEndsAtLogin() {
        // The backend row changes before the app starts, so the renewed login sees it unverified.
        backend.first("users", u -> u.get("email").equals("rohan@example.com")).put("verified", "No");
        storeSession("rohan@example.com", "rohan123");
        splash();
        press(dialog(R.string.account_verification_pending), DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
        // A default of true means the key must be present and false.
        assertFalse(prefs().getBoolean("is_login", true));
    }
}
