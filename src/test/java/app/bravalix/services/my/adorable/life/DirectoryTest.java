package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.bravalix.services.my.adorable.life.business_module.EmergeancyActivity;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

/** The business directory (JOBS.md J28) and the emergency numbers (J32), from the logged-in home. */
public class DirectoryTest extends AppTestBase {

    /** Asha (user 1, Maharashtra / Pune / Kothrud) logged in, as LoginActivity leaves the prefs. */
    private UserActivity home() {
        RuntimeEnvironment.getApplication().getSharedPreferences("KSN_Pref", Context.MODE_PRIVATE).edit()
                .putBoolean("is_login", true).putString("user_id", "1").putString("user_name", "Asha Patil")
                .putString("country", "India").putString("state", "Maharashtra").putString("city", "Pune")
                .putString("locality", "Kothrud").commit();
        return Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    /** Clicks a home entry and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static List<String> texts(ViewGroup rows, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                waitUntil("the selection of " + item, () -> true);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    @Test
    public void emergencyNumbersOfTheUsersState() {
        UserActivity home = home();
        // the first visit fetches the states into the local table the state spinner reads
        open(home, R.id.emergencyBtn, EmergeancyActivity.class);
        waitUntil("the states", () -> SQLiteDataBaseHelper.getInstance(home).getStateIdByName("Maharashtra") == 1);

        EmergeancyActivity emergency = open(home, R.id.emergencyBtn, EmergeancyActivity.class);
        Spinner category = emergency.findViewById(R.id.spinner_selectcategory);
        waitUntil("the categories", () -> category.getCount() == 5);
        select(category, "Hospital");
        Spinner state = emergency.findViewById(R.id.spinner_state);
        assertEquals("Maharashtra", state.getSelectedItem());
        Spinner area = emergency.findViewById(R.id.spiiner_area);
        waitUntil("the user's district and area", () -> "Kothrud".equals(area.getSelectedItem()));
        assertEquals("Pune", ((Spinner) emergency.findViewById(R.id.spinner_district)).getSelectedItem());
        emergency.findViewById(R.id.btn_search).performClick();
        ViewGroup rows = emergency.findViewById(R.id.linear_result);
        waitUntil("the records", () -> rows.getChildCount() > 0);
        assertEquals(List.of("Kothrud Children's Hospital: 020 2500 0101", "Pune Municipal Hospital: 020 2500 0100"), texts(rows, R.id.txt_desc));
        assertEquals(List.of("1", "2"), texts(rows, R.id.txt_srn));
    }

    @Test
    public void emergencySearchWithoutStateIsRefused() {
        EmergeancyActivity emergency = open(home(), R.id.emergencyBtn, EmergeancyActivity.class);
        Spinner category = emergency.findViewById(R.id.spinner_selectcategory);
        waitUntil("the categories", () -> category.getCount() == 5);
        select(category, "Police");
        emergency.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) emergency.findViewById(R.id.linear_result)).getChildCount());
    }
}
