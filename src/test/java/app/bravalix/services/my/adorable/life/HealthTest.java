/*
 * Checks the My Health screen and the health history after login. Tests open the screen from the
 * home button, fill fields through the date picker and text boxes, submit and confirm, then reopen
 * it and read the values back. Backend tables and the device's network state are changed directly
 * to see which source a screen shows. myHealth waits for the progress bar to disappear before
 * fields are read, and syncAfterLogin waits until the local health tables hold the fixture's rows.
 */
package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import standin.Backend;

/** The immunisation tracker and the health history, from the home screen after login. */
public class HealthTest extends AccountTestBase {

    @Test
    public void recordsDatesInTwoAgeGroupsAndShowsThemAgain() {
        UserActivity home = loginAs("rohan@example.com", "rohan123");
        MyHealthActivity health = myHealth(home);

        // The C and F field prefixes are separate age groups, each saved by its own submit button.
        pickDate(health, R.id.C_appliedDate1ET, 2009, Calendar.SEPTEMBER, 14);
        ((EditText) health.findViewById(R.id.C_immunization4TV)).setText("Rotavirus 2");
        health.findViewById(R.id.C_submitTV).performClick();
        press(dialog(R.string.successfull), DialogInterface.BUTTON_POSITIVE);
        pickDate(health, R.id.F_appliedDate2ET, 2010, Calendar.APRIL, 3);
        health.findViewById(R.id.F_submitTV).performClick();
        press(dialog(R.string.successfull), DialogInterface.BUTTON_POSITIVE);
        // Back must finish the screen, so reopening builds a new one that loads again.
        health.onBackPressed();
        assertTrue(health.isFinishing());

        MyHealthActivity again = myHealth(home);
        // Dates come back as dd-MM-yyyy; Calendar months count from 0, so SEPTEMBER, which is 8,
        // shows as 09.
        assertEquals("14-09-2009", text(again, R.id.C_appliedDate1ET));
        assertEquals("Rotavirus 2", text(again, R.id.C_immunization4TV));
        assertEquals("03-04-2010", text(again, R.id.F_appliedDate2ET));
        // A date that was never picked stays empty.
        assertEquals("", text(again, R.id.F_appliedDate1ET));
    }

    /** What the sync stored shows offline, with the notice; online the server's values replace it. */
    @Test
    public void showsStoredDatesOfflineWithTheNoticeAndTheServersOnline() {
        UserActivity home = loginAs("asha@example.com", "asha123");
        syncAfterLogin();
        // Changing the backend's record after the sync means only an online fetch can show
        // 20-03-2008, while the stored copy keeps the fourth date empty.
        Map<String, Object> birth = backend.first("health_records", r -> Backend.num(r.get("user_id")) == 1);
        birth.put("date_four", "20-03-2008");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The original network info is kept so it can be put back; with null the screen sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        home.findViewById(R.id.myHealthBtn).performClick();
        MyHealthActivity offline = next(MyHealthActivity.class);
        // Offline, the screen raises the internet_unavailable notice, hides the progress bar and
        // fills from the local copy.
        press(dialog(R.string.internet_unavailable), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar).getVisibility());
        assertEquals("14-02-2008", text(offline, R.id.A_appliedDate1ET));
        assertEquals("", text(offline, R.id.A_appliedDate4ET));
        offline.onBackPressed();

        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("20-03-2008", text(myHealth(home), R.id.A_appliedDate4ET));
    }

    @Test
    public void opensTheHealthHistoryAndDeletesOnePhoto() {
        UserActivity home = loginAs("asha@example.com", "asha123");
        syncAfterLogin();
        MyHealthActivity health = myHealth(home);
        // The add button finishes My Health and opens the history.
        health.findViewById(R.id.addTV).performClick();
        assertTrue(health.isFinishing());
        ViewHealthHistoryActivity history = next(ViewHealthHistoryActivity.class);

        ViewGroup entries = history.findViewById(R.id.historyLL);
        // Two history entries; the second is the fever visit with two photos.
        assertEquals(2, entries.getChildCount());
        View fever = entries.getChildAt(1);
        assertEquals("Doctor: Dr. Meera Kulkarni", text(fever, R.id.doctorTV));
        assertEquals("12-01-2019", text(fever, R.id.dateTV));
        assertEquals("Viral fever for three days; paracetamol and rest.", text(fever, R.id.descriptionTV));
        ViewPager photos = fever.findViewById(R.id.photosVP);
        assertEquals(2, photos.getAdapter().getCount());

        photos.getChildAt(0).findViewById(R.id.delete).performClick();
        // The delete question is taken as the latest dialog with no message given, then the
        // success dialog is confirmed.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        press(dialog(R.string.successfull), DialogInterface.BUTTON_POSITIVE);
        // After the success the history finishes and My Health returns; pressing add again builds
        // a fresh history to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isFinishing());
        next(MyHealthActivity.class).findViewById(R.id.addTV).performClick();
        List<Map<String, Object>> kept = backend.rows("health_history_images", i -> Backend.num(i.get("health_id")) == 1);
        // Entry 1 keeps one photo and the table three in all, so exactly one of the entry's two
        // images went.
        assertEquals(1, kept.size());
        assertEquals(3, backend.rows("health_history_images").size());

        ViewPager again = ((ViewGroup) next(ViewHealthHistoryActivity.class).findViewById(R.id.historyLL)).getChildAt(1).findViewById(R.id.photosVP);
        assertEquals(1, again.getAdapter().getCount());
        try (Cursor stored = SQLiteDataBaseHelper.getInstance(app()).getHealthHistory()) {
            stored.moveToLast();
            // The last local history row's prescription_photo names the remaining image, so the
            // local copy was refreshed as well.
            assertTrue(stored.getString(stored.getColumnIndexOrThrow("prescription_photo")).contains((String) kept.get(0).get("image")));
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Runs the sync services that login started, as Android would, until every reply has come and the health tables are filled. */
    private static void syncAfterLogin() {
        sync();
        SQLiteDataBaseHelper db = SQLiteDataBaseHelper.getInstance(app());
        waitUntil("health history and details", () -> {
            try (Cursor history = db.getHealthHistory(); Cursor details = db.getHealthDetails()) {
                // The fixture holds two history rows and one details row for this user.
                return history.getCount() == 2 && details.getCount() == 1;
            }
        });
    }

    /** Opens My Health from the home screen and waits for the server's records. */
    private static MyHealthActivity myHealth(UserActivity home) {
        home.findViewById(R.id.myHealthBtn).performClick();
        MyHealthActivity health = next(MyHealthActivity.class);
        // A GONE progress bar is taken as the sign that the server's records have been shown.
        waitUntil("my_health_retrieve", () -> health.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return health;
    }

    private static void pickDate(MyHealthActivity health, int field, int year, int month, int day) {
        health.findViewById(field).performClick();
        // The field click opens a DatePickerDialog as the latest dialog; updateDate and the
        // positive button mimic a user's choice.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button click queued, such as writing the date into
        // the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
