package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import app.bravalix.services.my.adorable.life.custome.Constants;
import standin.Accounts;

public class RegistrationTest extends AccountTestBase {

    /** Opens the register dialog of the login screen, picks the kind, fills the form and sends it. */
    private SelfRegistrationActivity register(int kind, String first, String dob, String mobile, String email) {
        // The cast holds only when no session is stored; with one, launch() reaches UserActivity,
        // as StartTest shows.
        LoginActivity login = (LoginActivity) launch();
        login.findViewById(R.id.toRegisterBtn).performClick();
        // The kind id serves twice: it finds the dialog that holds that button, then clicks it.
        dialogWith(kind).findViewById(kind).performClick();
        SelfRegistrationActivity form = next(SelfRegistrationActivity.class);
        set(form, R.id.firstnameET, first);
        set(form, R.id.lastnameET, "Joshi");
        set(form, R.id.dobET, dob);
        form.findViewById(R.id.female_RB).performClick();
        set(form, R.id.mobileNoET, mobile);
        set(form, R.id.emailET, email);
        set(form, R.id.passwordET, "meera123");
        set(form, R.id.confirmPasswordET, "meera123");
        // The terms box is a toggle, so one click assumes it starts unchecked.
        form.findViewById(R.id.tnc_check).performClick();
        form.findViewById(R.id.toRegisterBtn).performClick();
        return form;
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private Map<String, Object> user(String email) {
        // Yields null when no row matches, which the refusal test asserts.
        return backend.first("users", u -> u.get("email").equals(email));
    }

    @Test
    public void newUserRegistersVerifiesMobileEntersAddressAndReachesHome() {
        // Dates are dd-MM-yyyy; a 2005 birth puts the user well over thirteen.
        register(R.id.selfBtn, "Meera", "01-01-2005", "9876500009", "meera@example.com");
        press(dialog(R.string.registration_successful), DialogInterface.BUTTON_POSITIVE);
        Map<String, String> mail = last(backend.mails);
        assertEquals("meera@example.com", mail.get("to"));
        // The confirmation code travels in the mail's "rcode" field.
        assertTrue(Accounts.confirm(backend, mail.get("rcode")));

        type(next(LoginActivity.class), "meera@example.com", "meera123");
        Dialog otp = dialogWith(R.id.otpET);
        Map<String, String> sms = last(backend.sms);
        assertEquals("9876500009", sms.get("msisdn"));
        ((TextView) otp.findViewById(R.id.otpET)).setText(Constants.parseCode(sms.get("msg")));
        otp.findViewById(R.id.submitBTN).performClick();

        enterAddress("Maharashtra", "Pune", "Aundh", "411007");

        UserActivity home = next(UserActivity.class);
        assertEquals("Meera Joshi", ((TextView) home.findViewById(R.id.nameTV)).getText().toString());
        Map<String, Object> meera = user("meera@example.com");
        assertEquals("Yes", meera.get("mobile_verify"));
        // Five fields are joined so one assert shows them all; the names entered below must be
        // stored as state 1, district 1 and area 2.
        assertEquals("India 1 1 2 411007", meera.get("country") + " " + meera.get("state_id") + " " + meera.get("district_id")
                + " " + meera.get("area_id") + " " + meera.get("pincode"));
        // The default false makes a missing key fail too.
        assertTrue(app().getSharedPreferences("KSN_Pref", 0).getBoolean("is_login", false));
    }

    @Test
    public void parentRegistersChildUnderThirteen() {
        // A 2019 birth is under thirteen, yet the parent kind is accepted and recorded as
        // "Parent".
        register(R.id.parentBtn, "Tara", "05-05-2019", "9876500010", "tara@example.com");
        dialog(R.string.registration_successful);
        assertEquals("Parent", user("tara@example.com").get("registration_type"));
    }

    @Test
    public void childUnderThirteenCannotRegisterHimself() {
        register(R.id.selfBtn, "Tara", "05-05-2019", "9876500010", "tara@example.com");
        dialog(R.string.register_as_parent);
        assertEquals(null, user("tara@example.com"));
    }

    @Test
    public void childWhoTurnsThirteenLaterThisYearCannotRegisterHimself() {
        // Thirteen years back plus one day: on 10-06 of a year this gives 11-06 thirteen years
        // earlier, so the thirteenth birthday is tomorrow and self-registration must still be
        // refused.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -13);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.US keeps the digits ASCII whatever the default locale.
        register(R.id.selfBtn, "Tara", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(birthday.getTime()), "9876500010", "tara@example.com");
        dialog(R.string.register_as_parent);
    }

    @Test
    public void secondRegistrationOfAnAddressIsRefused() {
        register(R.id.selfBtn, "Asha", "01-01-2005", "9876500011", "asha@example.com");
        dialog(R.string.user_already_exists);
        // Exactly one row must remain after the refused second registration.
        assertEquals(1, backend.rows("users", u -> u.get("email").equals("asha@example.com")).size());
    }
}
