/*
 * Runs the profile screens reached from the logged-in home: editing the profile with its state,
 * city and area spinners, changing the login e-mail, and setting who sees two pages in the privacy
 * settings. The tests go through the real screens in Robolectric, confirm the app's dialogs by
 * their message, and check the change on screen, in the "KSN_Pref" preferences or in the backend
 * rows, at times after logging out and in again. Spinners whose lists load in the background are
 * picked only after settle, and their choice is checked after another settle.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;


import standin.Backend;

/** Edit the profile, change the login e-mail, set who sees the profile's pages; each from the logged-in home. */
public class ProfileTest extends AccountTestBase {

    /**
     * The private preferences file in which the app keeps its session and profile fields.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("KSN_Pref", 0);
    }

    /** The app's start as a user meets it (the splash, its sync fetching the states, the login screen), then logging in. */
    private static UserActivity startAndLogIn(String email, String password) {
        // Launching from the start, rather than building LoginActivity, lets the splash's sync run
        // first, so the state lists exist when a profile screen opens.
        type((LoginActivity) launch(), email, password);
        return next(UserActivity.class);
    }

    /**
     * Clicks the home button with this id and returns the activity it starts, as the given class.
     */
    private static <T extends android.app.Activity> T open(UserActivity home, int entry, Class<T> screen) {
        home.findViewById(entry).performClick();
        return next(screen);
    }

    /**
     * Presses the positive button on the dialog that shows this message string.
     */
    private static void ok(int message) {
        press(dialog(message), DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the name in the spinner and lets the screen load what hangs on it. */
    private void pick(Spinner spinner, String name) {
        // settle first, so the list is filled before it is searched; if a name repeats, the last
        // match wins, and the spinner must be enabled and hold the name.
        settle();
        int at = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) at = i;
        }
        assertTrue(name + " to pick", spinner.isEnabled() && at >= 0);
        spinner.setSelection(at);
        // A second settle lets the selection's listener load the next spinner's items before the
        // caller picks from it.
        settle();
        assertEquals(name, spinner.getSelectedItem());
    }

    @Test
    public void editedProfileComesBackOnTheNextLogin() {
        // State, city and area are picked in that order, each list loaded from the one before.
        EditProfileActivity edit = open(startAndLogIn("asha@example.com", "asha123"), R.id.editProfileBtn, EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.firstnameET)).setText("Ashwini");
        ((EditText) edit.findViewById(R.id.lastnameET)).setText("Anne Kulkarni");
        ((EditText) edit.findViewById(R.id.nicknameET)).setText("Ashwi");
        ((EditText) edit.findViewById(R.id.schoolname1ET)).setText("Sunrise School");
        pick(edit.findViewById(R.id.stateSpinner), "Karnataka");
        pick(edit.findViewById(R.id.citySpinner), "Mysuru");
        pick(edit.findViewById(R.id.areaSpinner), "Gokulam");
        edit.findViewById(R.id.submitBTN).performClick();
        ok(R.string.successfull);
        UserActivity home = next(UserActivity.class);
        // Saving shows a success dialog, starts a new home and finishes the edit screen; the home
        // joins the first and last names.
        assertTrue(edit.isFinishing());
        assertEquals("Ashwini Anne Kulkarni", ((TextView) home.findViewById(R.id.nameTV)).getText().toString());

        home.findViewById(R.id.logoutBtn).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Clearing the preferences after logout makes the values checked below come from the
        // backend at the next login, not from what the edit stored locally.
        prefs().edit().clear().commit();
        type(login, "asha@example.com", "asha123");
        EditProfileActivity again = open(next(UserActivity.class), R.id.editProfileBtn, EditProfileActivity.class);
        assertEquals("Anne Kulkarni", ((EditText) again.findViewById(R.id.lastnameET)).getText().toString());
        SharedPreferences p = prefs();
        assertEquals("Ashwini Anne Kulkarni", p.getString("user_name", null));
        assertEquals("Ashwi", p.getString("nickname", null));
        assertEquals("Sunrise School", p.getString("school_name1", null));
        assertEquals("Karnataka/Mysuru/Gokulam", p.getString("state", null) + "/" + p.getString("city", null) + "/" + p.getString("locality", null));
        // The ids are read as ints with 0 for a missing key; Karnataka, Mysuru and Gokulam give 2,
        // 4 and 5.
        assertEquals("2/4/5", p.getInt("state_id", 0) + "/" + p.getInt("city_id", 0) + "/" + p.getInt("area_id", 0));
    }

    @Test
    public void editProfileRefusesAnEmptyNameAndAnUnchosenArea() {
        EditProfileActivity edit = open(startAndLogIn("rohan@example.com", "rohan123"), R.id.editProfileBtn, EditProfileActivity.class);
        Spinner area = edit.findViewById(R.id.areaSpinner);
        settle();
        // Rohan's seeded area, Aundh, shows once the spinners have loaded.
        assertEquals("Aundh", area.getSelectedItem());

        EditText first = edit.findViewById(R.id.firstnameET);
        first.setText("");
        edit.findViewById(R.id.submitBTN).performClick();
        // An empty first name is flagged on the field itself, without a dialog.
        assertEquals(edit.getString(R.string.name_error), first.getError().toString());

        first.setText("Rohan");
        // Index 0 counts as no area chosen and is refused with a dialog; no activity starts, and
        // the backend name stays Rohan Mehta.
        area.setSelection(0);
        edit.findViewById(R.id.submitBTN).performClick();
        ok(R.string.select_area);
        settle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals("Rohan Mehta", backend.first("users", u -> Backend.same(u.get("user_id"), 2)).get("child_name"));
    }

    @Test
    public void changedEmailIsTheOnlyOneThatLogsIn() {
        OldChangeEmailActivity change = open(loginAs("kavya@example.com", "kavya123"), R.id.changeEmailBtn, OldChangeEmailActivity.class);
        EditText email = change.findViewById(R.id.newEmailET);
        // The field starts with the current e-mail.
        assertEquals("kavya@example.com", email.getText().toString());
        email.setText("kavya.rao@example.com");
        change.findViewById(R.id.submitBtn).performClick();
        ok(R.string.updation_successful);
        // A successful change ends the session, read with default true so that a missing key also
        // fails, and stores the new e-mail.
        assertFalse(prefs().getBoolean("is_login", true));
        assertEquals("kavya.rao@example.com", prefs().getString("email_id", null));

        // After the change the old address is refused and the new one logs the same account in.
        LoginActivity login = next(LoginActivity.class);
        type(login, "kavya@example.com", "kavya123");
        ok(R.string.invalid_login);
        type(login, "kavya.rao@example.com", "kavya123");
        assertEquals("Kavya Rao", ((TextView) next(UserActivity.class).findViewById(R.id.nameTV)).getText().toString());
    }

    @Test
    public void changeEmailWithoutASessionSendsToLoginAndStillChecksTheAddressOnReturn() {
        // Building the screen with no session shows the not-logged-in dialog, whose button starts
        // login; the screen stays usable, and a submit with nothing typed is still checked.
        OldChangeEmailActivity change = Robolectric.buildActivity(OldChangeEmailActivity.class).setup().get();
        ok(R.string.not_logged_in);
        next(LoginActivity.class);
        change.findViewById(R.id.submitBtn).performClick();
        assertEquals(change.getString(R.string.invalid_email_error), ((EditText) change.findViewById(R.id.newEmailET)).getError().toString());
    }

    @Test
    public void changeEmailRefusesABadAndATakenAddress() {
        OldChangeEmailActivity change = open(loginAs("kavya@example.com", "kavya123"), R.id.changeEmailBtn, OldChangeEmailActivity.class);
        EditText email = change.findViewById(R.id.newEmailET);
        // An address without '@' is flagged on the field; one held by another user shows
        // user_exists, and the session, the preference and user 3's backend row all keep the old
        // address.
        email.setText("kavya.example.com");
        change.findViewById(R.id.submitBtn).performClick();
        assertEquals(change.getString(R.string.invalid_email_error), email.getError().toString());

        email.setText("rohan@example.com");
        change.findViewById(R.id.submitBtn).performClick();
        ok(R.string.user_exists);
        assertTrue(prefs().getBoolean("is_login", false));
        assertEquals("kavya@example.com", prefs().getString("email_id", null));
        assertEquals("kavya@example.com", backend.first("users", u -> Backend.same(u.get("user_id"), 3)).get("email"));
    }

    @Test
    public void privacyOfTwoPagesIsReadBackOnReopening() {
        UserActivity home = loginAs("asha@example.com", "asha123");
        PrivacySettingsActivity privacy = open(home, R.id.privacySettingsBtn, PrivacySettingsActivity.class);
        // Each page has its own spinner and save button and is saved on its own, with its own
        // success dialog.
        pick(privacy.findViewById(R.id.albumSpinner), "Friend");
        privacy.findViewById(R.id.albumBtn).performClick();
        ok(R.string.successfull);
        pick(privacy.findViewById(R.id.petsSpinner), "Family");
        privacy.findViewById(R.id.petsBtn).performClick();
        ok(R.string.successfull);
        privacy.finish();

        // Reopening reads the settings back: the two saved pages show their choices and the family
        // page, never changed, shows Self.
        PrivacySettingsActivity reopened = open(home, R.id.privacySettingsBtn, PrivacySettingsActivity.class);
        settle();
        assertEquals("Friend", ((Spinner) reopened.findViewById(R.id.albumSpinner)).getSelectedItem());
        assertEquals("Family", ((Spinner) reopened.findViewById(R.id.petsSpinner)).getSelectedItem());
        assertEquals("Self", ((Spinner) reopened.findViewById(R.id.familySpinner)).getSelectedItem());
    }
}
