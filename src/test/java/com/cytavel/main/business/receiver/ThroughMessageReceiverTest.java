/*
 * Calls ThroughMessageReceiver directly with two kinds of intent: a push action that carries the
 * message JSON as content, and a notification-open action that carries the same JSON as
 * message_bundle. A push posts a notification whose text is the message's content and whose
 * content intent keeps the full JSON. A tap routes on the message code: 1001 opens the main
 * activity, 2001 a web page, and 1002 a local broadcast with the status.
 */
package com.cytavel.main.business.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.cytavel.main.AppModule;
import com.cytavel.ytaxi.business.main.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pass-through push becomes a notification; tapping it routes by the message's code. */
@RunWith(RobolectricTestRunner.class)
public class ThroughMessageReceiverTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The title is blank, and the notification text is taken from the JSON's content field, as the
     * first test checks.
     */
    private void push(String json) {
        new ThroughMessageReceiver().onReceive(app(), new Intent("action.through.message")
                .putExtra("title", "").putExtra("content", json).putExtra("pushType", "jpush"));
    }

    /**
     * This delivers the intent that a notification tap would, so routing is tested without going
     * through a notification.
     */
    private void tap(String json) {
        new ThroughMessageReceiver().onReceive(app(), new Intent("easybike.notification.open")
                .putExtra("message_bundle", json));
    }

    @Test
    public void pushBecomesANotificationAndItsTapOpensHome() {
        String json = "{\"code\":1001,\"content\":\"今日流水已结算\"}";
        push(json);
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("今日流水已结算", shadowOf(shown.get(0)).getContentText());

        tap(json);
        // The main screen is reached through the class held in AppModule, so that field is pinned
        // before the started component is compared.
        assertEquals(MainActivity.class, AppModule.mainActivityClass);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachNotificationKeepsItsOwnMessage() {
        push("{\"code\":1001,\"content\":\"第一条\"}");
        push("{\"code\":1001,\"content\":\"第二条\"}");
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two notifications show that the second push did not replace the first; the loop then
        // checks that each pending intent's saved intent holds JSON containing that notification's
        // own text.
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            String bundle = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("message_bundle");
            assertTrue(bundle, bundle.contains(shadowOf(notification).getContentText()));
        }
    }

    @Test
    public void rideOutOfServiceOpensTheRidePage() {
        // Code 2001 with status 0 opens the web page, whose url must end with a guid query
        // parameter of the fixed value shown.
        tap("{\"code\":2001,\"data\":{\"status\":0}}");
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.cytavel.ytaxi.web.WebActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("?guid=158d35f0aedd4a798b3885d4ffa67ad2"));
    }

    @Test
    public void autonymTapIsBroadcast() {
        AtomicReference<Intent> heard = new AtomicReference<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.set(intent);
            }
        }, new IntentFilter("com.cytavel.userbundle.action_notify"));
        tap("{\"code\":1002,\"data\":{\"status\":2}}");
        // Idling delivers the local broadcast posted during the tap; the default of -1 makes a
        // missing extra fail the comparison with 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.get().getIntExtra("status", -1));
    }
}
