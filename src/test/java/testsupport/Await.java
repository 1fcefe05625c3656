/*
 * Shared polling wait for tests: until alternates idling the Robolectric main looper with short
 * real sleeps, and fails once millis of wall-clock time pass without the condition holding.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Waits for work on other threads, idling the main looper (and its clock) meanwhile. */
public final class Await {
    private Await() {
    }

    public static void until(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (System.currentTimeMillis() < end) {
                // idleFor moves the looper clock forward by 20 ms, so delayed posts come due and
                // run before each check.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met within " + millis + " ms");
    }
}
