package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import standin.Backend;

/** J8–J10: edit the profile, change the login e-mail, set the privacy of the profile's pages; from the logged-in home. */
public class ProfileTest extends AppTestBase {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE);
    }

    /** Requests sent and not yet answered on the app's Volley queue. */
    private final AtomicInteger inFlight = new AtomicInteger();

    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
        else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
    };

    @Before
    public void countRequests() {
        HTTPRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(counter);
    }

    @After
    public void stopCounting() {
        HTTPRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().removeRequestEventListener(counter);
    }

    /** Runs the main looper until every request sent, also those that replies sent in turn, has had its reply. */
    private void settle() {
        do {
            waitUntil("the replies", () -> inFlight.get() == 0);
        } while (inFlight.get() > 0);
    }

    /** The sync service that the app starts at its start: logged out, it fetches the states into the local table. */
    private void syncStates() {
        Robolectric.buildService(DownloadService.class).create();
        settle();
    }

    /** Logs in through LoginActivity; returns the home it opened, or null when it opened none. */
    private UserActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameET)).setText(email);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) return null;
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserActivity.class, next).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
        from.findViewById(buttonId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static void pressOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the name in the spinner and lets the screen load what hangs on it. */
    private void pick(Spinner spinner, String name) {
        settle();
        int at = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) at = i;
        }
        assertTrue(name + " in the list", spinner.isEnabled() && at >= 0);
        spinner.setSelection(at);
        settle();
        assertEquals(name, spinner.getSelectedItem());
    }

    @Test
    public void editedProfileComesBackOnTheNextLogin() {
        syncStates();
        UserActivity home = login("asha@example.com", "asha123");
        EditProfileActivity edit = open(home, R.id.editProfileBtn, EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.firstnameET)).setText("Ashwini");
        ((EditText) edit.findViewById(R.id.lastnameET)).setText("Kulkarni");
        ((EditText) edit.findViewById(R.id.nicknameET)).setText("Ashwi");
        ((EditText) edit.findViewById(R.id.schoolname1ET)).setText("Sunrise School");
        pick(edit.findViewById(R.id.stateSpinner), "Karnataka");
        pick(edit.findViewById(R.id.citySpinner), "Mysuru");
        pick(edit.findViewById(R.id.areaSpinner), "Gokulam");
        edit.findViewById(R.id.submitBTN).performClick();
        settle();
        assertEquals(edit.getString(R.string.successfull), dialogMessage());
        pressOk();
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(edit.isFinishing());
        UserActivity newHome = Robolectric.buildActivity(UserActivity.class, back).setup().get();
        assertEquals("Ashwini Kulkarni", ((TextView) newHome.findViewById(R.id.nameTV)).getText().toString());

        newHome.findViewById(R.id.logoutBtn).performClick();
        prefs().edit().clear().commit();
        login("asha@example.com", "asha123");
        SharedPreferences p = prefs();
        assertEquals("Ashwini Kulkarni", p.getString("user_name", null));
        assertEquals("Ashwi", p.getString("nickname", null));
        assertEquals("Sunrise School", p.getString("school_name1", null));
        assertEquals("Karnataka", p.getString("state", null));
        assertEquals("Mysuru", p.getString("city", null));
        assertEquals("Gokulam", p.getString("locality", null));
        assertEquals(2, p.getInt("state_id", 0));
        assertEquals(4, p.getInt("city_id", 0));
        assertEquals(5, p.getInt("area_id", 0));
    }

    @Test
    public void editProfileRefusesAnEmptyNameAndAnUnchosenArea() {
        syncStates();
        UserActivity home = login("rohan@example.com", "rohan123");
        EditProfileActivity edit = open(home, R.id.editProfileBtn, EditProfileActivity.class);
        Spinner area = edit.findViewById(R.id.areaSpinner);
        settle();
        assertEquals("Aundh", area.getSelectedItem());

        EditText first = edit.findViewById(R.id.firstnameET);
        first.setText("");
        edit.findViewById(R.id.submitBTN).performClick();
        assertEquals(edit.getString(R.string.name_error), first.getError().toString());

        first.setText("Rohan");
        area.setSelection(0);
        edit.findViewById(R.id.submitBTN).performClick();
        assertEquals(edit.getString(R.string.select_area), dialogMessage());
        pressOk();
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Rohan Mehta", backend.first("users", u -> u.get("email").equals("rohan@example.com")).get("child_name"));
    }

    @Test
    public void changedEmailIsTheOnlyOneThatLogsIn() {
        UserActivity home = login("kavya@example.com", "kavya123");
        OldChangeEmailActivity change = open(home, R.id.changeEmailBtn, OldChangeEmailActivity.class);
        EditText email = change.findViewById(R.id.newEmailET);
        assertEquals("kavya@example.com", email.getText().toString());
        email.setText("kavya.rao@example.com");
        change.findViewById(R.id.submitBtn).performClick();
        settle();
        assertEquals(change.getString(R.string.updation_successful), dialogMessage());
        assertFalse(prefs().getBoolean("is_login", true));
        assertEquals("kavya.rao@example.com", prefs().getString("email_id", null));
        pressOk();
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        assertNull(login("kavya@example.com", "kavya123"));
        assertEquals(change.getString(R.string.invalid_login), dialogMessage());
        UserActivity again = login("kavya.rao@example.com", "kavya123");
        assertEquals("Kavya Rao", ((TextView) again.findViewById(R.id.nameTV)).getText().toString());
    }

    @Test
    public void changeEmailRefusesABadAndATakenAddress() {
        UserActivity home = login("kavya@example.com", "kavya123");
        OldChangeEmailActivity change = open(home, R.id.changeEmailBtn, OldChangeEmailActivity.class);
        EditText email = change.findViewById(R.id.newEmailET);
        email.setText("kavya.example.com");
        change.findViewById(R.id.submitBtn).performClick();
        assertEquals(change.getString(R.string.invalid_email_error), email.getError().toString());

        email.setText("rohan@example.com");
        change.findViewById(R.id.submitBtn).performClick();
        settle();
        assertEquals(change.getString(R.string.user_exists), dialogMessage());
        assertTrue(prefs().getBoolean("is_login", false));
        assertEquals("kavya@example.com", prefs().getString("email_id", null));
        assertEquals("kavya@example.com", backend.first("users", u -> Backend.same(u.get("user_id"), 3)).get("email"));
    }

    @Test
    public void privacyOfTwoPagesIsReadBackOnReopening() {
        UserActivity home = login("asha@example.com", "asha123");
        PrivacySettingsActivity privacy = open(home, R.id.privacySettingsBtn, PrivacySettingsActivity.class);
        pick(privacy.findViewById(R.id.albumSpinner), "Friend");
        privacy.findViewById(R.id.albumBtn).performClick();
        settle();
        assertEquals(privacy.getString(R.string.successfull), dialogMessage());
        pressOk();
        pick(privacy.findViewById(R.id.petsSpinner), "Family");
        privacy.findViewById(R.id.petsBtn).performClick();
        settle();
        assertEquals(privacy.getString(R.string.successfull), dialogMessage());
        pressOk();
        privacy.finish();

        PrivacySettingsActivity reopened = open(home, R.id.privacySettingsBtn, PrivacySettingsActivity.class);
        settle();
        assertEquals("Friend", ((Spinner) reopened.findViewById(R.id.albumSpinner)).getSelectedItem());
        assertEquals("Family", ((Spinner) reopened.findViewById(R.id.petsSpinner)).getSelectedItem());
        assertEquals("Self", ((Spinner) reopened.findViewById(R.id.familySpinner)).getSelectedItem());
    }
}
