package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;

/** Steps through the screens of the start: the launch as Android does it, dialogs, the next screen, logging in. */
public abstract class AccountTestBase extends AppTestBase {

    /** Launches HomeScreenActivity and returns the screen the splash goes on to. */
    protected static Activity launch() {
        splash();
        return next(Activity.class);
    }

    /** Launches HomeScreenActivity, as the launcher does, and runs the sync service it starts when logged out (the states come in). */
    protected static HomeScreenActivity splash() {
        HomeScreenActivity splash = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Intent service = shadowOf(app()).getNextStartedService();
        if (service != null && !app().getSharedPreferences("KSN_Pref", 0).getBoolean("is_login", false)) {
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            waitUntil("the states", () -> {
                try (Cursor states = SQLiteDataBaseHelper.getInstance(app()).getStates()) {
                    return states.getCount() > 0;
                }
            });
        }
        return splash;
    }

    /** Logs in through LoginActivity and returns the UserActivity it opens. */
    protected UserActivity loginAs(String email, String password) {
        type(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password);
        return next(UserActivity.class);
    }

    protected static void type(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.usernameET)).setText(email);
        ((TextView) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** Fills in the address dialog that login opens when the address is incomplete, and submits it. */
    protected static void enterAddress(String state, String district, String area, String pincode) {
        Dialog address = dialogWith(R.id.countrySpinner);
        choose(address.findViewById(R.id.countrySpinner), "India");
        choose(address.findViewById(R.id.stateSpinner), state);
        choose(address.findViewById(R.id.citySpinner), district);
        choose(address.findViewById(R.id.areaSpinner), area);
        ((TextView) address.findViewById(R.id.pincodeET)).setText(pincode);
        address.findViewById(R.id.submitTxt).performClick();
    }

    /** Selects the item once the spinner lists it and no request is under way (the lists come from the backend, at times twice). */
    protected static void choose(Spinner spinner, String item) {
        waitUntil(item + " in the list", () -> {
            if (!answered()) return false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(item)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
    }

    /** Runs the services the app started (the sync, and the notification service that it starts) until every request they sent is answered. */
    protected static void sync() {
        for (Intent i = shadowOf(app()).peekNextStartedService(); i != null; i = shadowOf(app()).peekNextStartedService()) {
            start(DownloadService.class.getName().equals(i.getComponent().getClassName()) ? DownloadService.class : NotificationService.class);
        }
        settle();
    }

    protected static void start(Class<? extends Service> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Shows a screen again when the one it opened has closed, as Android resumes it. */
    protected static void comeBack(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that was started next (waiting for it); it must be of the given class or a subclass. */
    protected static <T extends Activity> T next(Class<T> type) {
        waitUntil("a started activity", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        try {
            Class<?> started = Class.forName(intent.getComponent().getClassName());
            assertEquals(type.getSimpleName() + " expected", true, type.isAssignableFrom(started));
            return type.cast(Robolectric.buildActivity(started.asSubclass(Activity.class), intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a showing dialog with this message. */
    protected static Dialog dialog(int message) {
        String text = app().getString(message);
        return showing("dialog \"" + text + "\"", d -> text.equals(message(d)));
    }

    /** Waits for a showing dialog that holds a view with this id. */
    protected static Dialog dialogWith(int id) {
        return showing("a dialog with view " + app().getResources().getResourceEntryName(id), d -> d.findViewById(id) != null);
    }

    /** Waits for the latest showing dialog that passes the test (progress dialogs come and go over the others). */
    protected static Dialog showing(String what, Predicate<Dialog> test) {
        Dialog[] found = new Dialog[1];
        waitUntil(what, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && test.test(shown.get(i))) found[0] = shown.get(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog d) {
        TextView m = d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** Clicks a button (DialogInterface.BUTTON_...) of an AlertDialog, framework or AppCompat, and lets its handler run. */
    protected static void press(Dialog d, int which) {
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view under root that shows this text. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView withText(Activity activity, int text) {
        TextView found = withText(activity.getWindow().getDecorView(), activity.getString(text));
        assertNotNull(activity.getString(text), found);
        return found;
    }

    protected static <T> T last(List<T> list) {
        assertEquals(false, list.isEmpty());
        return list.get(list.size() - 1);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
