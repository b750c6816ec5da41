package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import standin.Backend;

/** J24 immunisation tracker and J25 health history. */
public class HealthTest extends AppTestBase {

    @Test
    public void recordsDatesInTwoAgeGroupsAndShowsThemAgain() {
        loggedIn("2");
        ActivityController<MyHealthActivity> first = Robolectric.buildActivity(MyHealthActivity.class).setup();
        MyHealthActivity health = first.get();
        waitFetched(health);

        pickDate(health, R.id.C_appliedDate1ET, 2009, Calendar.SEPTEMBER, 14);
        ((EditText) health.findViewById(R.id.C_immunization4TV)).setText("Rotavirus 2");
        health.findViewById(R.id.C_submitTV).performClick();
        okAfter(R.string.successfull);
        pickDate(health, R.id.F_appliedDate2ET, 2010, Calendar.APRIL, 3);
        health.findViewById(R.id.F_submitTV).performClick();
        okAfter(R.string.successfull);
        health.onBackPressed();
        assertTrue(health.isFinishing());
        first.pause().stop().destroy();

        MyHealthActivity again = Robolectric.buildActivity(MyHealthActivity.class).setup().get();
        waitFetched(again);
        assertEquals("14-09-2009", text(again, R.id.C_appliedDate1ET));
        assertEquals("Rotavirus 2", text(again, R.id.C_immunization4TV));
        assertEquals("03-04-2010", text(again, R.id.F_appliedDate2ET));
        assertEquals("", text(again, R.id.F_appliedDate1ET));
        assertEquals(2, backend.rows("health_records", r -> "2".equals(String.valueOf(r.get("user_id")))).size());
    }

    @Test
    public void showsCachedDatesOfflineWithTheNoInternetMessageAndTheServersOnline() {
        loggedIn("1");
        SQLiteDataBaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .insertHealthDetails(1, "a", "Rotavirus 1", "", "", "", "01-01-2000", "", "", "", "", "");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        ActivityController<MyHealthActivity> offline = Robolectric.buildActivity(MyHealthActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(offline.get().getString(R.string.internet_unavailable), message(ShadowDialog.getLatestDialog()));
        assertEquals(View.GONE, offline.get().findViewById(R.id.progressBar).getVisibility());
        assertEquals("Rotavirus 1", text(offline.get(), R.id.A_immunization4TV));
        assertEquals("01-01-2000", text(offline.get(), R.id.A_appliedDate1ET));
        offline.pause().stop().destroy();

        shadowOf(cm).setActiveNetworkInfo(network);
        MyHealthActivity online = Robolectric.buildActivity(MyHealthActivity.class).setup().get();
        waitFetched(online);
        assertEquals("", text(online, R.id.A_immunization4TV));
        assertEquals("14-02-2008", text(online, R.id.A_appliedDate1ET));
    }

    @Test
    public void opensTheHealthHistoryAndDeletesOnePhoto() {
        loggedIn("1");
        synced();
        MyHealthActivity health = Robolectric.buildActivity(MyHealthActivity.class).setup().get();
        health.findViewById(R.id.addTV).performClick();
        assertTrue(health.isFinishing());
        ViewHealthHistoryActivity history = Robolectric.buildActivity(ViewHealthHistoryActivity.class,
                shadowOf(health).getNextStartedActivity()).setup().get();

        ViewGroup entries = history.findViewById(R.id.historyLL);
        assertEquals(2, entries.getChildCount());
        View fever = entries.getChildAt(1);
        assertEquals("Doctor: Dr. Meera Kulkarni", text(fever, R.id.doctorTV));
        assertEquals("12-01-2019", text(fever, R.id.dateTV));
        assertEquals("Viral fever for three days; paracetamol and rest.", text(fever, R.id.descriptionTV));
        ViewPager photos = fever.findViewById(R.id.photosVP);
        assertEquals(2, photos.getAdapter().getCount());

        photos.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        okAfter(R.string.successfull);
        assertTrue(history.isFinishing());
        assertEquals(MyHealthActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, backend.rows("health_history_images", i -> Backend.num(i.get("health_id")) == 1).size());
        assertEquals(3, backend.rows("health_history_images").size());
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static void loggedIn(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE).edit()
                .putBoolean("is_login", true).putString("user_id", userId).commit();
    }

    /** The health history as the sync stores it. */
    private void synced() {
        SQLiteDataBaseHelper db = SQLiteDataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.insertHealthHistory(1, "Dr. Meera Kulkarni", "Viral fever for three days; paracetamol and rest.",
                "[{\"health_history_photo_id\":1,\"image\":\"https://www.app-backend.example/webservices/upload_files/rx_1_a.png\"},"
                + "{\"health_history_photo_id\":2,\"image\":\"https://www.app-backend.example/webservices/upload_files/rx_1_b.png\"}]", "12-01-2019");
        db.insertHealthHistory(2, "Dr. Anil Joshi", "Sprained", "[]", "05-08-2019");
    }

    private static void waitFetched(MyHealthActivity health) {
        waitUntil("my_health_retrieve", () -> health.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private static void pickDate(MyHealthActivity health, int field, int year, int month, int day) {
        health.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the dialog that says the message, and taps its OK. */
    private static void okAfter(int messageId) {
        String want = RuntimeEnvironment.getApplication().getString(messageId);
        waitUntil("dialog " + want, () -> want.equals(message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return null;
        TextView m = dialog.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
