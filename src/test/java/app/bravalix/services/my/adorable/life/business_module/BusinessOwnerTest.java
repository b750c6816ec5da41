/*
 * Drives the business owner's screens under Robolectric, with PostingWebView in place of WebView's
 * Robolectric part. myBusiness() writes the login prefs and opens the home screen's My Business;
 * registerScreen(), fillRegistration() and editor() build on it, and the tests walk the SweetAlert
 * dialogs by title and read the outcome from the backend's businesses and memberships rows.
 * Verification codes come from the last SMS through code() and are typed into the four boxes. For
 * online payment toTheGateway() waits for the app's postUrl, and browse() replays the gateway with
 * real HTTP posts before calling the app's JavaScript interface on a thread of its own. Failure
 * cases swap a backend handler for a failing one and restore it in finally.
 */
package app.bravalix.services.my.adorable.life.business_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.bravalix.services.my.adorable.life.AccountTestBase;
import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.UserActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;

import standin.Backend;

import static standin.Backend.same;
import static standin.Backend.str;

/** The business owner: registration with OTP and payment, the profile editor, membership renewal. */
@Config(shadows = BusinessOwnerTest.PostingWebView.class)
public class BusinessOwnerTest extends AccountTestBase {

    @Test
    public void registersBusinessWithOfflinePayment() {
        OTPActivity otp = fillRegistration(1, "Offline");
        type(otp, code());
        // The two confirmations must come in this order: code accepted, then registration done.
        confirm("Otp is match!");
        confirm("Register is successfully!");

        BusinessView2Activity page = next(BusinessView2Activity.class);
        // The page fills asynchronously, so the test waits for the name.
        waitUntil("the new business", () -> "Asha's Art Corner".equals(text(page, R.id.businessNameTV)));
        // Category positions 0 and 2, ticked in fillRegistration, show up as these two names.
        assertEquals("Bakery, Book Store", text(page, R.id.txt_categorey));
        Map<String, Object> membership = membershipOf(business(1));
        assertEquals("Silver", membership.get("type"));
        // Offline payment leaves the membership unpaid.
        assertEquals("No", membership.get("pay_status"));
    }

    @Test
    public void wrongOtpIsRefused() {
        OTPActivity otp = fillRegistration(1, "Offline");
        String right = code();
        // Picks a code sure to differ from the right one: 2222 when the right code is 1111,
        // otherwise 1111.
        type(otp, right.equals("1111") ? "2222" : "1111");
        SweetAlertDialog refused = sweet("Otp is not match!");
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlerType());
        // No business row may be created after a refused code.
        assertNull(business(1));
    }

    @Test
    public void onlinePaymentAbortedByTheGatewayRegistersUnpaid() throws Exception {
        WebView webView = toTheGateway();
        ((PostingWebView) Shadow.extract(webView)).browse(webView);

        SweetAlertDialog failed = sweet("Payment Failed!");
        assertTrue(failed.getContentText(), failed.getContentText().contains("once the payment is received"));
        press(failed);
        next(UserActivity.class);
        Map<String, Object> membership = membershipOf(business(1));
        assertEquals("No", membership.get("pay_status"));
        // 599 is the Silver plan's price, awaited on the form before sending.
        assertEquals("599", str(membership.get("amount")));
    }

    @Test
    public void paymentResultThatCannotBeSentIsShownAsAFailure() throws Exception {
        WebView webView = toTheGateway();
        // put returns the previous handler, kept in signup and restored in finally so later steps
        // reach the real one.
        Backend.Op signup = backend.actions.put("business_signup", AccountTestBase::down);
        try {
            ((PostingWebView) Shadow.extract(webView)).browse(webView);
            // A signup that cannot be sent shows the slow-connection text as its message.
            assertEquals(app().getString(R.string.slow_internet_connection), sweet("Register Failed!").getContentText());
        } finally {
            backend.actions.put("business_signup", signup);
        }
        assertNull(business(1));
    }

    @Test
    public void serviceProviderIsOfferedServicePlansAndCategories() {
        RegisterBusinessnewActivity register = registerScreen(1);
        ((TextView) withText(register.getWindow().getDecorView(), "Service Provider")).performClick();
        assertEquals(List.of("Tuition", "Dance Class", "Paediatrician"), items(categoryDialog()));
        assertEquals(List.of("Starter", "Professional"), items((Spinner) register.findViewById(R.id.spinner_plan)));
    }

    @Test
    public void verificationCodesHaveFourDigits() {
        RegisterBusinessnewActivity register = registerScreen(1);
        RenewMembershipActivity renew = Robolectric.buildActivity(RenewMembershipActivity.class).setup().get();
        // Two thousand draws from each generator must all be exactly four digits; a value such as
        // 42 printed without padding would fail.
        for (int i = 0; i < 2000; i++) {
            assertTrue(register.generatePIN().matches("\\d{4}"));
            assertTrue(renew.generatePIN().matches("\\d{4}"));
        }
    }

    @Test
    public void editsAboutCategoriesAndContactDetails() {
        EditBusinessProfileActivity edit = editor(2);
        tab(edit, "About Business");
        // The categories load asynchronously, so the test waits for Book Store to appear.
        waitUntil("the categories", () -> withText(edit.findViewById(R.id.linear_Bcategories), "Book Store") != null);
        ((EditText) edit.findViewById(R.id.txt_aboutBusiness)).setText("Fresh bread, cakes and cookies.");
        edit.findViewById(R.id.btn_Babout).performClick();
        confirm("Sucessfully Updated");
        // The page later shows "Bakery, Book Store", so this click adds Book Store to the
        // selection.
        withText(edit.findViewById(R.id.linear_Bcategories), "Book Store").performClick();
        edit.findViewById(R.id.btn_Csubmit).performClick();
        confirm("Sucessfully Updated");

        tab(edit, "Contact Details");
        // Minutes are not zero-padded: 9 and 30 read "9:30", and 9 and 5 would read "9:5".
        pickTime(edit, R.id.b_starttime, 9, 30);
        pickTime(edit, R.id.b_endtime, 18, 45);
        ((EditText) edit.findViewById(R.id.altMobileNoET)).setText("9822000099");
        edit.findViewById(R.id.submitBTN).performClick();
        confirm("Sucessfully Updated");

        // A fresh page reads everything back from the backend.
        BusinessView2Activity page = Robolectric.buildActivity(BusinessView2Activity.class).setup().get();
        waitUntil("the business", () -> "Sweet Crumbs Bakery".equals(text(page, R.id.businessNameTV)));
        assertEquals("Fresh bread, cakes and cookies.", text(page, R.id.txt_AboutBussiness));
        assertEquals("Bakery, Book Store", text(page, R.id.txt_categorey));
        assertEquals("9:30 To 18:45", text(page, R.id.timingTV));
        assertEquals("Alternate no : 9822000099", text(page, R.id.txt_altMno));
    }

    @Test
    public void invalidEmailInContactDetailsIsRefused() {
        EditBusinessProfileActivity edit = editor(2);
        tab(edit, "Contact Details");
        EditText email = edit.findViewById(R.id.b_email);
        email.setText("hello@");
        edit.findViewById(R.id.submitBTN).performClick();
        // The field shows the error, and the stored e-mail stays unchanged.
        assertEquals("Enter valid email id", String.valueOf(email.getError()));
        assertEquals("hello@sweetcrumbs.example", business(2).get("email"));
    }

    @Test
    public void renewsExpiredMembershipOffline() {
        // User 3's membership has expired, so the renew button must be visible.
        EditBusinessProfileActivity edit = editor(3);
        View renewButton = edit.findViewById(R.id.btn_renew);
        assertEquals(View.VISIBLE, renewButton.getVisibility());
        renewButton.performClick();

        RenewMembershipActivity renew = next(RenewMembershipActivity.class);
        // Waits until the latest dialog has closed once the plans are in.
        waitUntil("the plans", () -> !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) withText(renew.getWindow().getDecorView(), "Business")).performClick();
        AlertDialog categories = categoryDialog();
        check(categories, 1);
        press(categories, DialogInterface.BUTTON_POSITIVE);
        ((Spinner) renew.findViewById(R.id.spinner_plan)).setSelection(1);
        ((EditText) renew.findViewById(R.id.mobileNoET)).setText("9822000002");
        // Plan index 1 is the one priced 599.
        waitUntil("the plan", () -> text(renew, R.id.txt_price).endsWith("599"));
        renew.findViewById(R.id.submitBTN).performClick();
        confirm("OTP has Send to Your Number!");
        waitUntil("the code", () -> !backend.sms.isEmpty());
        // A dialog with this title is confirmed again after the SMS has gone out.
        confirm("OTP has Send to Your Number!");

        OTPActivity otp = next(OTPActivity.class);
        // The code goes to the number entered on the renewal form.
        assertEquals("9822000002", last(backend.sms).get("msisdn"));
        type(otp, code());
        confirm("Otp is match!");
        confirm("Plan is renewed successfully!");

        BusinessView2Activity page = next(BusinessView2Activity.class);
        waitUntil("the business", () -> "Happy Toys".equals(text(page, R.id.businessNameTV)));
        page.findViewById(R.id.fab).performClick();
        EditBusinessProfileActivity again = next(EditBusinessProfileActivity.class);
        waitUntil("the memberships", () -> withText(again.getWindow().getDecorView(), "Silver") != null);
        // The list must hold both the pending and the renewed membership.
        assertNotNull(withText(again.getWindow().getDecorView(), "pending"));
        assertNotNull(withText(again.getWindow().getDecorView(), "renewed"));
    }

    // ---- steps ----------------------------------------------------------------------------------

    /** Logged in as the user (the prefs as LoginActivity writes them), the home screen's My Business entry. */
    private BusinessView2Activity myBusiness(int userId) {
        // commit() stores the keys before UserActivity is created; user_id is kept as a string.
        app().getSharedPreferences("KSN_Pref", 0).edit().putBoolean("is_login", true).putString("user_id", String.valueOf(userId)).commit();
        Robolectric.buildActivity(UserActivity.class).setup().get().findViewById(R.id.myBusinessBtn).performClick();
        return next(BusinessView2Activity.class);
    }

    /** My business, without a business: "Add business?" leads to the registration form. */
    private RegisterBusinessnewActivity registerScreen(int userId) {
        myBusiness(userId);
        press(sweet("Add Business"));
        RegisterBusinessnewActivity register = next(RegisterBusinessnewActivity.class);
        // Both spinners fill after the screen shows, so the form waits for each to have items.
        waitUntil("the states and plans", () -> items((Spinner) register.findViewById(R.id.stateSpinner)).size() > 0
                && items((Spinner) register.findViewById(R.id.spinner_plan)).size() > 0);
        return register;
    }

    /** Fills the registration form (Business, two categories, Silver plan, the payment given) and sends it. */
    private OTPActivity fillRegistration(int userId, String payment) {
        RegisterBusinessnewActivity register = registerScreen(userId);
        View root = register.getWindow().getDecorView();
        ((EditText) register.findViewById(R.id.txt_business_owner_name)).setText("Asha Patil");
        ((EditText) register.findViewById(R.id.b_name)).setText("Asha's Art Corner");
        ((EditText) register.findViewById(R.id.mobileNoET)).setText("9876500011");
        ((EditText) register.findViewById(R.id.email)).setText("art@asha.example");
        ((Spinner) register.findViewById(R.id.countrySpinner)).setSelection(1);
        // Choosing a country loads the places below it; the form waits until Kothrud is among the
        // areas.
        waitUntil("the areas", () -> items((Spinner) register.findViewById(R.id.areaSpinner)).contains("Kothrud"));
        ((TextView) withText(root, "Business")).performClick();
        AlertDialog categories = categoryDialog();
        check(categories, 0);
        check(categories, 2);
        press(categories, DialogInterface.BUTTON_POSITIVE);
        ((Spinner) register.findViewById(R.id.spinner_plan)).setSelection(1);
        waitUntil("the plan", () -> text(register, R.id.txt_price).endsWith("599"));
        ((TextView) withText(root, payment)).performClick();
        register.findViewById(R.id.tnc_check).performClick();
        register.findViewById(R.id.submitBTN).performClick();
        confirm("OTP has Send to Your Number!");
        return next(OTPActivity.class);
    }

    /** My business, then its edit button. */
    private EditBusinessProfileActivity editor(int userId) {
        BusinessView2Activity page = myBusiness(userId);
        waitUntil("the business", () -> !text(page, R.id.businessNameTV).isEmpty());
        page.findViewById(R.id.fab).performClick();
        return next(EditBusinessProfileActivity.class);
    }

    private static void tab(EditBusinessProfileActivity edit, String title) {
        withText(edit.findViewById(R.id.tabs), title).performClick();
        // Waits for a view of the chosen tab: btn_Babout for About Business, b_starttime for any
        // other.
        waitUntil(title, () -> edit.findViewById(title.equals("About Business") ? R.id.btn_Babout : R.id.b_starttime) != null);
    }

    private static void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) showing("the time picker", d -> d instanceof TimePickerDialog);
        picker.updateTime(hour, minute);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // Compares without padding, as hour + ":" + minute joins the ints as they are.
        waitUntil("the time", () -> (hour + ":" + minute).equals(text(activity, field)));
    }

    /** The code of the last text message the SMS gateway was asked to send. */
    private String code() {
        // Takes the first standalone four-digit group: "Your code 4821" gives 4821, while a
        // ten-digit number does not match, since \b requires a boundary on both sides.
        Matcher m = Pattern.compile("\\b(\\d{4})\\b").matcher(last(backend.sms).get("msg"));
        assertTrue(m.find());
        return m.group(1);
    }

    private static void type(OTPActivity otp, String code) {
        int[] boxes = {R.id.edtOne, R.id.edtTwo, R.id.edtThree, R.id.edtFour};
        // One digit per box; a code shorter than four characters makes substring throw.
        for (int i = 0; i < 4; i++) ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        otp.findViewById(R.id.btnSubmitOTP).performClick();
    }

    private static SweetAlertDialog sweet(String title) {
        // Matches a showing dialog by type and title text.
        return (SweetAlertDialog) showing("\"" + title + "\"", d -> d instanceof SweetAlertDialog && title.equals(((SweetAlertDialog) d).getTitleText()));
    }

    private static void press(SweetAlertDialog d) {
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Waits for the SweetAlert with this title, confirms it and waits for it to close. */
    private static void confirm(String title) {
        SweetAlertDialog d = sweet(title);
        press(d);
        // Waiting for the close keeps the next lookup of the same title from finding this dialog
        // again.
        waitUntil("\"" + title + "\" closed", () -> !d.isShowing());
    }

    private static AlertDialog categoryDialog() {
        // The category choice is the AlertDialog that carries a list.
        return (AlertDialog) showing("the categories", d -> d instanceof AlertDialog && ((AlertDialog) d).getListView() != null);
    }

    private static void check(AlertDialog d, int position) {
        ListView list = d.getListView();
        // Clicks the row at that position, passing the position as the id as well.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static List<String> items(Dialog d) {
        ListView list = ((AlertDialog) d).getListView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // A null adapter yields an empty list, so waits can poll before the spinner is filled.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return out;
    }

    private static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A missing view reads as "", so the polling conditions never throw.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Registers the user's business to pay online and waits for the gateway's page; returns its WebView. */
    private WebView toTheGateway() {
        OTPActivity otp = fillRegistration(1, "Online");
        type(otp, code());
        confirm("Otp is match!");
        WebView webView = next(WebViewActivity.class).findViewById(R.id.webview);
        // The app reaches postUrl asynchronously, so the test waits until the shadow has recorded
        // a URL.
        waitUntil("the payment page", () -> ((PostingWebView) Shadow.extract(webView)).postedUrl != null);
        return webView;
    }

    private Map<String, Object> business(int userId) {
        // The first businesses row whose user_id matches, or null when none does.
        return backend.first("businesses", r -> same(r.get("user_id"), userId));
    }

    private Map<String, Object> membershipOf(Map<String, Object> business) {
        return backend.first("memberships", r -> same(r.get("business_id"), business.get("business_id")));
    }

    /**
     * The WebView's part under Robolectric, which loads no pages: it keeps what postUrl sends, then, like the browser,
     * posts it, submits the page's form, and on the page that ends the payment runs the app's onPageFinished and hands
     * the page's HTML to the JavaScript interface the app registered.
     */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Volatile and written after postData, so a thread that sees the URL also sees the body.
         */
        volatile String postedUrl;
        byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postData = data;
            postedUrl = url;
        }

        void browse(WebView webView) throws Exception {
            // Replays the app's post; the answer is the gateway's page holding the form.
            String page = post(postedUrl, new String(postData, "UTF-8"));
            // The first action attribute gives the form's target.
            Matcher form = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
            assertTrue(page, form.find());
            StringBuilder fields = new StringBuilder();
            // Sends only fields written as name="…" value="…" in that order; values are
            // URL-encoded and a trailing '&' is left on.
            Matcher input = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
            while (input.find()) fields.append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2), "UTF-8")).append('&');
            String url = form.group(1);
            String result = post(url, fields.toString());
            // The app's own callback runs for the final URL and must answer by loading the
            // javascript: call to HTMLOUT.processHTML.
            getWebViewClient().onPageFinished(webView, url);
            assertTrue(getLastLoadedUrl(), getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));
            Object js = getJavascriptInterface("HTMLOUT");
            Method processHTML = js.getClass().getDeclaredMethod("processHTML", String.class);
            // setAccessible lets the method be called even if it is not public.
            processHTML.setAccessible(true);
            // the browser calls the interface on a thread of its own
            Exception[] failed = new Exception[1];
            Thread bridge = new Thread(() -> {
                try {
                    // The result page, stripped of its html tags, is handed over wrapped in
                    // <head>.
                    processHTML.invoke(js, "<head>" + result.replaceAll("</?html>", "") + "</head>");
                } catch (Exception e) {
                    failed[0] = e;
                }
            });
            bridge.start();
            // join waits for the bridge thread, then any failure is rethrown on the test thread.
            bridge.join();
            if (failed[0] != null) throw failed[0];
            // Runs the work the interface posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static String post(String url, String form) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            // setDoOutput turns the request into a POST; both timeouts are 30 seconds.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, so a failing gateway fails the test.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString("UTF-8");
        }
    }
}
