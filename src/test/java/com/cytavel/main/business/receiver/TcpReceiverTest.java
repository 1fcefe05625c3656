/*
 * Tests how the app reacts to TCP notify broadcasts. Most tests call TcpReceiver.onReceive
 * directly with a code and a JSON body, and one goes over a real socket to the stub server.
 * Helpers save a user with a token and fake a running task topped by the main activity, so the app
 * counts as in front. Code 0000 clears the user and, when in front, opens login with a toast. A
 * 5001 message with non-empty text opens the push banner, and 9001 with inner code 9001 sends a
 * local broadcast. The last two tests drive the banner's timeout, swipe and new-intent handling.
 */
package com.cytavel.main.business.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.main.business.apppush.AppPushActivity;
import com.cytavel.taxi.driverapp.R;
import com.cytavel.ytaxi.network.TcpConnector;
import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.talrelia.cknetworking.socketmanager.NotifyDispatchProxy;
import com.talrelia.cknetworking.socketmanager.SocketService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.ShellService;
import stubserver.StubServer;
import stubserver.StubState;
import testsupport.TestServer;

import static com.cytavel.main.ShellTests.await;
import static com.cytavel.main.ShellTests.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TCP notify broadcast reaches TcpReceiver: 0000, 1005 (5001 banner) and 9001. */
@RunWith(RobolectricTestRunner.class)
public class TcpReceiverTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Calling onReceive directly skips broadcast delivery, but the intent carries the same action
     * and extras that the networking library defines.
     */
    private void notify(String code, String body) {
        new TcpReceiver().onReceive(app(), new Intent(CKNetworking.Notify.ACTION_TCP_NOTIFY)
                .putExtra(CKNetworking.Notify.EXTRA_NOTIFY_CODE, code)
                .putExtra(CKNetworking.Notify.EXTRA_NOTIFY_BODY, body));
    }

    private void loggedIn(String token) {
        YTaxiUserData user = new YTaxiUserData();
        user.token = token;
        UserDataCache.saveUserData(user);
    }

    /**
     * Robolectric's ActivityManager reports only the tasks set here, so one task topped by the
     * main activity is what these tests use to look foregrounded; tests that skip this run with no
     * tasks listed.
     */
    private void inFront() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), "com.cytavel.ytaxi.business.main.activity.MainActivity");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void couponPushFromTheServerShowsTheBanner() {
        // The session's token, user id and key go into the cached user, so the connection is made
        // as a session that the stub server knows.
        StubState.Session session = server.state().newSession(null);
        YTaxiUserData user = new YTaxiUserData();
        user.token = session.token;
        user.guid = session.userId;
        user.key = session.key;
        UserDataCache.saveUserData(user);
        shadowOf(app()).grantPermissions(NotifyDispatchProxy.RECEIVER_PERMISOION);
        TcpConnector.INSTANCE.connect(app());
        // Robolectric records the service start instead of running it, so the recorded intent is
        // used to create the service and deliver one start command by hand.
        Robolectric.buildService(SocketService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // Waits until the server counts exactly one registration for this user before pushing, so
        // the push has a live connection to reach.
        await(() -> server.registeredCount(session.userId) == 1, 10000);

        ShellService.pushMessage(server, session.userId, 5001, "送您一张优惠券");

        await(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(AppPushActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("送您一张优惠券", started.getStringExtra("title"));
        // The networking singleton is stopped at the end because it lives beyond this test method.
        CKNetworking.getInstance().stop(app());
    }

    @Test
    public void otherDeviceLoginResetsAndOpensLoginInFront() {
        loggedIn("token-1");
        inFront();
        notify("0000", "{}");

        await(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.cytavel.ytaxi.business.login.activity.LoginCheckActivity", started.getComponent().getClassName());
        // The login screen is flagged as opened for an invalid token, and the cached token is
        // already blank by the time it starts.
        assertTrue(started.getBooleanExtra("isFromTokenInValid", false));
        assertEquals("", UserDataCache.getUserData().token);
        assertEquals(app().getString(R.string.other_device_login), latestToast());
    }

    @Test
    public void otherDeviceLoginInBackgroundOnlyResets() throws InterruptedException {
        loggedIn("token-2");
        notify("0000", "{}");

        await(() -> "".equals(UserDataCache.getUserData().token), 10000);
        // The token clearing is awaited first; the short sleep and idle then let any late activity
        // start reach the looper before asserting that none happened.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void messageOtherThanCouponShowsNothing() {
        // Neither message opens the banner: 5002 is a different inner code, and the second is a
        // 5001 with empty text.
        notify("1005", "{\"code\":5002,\"msg\":\"x\"}");
        notify("1005", "{\"code\":5001,\"msg\":\"\"}");

        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void couponQrcodeIsBroadcastInsideTheApp() {
        AtomicBoolean heard = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.set(true);
            }
        }, new IntentFilter("com.talrelia.coupon.qrcode"));

        // Inner code 9002 must not produce the local broadcast; only 9001 does, which the final
        // wait confirms.
        notify("9001", "{\"code\":9002}");
        await(() -> true, 0);
        assertTrue(!heard.get());
        notify("9001", "{\"code\":9001}");
        // Local broadcasts are delivered through the main looper, so the wait idles it until the
        // receiver sets the flag.
        await(heard::get, 5000);
    }

    @Test
    public void bannerHidesItselfAndOnSwipe() {
        Intent intent = new Intent(app(), AppPushActivity.class).putExtra("title", "券");
        AppPushActivity timed = Robolectric.buildActivity(AppPushActivity.class, intent).setup().get();
        // Left alone, the banner finishes by itself within the wait.
        await(timed::isFinishing, 10000);

        AppPushActivity swiped = Robolectric.buildActivity(AppPushActivity.class, intent).setup().get();
        android.view.View banner = swiped.findViewById(R.id.app_push_llt);
        // The touch starts at y 50, moves to y 0 and lifts, an upward drag of 50 pixels, which is
        // enough for the banner to dismiss itself.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 0, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(swiped.isFinishing());
    }

    @Test
    public void aSecondPushOnTheBannerShowsItsTitleAndCountsAgain() {
        ActivityController<AppPushActivity> controller = Robolectric.buildActivity(AppPushActivity.class,
                new Intent(app(), AppPushActivity.class).putExtra("title", "券")).setup();
        AppPushActivity banner = controller.get();
        long start = System.currentTimeMillis();
        // Three seconds pass before the second title arrives; six seconds after the start the
        // banner is still open, so the new intent restarted its countdown rather than letting the
        // first one run out.
        await(() -> System.currentTimeMillis() - start > 3000, 5000);
        controller.newIntent(new Intent(app(), AppPushActivity.class).putExtra("title", "新券"));
        assertEquals("新券", ((TextView) banner.findViewById(R.id.app_push_title)).getText().toString());
        await(() -> System.currentTimeMillis() - start > 6000, 5000);
        assertTrue(!banner.isFinishing());
        await(banner::isFinishing, 10000);
    }
}
