/*
 * Drives the login screen through Robolectric against the shared in-memory backend. Most tests
 * first change one field of a seeded user row, type credentials into a LoginActivity, and then
 * check the dialogs that follow, the mails and SMS the backend recorded, and the "is_login" flag
 * in the "KSN_Pref" preferences. The cases are a wrong password, an unverified e-mail with a
 * resend, a mobile check by a typed code or by an arriving SMS, a wrong code followed by a second
 * login, and an incomplete address completed at login.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.bravalix.services.my.adorable.life.custome.Constants;

public class LoginTest extends AccountTestBase {

    /**
     * Finds the users row whose e-mail matches; the tests put fields into the map it returns
     * before they log in.
     */
    private Map<String, Object> user(String email) {
        return backend.first("users", u -> u.get("email").equals(email));
    }

    /**
     * Builds and fully sets up a new LoginActivity and types the credentials into it; the activity
     * is returned so that a test can type into the same form again.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, email, password);
        return login;
    }

    /**
     * Reads the session flag from the "KSN_Pref" preferences, opened with mode 0 (private); it is
     * false when the key was never written.
     */
    private boolean loggedIn() {
        return app().getSharedPreferences("KSN_Pref", 0).getBoolean("is_login", false);
    }

    @Test
    public void wrongPasswordShowsInvalidLogin() {
        // "asha124" is one character off the password other tests use for this account, so the
        // invalid-login dialog must show and the flag must stay unset.
        login("asha@example.com", "asha124");
        dialog(R.string.invalid_login);
        assertFalse(loggedIn());
    }

    @Test
    public void unverifiedUserGetsPendingDialogAndCanResendTheMail() {
        // Marks the account unverified and fixes its code, so the resend mail can be checked
        // against a known value.
        user("rohan@example.com").put("verified", "No");
        user("rohan@example.com").put("rand_code", "271828");
        login("rohan@example.com", "rohan123");
        // The neutral button of the pending dialog leads to the resend dialog, which must already
        // hold the e-mail that was typed.
        press(dialog(R.string.account_verification_pending), DialogInterface.BUTTON_NEUTRAL);
        Dialog resend = dialogWith(R.id.emailET);
        assertEquals("rohan@example.com", ((TextView) resend.findViewById(R.id.emailET)).getText().toString());
        press(resend, DialogInterface.BUTTON_POSITIVE);
        dialog(R.string.verification_link_send);
        // The last mail the backend recorded must go to the same address and carry the code set
        // above.
        Map<String, String> mail = last(backend.mails);
        assertEquals("rohan@example.com 271828", mail.get("to") + " " + mail.get("rcode"));
    }

    @Test
    public void mobileIsVerifiedWithTheSmsCodeAndTheSessionStays() {
        // With the mobile unverified, a correct login shows a code dialog instead of going
        // straight to the home screen.
        user("kavya@example.com").put("mobile_verify", "No");
        login("kavya@example.com", "kavya123");
        // The expected code is parsed from the last SMS the backend recorded, so the test does not
        // depend on how the code is made.
        Dialog otp = dialogWith(R.id.otpET);
        ((TextView) otp.findViewById(R.id.otpET)).setText(Constants.parseCode(last(backend.sms).get("msg")));
        otp.findViewById(R.id.submitBTN).performClick();
        // After a correct code the home screen opens, the backend row flips to Yes and the session
        // flag stays set.
        next(UserActivity.class);
        assertEquals("Yes", user("kavya@example.com").get("mobile_verify"));
        assertTrue(loggedIn());
    }

    @Test
    public void arrivingSmsFillsInTheCode() {
        // Both SMS permissions are granted on the shadow application before the login screen is
        // built.
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        user("kavya@example.com").put("mobile_verify", "No");
        login("kavya@example.com", "kavya123");
        Dialog otp = dialogWith(R.id.otpET);
        String text = last(backend.sms).get("msg");
        // Broadcasts the backend's own SMS text as a system SMS_RECEIVED intent with one 3GPP PDU
        // in the "pdus" extra, the form telephony receivers read with SmsMessage.createFromPdu.
        app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] {deliverPdu("+919876500000", text)}));
        // The field fills asynchronously, so the test waits for any text before comparing it with
        // the code parsed from the same message.
        waitUntil("the code in the field", () -> ((TextView) otp.findViewById(R.id.otpET)).getText().length() > 0);
        assertEquals(Constants.parseCode(text), ((TextView) otp.findViewById(R.id.otpET)).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 text, as the radio hands it over. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The sender's digits without the leading '+', padded with F to an even count;
        // "+919876500000" has 13 characters, so its 12 digits need no pad, while a 12-character
        // number would give 11 digits and one pad.
        String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
        pdu.write(0);
        pdu.write(0x04);
        // Writes the count of digits, not of bytes: 12 for the sample sender.
        pdu.write(from.length() - 1);
        pdu.write(0x91);
        // Packs each digit pair, swapped, into one byte read as hex: "91" becomes 0x19, "98"
        // becomes 0x89, and a "5F" pad pair becomes 0xF5; only 0-9 and F can pass parseInt here.
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.writeBytes(new byte[] {0, 0x08, 0x52, 0x10, 0x71, 0x21, 0x43, 0, 0});
        // Big-endian UTF-16 carries no byte-order mark, so each character outside surrogate pairs
        // takes exactly two bytes.
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        // The length byte counts bytes of that encoding, not characters: a 30-character text gives
        // 60.
        pdu.write(ud.length);
        pdu.writeBytes(ud);
        return pdu.toByteArray();
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheUserLogsInAgain() {
        user("kavya@example.com").put("mobile_verify", "No");
        LoginActivity login = login("kavya@example.com", "kavya123");
        Dialog otp = dialogWith(R.id.otpET);
        // Picks a code that surely differs from the real one: "0001" only when the real code is
        // "0000", otherwise "0000".
        String code = Constants.parseCode(last(backend.sms).get("msg"));
        ((TextView) otp.findViewById(R.id.otpET)).setText(code.equals("0000") ? "0001" : "0000");
        otp.findViewById(R.id.submitBTN).performClick();
        // Dismissing the wrong-code dialog must leave the mobile unverified, the session flag
        // unset and the first code dialog closed.
        press(dialog(R.string.wrong_otp), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No", user("kavya@example.com").get("mobile_verify"));
        assertFalse(loggedIn());
        assertFalse("the code dialog closed over the login form", otp.isShowing());

        type(login, "kavya@example.com", "kavya123");
        // Logging in again on the same activity must send a fresh SMS and open a second code
        // dialog, told apart from the first by identity; its code then verifies the mobile.
        Dialog again = showing("a new code dialog", d -> d != otp && d.findViewById(R.id.otpET) != null);
        ((TextView) again.findViewById(R.id.otpET)).setText(Constants.parseCode(last(backend.sms).get("msg")));
        again.findViewById(R.id.submitBTN).performClick();
        next(UserActivity.class);
        assertEquals("Yes", user("kavya@example.com").get("mobile_verify"));
    }

    @Test
    public void incompleteAddressIsAskedForAndSaved() {
        // An empty country makes the address incomplete; here the app is launched from its start,
        // not by building LoginActivity directly.
        user("kavya@example.com").put("country", "");
        type((LoginActivity) launch(), "kavya@example.com", "kavya123");
        enterAddress("Karnataka", "Mysuru", "Gokulam", "570002");
        next(UserActivity.class);
        Map<String, Object> kavya = user("kavya@example.com");
        // The row gets the country with the ids of the picked names, Karnataka 2, Mysuru 4 and
        // Gokulam 5, plus the pincode; the locality name also goes to the preferences.
        assertEquals("India 2 4 5 570002", kavya.get("country") + " " + kavya.get("state_id") + " " + kavya.get("district_id")
                + " " + kavya.get("area_id") + " " + kavya.get("pincode"));
        assertEquals("Gokulam", app().getSharedPreferences("KSN_Pref", 0).getString("locality", ""));
    }
}
