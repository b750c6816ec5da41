package app.bravalix.services.my.adorable.life.business_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.bravalix.services.my.adorable.life.AccountTestBase;
import app.bravalix.services.my.adorable.life.HomeScreen2Activity;
import app.bravalix.services.my.adorable.life.LoginActivity;
import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.RegisterBussinessActivity;
import app.bravalix.services.my.adorable.life.UserActivity;
import app.bravalix.services.my.adorable.life.utilty.ServiceHandler;
import standin.Backend;

/** The older versions of screens, which nothing in the app opens: each one opens and works. */
@Config(shadows = BusinessOwnerTest.PostingWebView.class)
public class OlderScreensTest extends AccountTestBase {

    @Test
    public void homeScreen2ContinueGoesOnToLogin() {
        // Built with no intent; setup() takes the activity through create, start and resume, so
        // its layout and the continue button exist before the click.
        HomeScreen2Activity home = Robolectric.buildActivity(HomeScreen2Activity.class).setup().get();
        home.findViewById(R.id.continueButton).performClick();
        next(LoginActivity.class);
        // isFinishing is true only once finish() has been called, so the home screen does not stay
        // below the login.
        assertTrue(home.isFinishing());
    }

    @Test
    public void ownBusinessIsShownAndOpensTheOneFormEditor() {
        // Rohan's business row is the one with user_id 2, which the lookups at the end of this
        // test use.
        loginAs("rohan@example.com", "rohan123");
        BussinessViewActivity page = Robolectric.buildActivity(BussinessViewActivity.class).setup().get();
        // The name arrives with a backend reply after setup, so reading it at once could still
        // find the empty view.
        waitUntil("the business", () -> "Sweet Crumbs Bakery".equals(text(page, R.id.businessNameTV)));
        // The page joins start and end with " To ", while the editor below holds just the end
        // time, 21:00.
        assertEquals("8:00 To 21:00", text(page, R.id.timingTV));
        assertEquals("Cakes and cookies baked every morning.", text(page, R.id.descriptionTV));

        page.findViewById(R.id.fab).performClick();
        EditBussinessActivity edit = next(EditBussinessActivity.class);
        assertEquals("Sweet Crumbs Bakery", text(edit, R.id.b_name));
        assertEquals("21:00", text(edit, R.id.b_endtime));
        Spinner states = edit.findViewById(R.id.stateSpinner);
        // Three is the number of states the reference data gives this spinner; the edits wait
        // until it has filled.
        waitUntil("the states", () -> states.getCount() == 3);
        settle();

        ((EditText) edit.findViewById(R.id.b_name)).setText("Sweet Crumbs Cafe");
        ((EditText) edit.findViewById(R.id.address)).setText("12 Baker Lane");
        edit.findViewById(R.id.b_endtime).performClick();
        // Clicking the end-time field opens a TimePickerDialog; showing finds it among the open
        // dialogs.
        TimePickerDialog picker = (TimePickerDialog) showing("the time picker", d -> d instanceof TimePickerDialog);
        picker.updateTime(18, 30);
        // The positive button writes the picked 18:30 back into the end-time field before the form
        // is submitted.
        press(picker, DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.submitBTN).performClick();
        // Backend.same compares text forms, so user_id 2 matches whether the row holds 2, 2.0 or
        // "2"; the wait ends once the submit has reached the row.
        waitUntil("the update", () -> "Sweet Crumbs Cafe".equals(backend.first("businesses", r -> Backend.same(r.get("user_id"), 2)).get("business_name")));
        // The stored time keeps the unchanged start "8:00" and the picked end written with
        // seconds, "18:30:00", joined by a comma.
        assertEquals("8:00,18:30:00", backend.first("businesses", r -> Backend.same(r.get("user_id"), 2)).get("time"));
        assertEquals("12 Baker Lane", backend.first("businesses", r -> Backend.same(r.get("user_id"), 2)).get("detail_address"));
    }

    @Test
    public void oldRegistrationFormFillsItsPlaceFromTheProfile() {
        type((LoginActivity) launch(), "asha@example.com", "asha123");
        // Waiting for UserActivity makes sure the login has finished before the form reads Asha's
        // profile.
        next(UserActivity.class);
        RegisterBussinessActivity register = Robolectric.buildActivity(RegisterBussinessActivity.class).setup().get();
        assertEquals("Asha Patil", text(register, R.id.nameET));
        Spinner area = register.findViewById(R.id.areaSpinner);
        // The area spinner is filled from backend lookups, unlike the name, which is read at once.
        waitUntil("the area", () -> "Kothrud".equals(area.getSelectedItem()));
        Spinner categories = register.findViewById(R.id.categorySpinner);
        waitUntil("the categories", () -> categories.getCount() > 1);
        register.findViewById(R.id.submitBTN).performClick();
        // Submitting the filled-in form must show the check_terms_condn dialog.
        dialog(R.string.check_terms_condn);
    }

    @Test
    public void oldRegistrationFormAsksAgainForFailingDistrictsOnlyThreeTimes() {
        type((LoginActivity) launch(), "asha@example.com", "asha123");
        next(UserActivity.class);
        settle();
        AtomicInteger asked = new AtomicInteger();
        // put returns the handler it replaces; it is kept so the finally block can restore the
        // normal districts list.
        Backend.Op districts = backend.reqs.put("districts_retrive", p -> {
            asked.incrementAndGet();
            return down(p);
        });
        try {
            Robolectric.buildActivity(RegisterBussinessActivity.class).setup();
            settle();
            // Four requests are the first one plus three repeats, after which the form stops
            // asking.
            assertEquals(4, asked.get());
        } finally {
            backend.reqs.put("districts_retrive", districts);
        }
    }

    @Test
    public void oldPaymentPagePostsTheOrderToTheGateway() throws Exception {
        List<NameValuePair> order = new ArrayList<>();
        order.add(new BasicNameValuePair("order_id", "4321"));
        // The payment page takes its key from the static OTPActivity.MYKEY, fetched here for the
        // same order id, 4321, that the intent carries.
        OTPActivity.MYKEY = new ServiceHandler().makeServiceCall("https://www.app-backend.example/RSA/GetRSA.php", 2, order);
        // Redirect and cancel share one handler URL; the toast checked below shows the app takes
        // that handler's page as a cancelled transaction.
        String back = "https://www.app-backend.example/RSA/ccavResponseHandler.php";
        WebView2Activity pay = Robolectric.buildActivity(WebView2Activity.class, new android.content.Intent()
                .putExtra("access_code", "CODE").putExtra("merchant_id", "M1").putExtra("order_id", "4321")
                .putExtra("redirect_url", back).putExtra("cancel_url", back)
                .putExtra("amount", "599.0").putExtra("currency", "INR")).setup().get();
        try {
            WebView webView = pay.findViewById(R.id.webview);
            BusinessOwnerTest.PostingWebView browser = Shadow.extract(webView);
            // postedUrl stays null until the page has posted the order, so browsing before that
            // would have nothing to follow.
            waitUntil("the payment page", () -> browser.postedUrl != null);
            browser.browse(webView);
            assertEquals("Transaction Cancelled!", ShadowToast.getTextOfLatestToast());
            pay.onBackPressed();
            assertTrue(pay.isFinishing());
        } finally {
            // MYKEY is static and outlives the activity, so it is cleared even when an assertion
            // fails.
            OTPActivity.MYKEY = "";
        }
    }

    /**
     * The cast to TextView also covers EditText fields, since EditText extends TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
