package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestBase {

    @Test
    public void startWithoutSessionGoesToLogin() {
        HomeScreenActivity splash = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        waitUntil("the splash to go on", () -> shadow.peekNextStartedActivity() != null
                && !shadow.peekNextStartedActivity().getComponent().getClassName().equals(DownloadService.class.getName()));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }
}
