package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import standin.Backend;

/**
 * Starts the backend stand-in once, gives each test its data.json state again, and drops the
 * database helper the app keeps across the tests of one JVM (each test has a new app and files).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.reset();
        Field db = SQLiteDataBaseHelper.class.getDeclaredField("dbHelper");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Runs the main looper, and lets its clock move, until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
