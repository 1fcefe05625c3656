/*
 * Shared base for the login screen tests. One StubServer is started per test class and kept in a
 * protected static field that the subclasses read. waitUntil pumps the Robolectric main looper and
 * polls a condition for up to ten seconds, which lets answers produced on other threads reach the
 * UI. toastText and nextStarted read results through Robolectric shadows on top of it, and open
 * builds an activity through its full setup lifecycle.
 */
package com.cytavel.ytaxi.business.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.TestServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in with the login actions, which the Application is pointed at. */
public abstract class LoginTestSupport {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock deadline 10 000 ms ahead; when it passes without the condition holding, the
        // test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs everything already queued on the main looper, so callbacks posted from network
            // threads are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short pause between rounds gives background threads time to progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** The texts shown by the latest toast ("" when none). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        String text = ShadowToast.getTextOfLatestToast();
        // When the shadow holds no text, the text is gathered from the toast's view instead.
        return text != null ? text : texts(toast.getView());
    }

    /**
     * Depth-first, it joins the text of every TextView in child order with no separator; for
     * example, a group holding TextViews "a" and "b" gives "ab", and a view with no TextView gives
     * "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent from the same call that found it.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, postCreate, resume and visible before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
