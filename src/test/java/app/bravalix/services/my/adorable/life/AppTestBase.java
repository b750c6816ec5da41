package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import standin.Backend;

/**
 * Starts the backend stand-in once, gives each test its data.json state again, and drops the
 * database helper the app keeps across the tests of one JVM (each test has a new app and files).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    /** Requests the app put on its Volley queue during this test, and those of them not answered yet. */
    protected static final AtomicInteger queued = new AtomicInteger();
    private static final Set<Request<?>> unanswered = ConcurrentHashMap.newKeySet();
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            queued.incrementAndGet();
            unanswered.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            unanswered.remove(request);
        }
    };

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.reset();
        Field db = SQLiteDataBaseHelper.class.getDeclaredField("dbHelper");
        db.setAccessible(true);
        db.set(null, null);
        queued.set(0);
        unanswered.clear();
        HTTPRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(counter);
    }

    @After
    public void stopCounting() {
        HTTPRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().removeRequestEventListener(counter);
    }

    /** Runs the main looper until every request sent, also those that replies send in turn, has had its reply. */
    protected static void settle() {
        do {
            waitUntil("the replies", AppTestBase::answered);
        } while (!answered());
    }

    /** Whether every request on the app's Volley queue has had its reply. */
    protected static boolean answered() {
        return unanswered.isEmpty();
    }

    /** Runs the main looper, and lets its clock move, until the condition holds (60 s at most: a slow machine is no failure). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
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

    /** A reply that fails as a dropped connection would: a test puts it in the stand-in for an operation. */
    protected static Object down(Map<String, String> p) {
        throw new IllegalStateException("the test took this operation down");
    }
}
