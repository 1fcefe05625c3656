/*
 * Tests manual bike-number entry: a typed number is checked with the test server, and a slide of
 * the lock hands it back. Each test logs a driver in and opens the screen, types the number in one
 * step and waits for the server's answer to show in the views. For a known bike the slider
 * appears, and only a drag to its far end returns the number, while a half drag springs back to
 * zero. For an unknown number the error view shows and the slider stays hidden. The driver's
 * connection is closed after each test.
 */
package com.cytavel.bundlelibrary.business.scancode.manual;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.scancode.BikeDrivers;
import com.cytavel.bundlelibrary.business.scancode.view.SlideLockView;
import com.cytavel.bundlelibrary.business.view.InputGroup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BikeService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** A typed bike number is checked with the server; sliding the lock hands it back. */
@RunWith(RobolectricTestRunner.class)
public class ManualOpenLockActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Started once and shared by both tests.
        server = TestServer.start();
    }

    @After
    public void disconnect() {
        // Closes the driver's connection after each test, so the next login begins without one.
        BikeDrivers.disconnect(server, RuntimeEnvironment.getApplication());
    }

    private ManualOpenLockActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Login comes first so that the number check runs with a session.
        BikeDrivers.loginAndConnect(server, app);
        Intent intent = new Intent(app, ManualOpenLockActivity.class)
                .putExtra("apiUrl", EnvironmentManager.instance.getAppEnvironment().getApiUrl());
        return Robolectric.buildActivity(ManualOpenLockActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, String digits) {
        InputGroup group = screen.findViewById(R.id.input_code_group);
        ((EditText) group.getChildAt(0)).setText(digits);
    }

    /**
     * Sends a full drag: down at fromX, a move to toX 100 ms later, and up at toX 200 ms after the
     * down, all at the view's vertical middle.
     */
    private static void slide(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; all three
        // share the down time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void knownBikeSlidOpenIsReturned() {
        BikeService.addBike(server.state(), "1234567890", false);
        ManualOpenLockActivity screen = open();
        SlideLockView slider = screen.findViewById(R.id.slideLockView);

        type(screen, "1234567890");
        // The slider shows only after the server accepts the number, and its width must be laid
        // out before drags can be computed from it, so the test waits up to 10 s.
        Await.until(() -> slider.getVisibility() == View.VISIBLE && slider.getWidth() > 0, 10000);

        // Starting at x 1 keeps the touch inside the view's left edge.
        slide(slider, 1, slider.getWidth() / 2f);
        // A drag to the middle must not unlock: progress falls back to 0 and the screen stays
        // open.
        assertEquals(0, slider.getProgress());
        // A drag to one pixel before the right edge counts as a full slide and should finish the
        // screen.
        slide(slider, 1, slider.getWidth() - 1);

        Await.until(screen::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned "bikeNo" is the typed number unchanged.
        assertEquals("1234567890", shadowOf(screen).getResultIntent().getStringExtra("bikeNo"));
    }

    @Test
    public void unknownNumberShowsTheError() {
        ManualOpenLockActivity screen = open();

        // No bike was added for this number, so the server rejects it.
        type(screen, "9999999999");

        View error = screen.findViewById(R.id.msg_error_bike_no);
        Await.until(() -> error.getVisibility() == View.VISIBLE, 10000);
        // A rejected number shows the error and leaves the slider GONE, so it cannot be slid open.
        assertEquals(View.GONE, screen.findViewById(R.id.slideLockView).getVisibility());
    }
}
