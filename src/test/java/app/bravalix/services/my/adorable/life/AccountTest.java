package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AccountTestBase {

    /**
     * The preferences file where the app keeps is_login and user_id, which the splash also reads.
     */
    private SharedPreferences prefs() {
        return app().getSharedPreferences("KSN_Pref", 0);
    }

    @Test
    public void forgottenPasswordIsMailedAndLogsIn() {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.forgotPasswordTV).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        ((TextView) forgot.findViewById(R.id.emailET)).setText("nobody@example.com");
        forgot.findViewById(R.id.submitBtn).performClick();
        // An unknown address gets the wrong_mail dialog; pressing OK leaves the screen open for a
        // second try.
        press(dialog(R.string.wrong_mail), DialogInterface.BUTTON_POSITIVE);

        ((TextView) forgot.findViewById(R.id.emailET)).setText("rohan@example.com");
        forgot.findViewById(R.id.submitBtn).performClick();
        press(dialog(R.string.new_password_sent), DialogInterface.BUTTON_POSITIVE);
        String password = last(backend.mails).get("password");
        type(next(LoginActivity.class), "rohan@example.com", password);
        next(UserActivity.class);
    }

    @Test
    public void deactivatedAccountCannotLogInAgain() {
        loginAs("asha@example.com", "asha123").findViewById(R.id.termsBtn).performClick();
        TremsNConditionActivity terms = next(TremsNConditionActivity.class);
        assertEquals(View.VISIBLE, terms.findViewById(R.id.deactivateBTN).getVisibility());
        terms.findViewById(R.id.deactivateBTN).performClick();
        next(AccountDeactivationActivity.class).findViewById(R.id.deactivateBtn).performClick();
        press(dialog(R.string.deactivate_confirm), DialogInterface.BUTTON_POSITIVE);
        press(dialog(R.string.deactivated_done), DialogInterface.BUTTON_POSITIVE);
        // The default is true, so the check passes only when the app has written false.
        assertFalse(prefs().getBoolean("is_login", true));

        type(next(LoginActivity.class), "asha@example.com", "asha123");
        Dialog deactivated = dialog(R.string.user_deactivated);
        // The session must already be gone while the user_deactivated dialog is still open, not
        // only after OK.
        assertFalse("logged out before OK", prefs().getBoolean("is_login", true));
        press(deactivated, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("is_login", true));
    }

    @Test
    public void logOutEndsTheSession() {
        loginAs("asha@example.com", "asha123").findViewById(R.id.logoutBtn).performClick();
        next(LoginActivity.class);
        assertFalse(prefs().getBoolean("is_login", true));
        // Logging out writes "-1" as the user id, not an empty value.
        assertEquals("-1", prefs().getString("user_id", ""));
    }

    @Test
    public void infoPagesOpenFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[][] pages = {{R.string.put_advertise, R.string.put_advertise_text}, {R.string.career, R.string.career_text},
            {R.string.contact_us, R.string.contact_us_text}, {R.string.about_us, R.string.about_us_text}, {R.string.faqs, R.string.faqs_text}};
        for (int[] page : pages) {
            login.findViewById(R.id.menuBtn).performClick();
            String title = login.getString(page[0]);
            // The menu entries sit in a dialog, so each one is found by its title in whichever
            // showing dialog holds it, and then clicked.
            withText(showing(title, d -> withText(d.getWindow().getDecorView(), title) != null).getWindow().getDecorView(), title).performClick();
            InfoPageActivity shown = next(InfoPageActivity.class);
            assertEquals(title, shown.getSupportActionBar().getTitle().toString());
            // The page text must be the string paired with that title, so a title opening the
            // wrong text fails here.
            assertEquals(login.getString(page[1]), ((TextView) shown.findViewById(R.id.pageTV)).getText().toString());
        }
        login.findViewById(R.id.privacyTV).performClick();
        assertEquals(login.getString(R.string.privacy_policy), next(PrivacyPolicyActivity.class).getSupportActionBar().getTitle().toString());
    }
}
