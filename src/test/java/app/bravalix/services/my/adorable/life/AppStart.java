package app.bravalix.services.my.adorable.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start of the app, as the README says: {@code mvn -B test -Dtest=AppStart}. Does the host's part and no more:
 * starts the backend stand-in (AppTestBase), launches HomeScreenActivity as the launcher does, lets the splash
 * (and the sync service it starts) run, and prints each screen it reaches: the activity and its visible texts.
 * Not a test: surefire's default includes leave it out.
 */
public class AppStart extends AccountTestBase {

    @Test
    public void start() {
        Activity screen = splash();
        print(screen);
        while (true) {
            // the replies first, then 5 s for what the app starts from its own threads (the splash waits 2 s)
            settle();
            long end = System.currentTimeMillis() + 5000;
            waitUntil("the next screen", () -> shadowOf(app()).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            if (shadowOf(app()).peekNextStartedActivity() == null) break;
            print(next(Activity.class));
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        texts(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + texts);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) {
            out.append("\n   [").append(((EditText) view).getHint()).append("]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n   ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
