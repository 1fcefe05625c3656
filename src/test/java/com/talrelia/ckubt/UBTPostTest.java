/*
 * Exercises the UBT upload path against the StubServer's UBT service. Events are written to the DB
 * through UBTEventRecorder and UBTRecordHelper, then posted by UBTPostScheduler (run to completion
 * by runScheduler) or by UBTPostManager. The tests read back the batches the service received and
 * the remaining row count. setUp must initialise FlowManager before the recorder, and the
 * scheduler is pointed at the server's URL on each run. The network set through
 * ConnectivityManager's shadow decides what is posted: on Wi-Fi every level, on mobile only errors
 * and once per day.
 */
package com.talrelia.ckubt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.talrelia.ckubt.database.UBTEventTable;
import com.talrelia.ckubt.database.UBTLastPostDate;
import com.talrelia.ckubt.event.UBTEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;
import stubserver.UbtService;

/** Events recorded into the DB, posted in batches to the UBT stand-in, deleted on a 2xx. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UBTPostTest {

    private UbtService ubt;
    private StubServer server;
    private String url;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FlowManager must be ready before the recorder and the Select queries touch the event
        // table.
        FlowManager.init(app);
        UBTEventRecorder.getInstance().init(app);
        server = StubServer.start(0, 0);
        ubt = server.ubt();
        url = server.baseUrl() + UbtService.PATH;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordedEventsArePostedPerLevelAndDeletedOnWifi() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        UBTEventRecorder.getInstance().recordEvent(new UBTEvent("appStart", "start").setValue(1));
        UBTRecordHelper.recordDebug("connect_start", "host", "127.0.0.1");
        UBTRecordHelper.recordDebug("api_success", 350, "api", "cytavel.driver.newlogin");
        UBTRecordHelper.recordException(new IllegalStateException("boom"), "where", "test");
        // Each record call stores one row, so four calls give four rows.
        assertEquals(4, rows());

        runScheduler();

        List<List<String>> batches = ubt.batches();
        // One batch per level, in the order error, debug, info; within debug the rows keep the
        // order they were recorded in.
        assertEquals(3, batches.size());
        assertEquals(1, batches.get(0).size());
        assertTrue(batches.get(0).get(0).startsWith("error,"));
        assertTrue(batches.get(0).get(0).contains("boom"));
        assertEquals(2, batches.get(1).size());
        assertTrue(batches.get(1).get(0).matches("debug,\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3},2,.*connect_start.*"));
        assertTrue(batches.get(1).get(1).matches("debug,.*,1,.*api_success.*350.*"));
        assertTrue(batches.get(2).get(0).matches("info,.*,3,.*appStart.*"));
        // Every batch got a 2xx answer, so all posted rows were deleted.
        assertEquals(0, rows());
    }

    @Test
    public void mobileNetPostsErrorsOnlyAndOncePerDay() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        UBTEventRecorder.getInstance().recordEvent(new UBTEvent("appStart", "start").setValue(1));
        UBTRecordHelper.recordException(new IllegalStateException("first"));

        runScheduler();
        // Only the error batch goes out on mobile; the info row stays, leaving one row.
        assertEquals(1, ubt.batches().size());
        assertTrue(ubt.batches().get(0).get(0).contains("first"));
        assertEquals(1, rows());
        // Waits up to 100 × 50 ms = 5 s for the UBTLastPostDate row to appear, so the second run
        // sees that today's post has already happened.
        for (int i = 0; i < 100 && new Select().from(UBTLastPostDate.class).querySingle() == null; i++) {
            Thread.sleep(50);
        }

        UBTRecordHelper.recordException(new IllegalStateException("second"));
        runScheduler();
        // The second run posts nothing: still one batch, and both the info row and the new error
        // row remain.
        assertEquals(1, ubt.batches().size());
        assertEquals(2, rows());
    }

    @Test
    public void rowsAreKeptOnNon2xxAndOnFailure() {
        UBTRecordHelper.recordException(new IllegalStateException("a"));
        UBTRecordHelper.recordDebug("b");
        UBTPostManager manager = new UBTPostManager();
        manager.setUbtServerUrl(url);

        ubt.setStatus(500);
        // A 500 answer makes the post return false, and both rows stay.
        assertFalse(manager.postEventsToServer(false));
        assertEquals(2, rows());

        server.stop();
        assertFalse(manager.postEventsToServer(false));
        assertEquals(2, rows());
        // With the server stopped the post fails on the connection; the batch count is still 0, so
        // the earlier 500 answer was not counted as a received batch.
        assertEquals(0, ubt.batches().size());
    }

    @Test
    public void batchesHoldAtMost300Rows() {
        // 301 rows, one more than a batch may hold.
        for (int i = 0; i < 301; i++) {
            UBTEventRecorder.getInstance().recordEvent(new UBTEvent("e" + i, "d").setValue(i));
        }
        UBTPostManager manager = new UBTPostManager();
        manager.setUbtServerUrl(url);

        // The String overload posts only the rows of the info level.
        assertTrue(manager.postEventsToServer("info"));
        assertEquals(2, ubt.batches().size());
        assertEquals(300, ubt.batches().get(0).size());
        // 300 + 1: the overflow row goes out in a second batch, and every row is deleted
        // afterwards.
        assertEquals(1, ubt.batches().get(1).size());
        assertEquals(0, rows());
    }

    private int rows() {
        return new Select().from(UBTEventTable.class).where().queryList().size();
    }

    private void setNetwork(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected network of the given type and subtype, which the scheduler
        // consults to choose what to post.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the scheduler's upload and waits until its post thread has finished. */
    private void runScheduler() throws Exception {
        UBTPostScheduler scheduler = UBTPostScheduler.getInstance();
        scheduler.init(url, app);
        scheduler.start();
        // The post thread and running flag are private, so they are read by reflection to know
        // when the upload has finished.
        Field thread = UBTPostScheduler.class.getDeclaredField("mPostThread");
        Field running = UBTPostScheduler.class.getDeclaredField("isRunning");
        thread.setAccessible(true);
        running.setAccessible(true);
        Thread t = (Thread) thread.get(scheduler);
        if (t != null) {
            // Joins the post thread for up to 10 s, then polls isRunning for up to 100 × 20 ms = 2
            // s in case the flag is cleared after the thread ends.
            t.join(10000);
        }
        for (int i = 0; i < 100 && (Boolean) running.get(scheduler); i++) {
            Thread.sleep(20);
        }
    }
}
