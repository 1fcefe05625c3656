/*
 * Tests order pushes that reach the driver app from the StubServer over the long connection, and
 * the listen-order screen they open. Before each test, speech is initialised through Robolectric's
 * TextToSpeech shadow and an OrderTrips helper connects the driver; after each test, location
 * stops and the helper disconnects. awaitStarted drains the application's started-activity queue
 * until it finds an intent whose screen, as OrderTrips.next reads it, is the wanted one. The tests
 * cover a dispatched order, a push without a type, the screen's timeout, rejecting an order, a
 * failed grab, cancel and payment broadcasts, and meter trips.
 */
package com.cytavel.ytaxi.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavel.mapbundle.LocationManager;
import com.cytavel.taxi.ytaxitts.TtsManager;
import com.cytavel.ui.app.dialog.ContentProviderDialog;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.order.activity.DrivingPassengerActivity;
import com.cytavel.ytaxi.business.order.activity.ListenOrderActivity;
import com.cytavel.ytaxi.business.order.activity.ReachPassengerActivity;
import com.cytavel.ytaxi.business.order.model.QRCodePayResult;
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.OrderService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The 8111 pushes over the long connection and the listen-order screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {
    private static StubServer server;
    private OrderTrips trips;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Before
    public void setUp() {
        // speech as the app starts it
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        TtsManager.INSTANCE.init(app);
        // The test fires the engine's init listener itself with SUCCESS, so TtsManager treats
        // speech as ready and spoken text is recorded.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // connect returns the helper itself, ready to create orders for its driver.
        trips = new OrderTrips(server).connect();
    }

    @After
    public void tearDown() {
        // LocationManager is a singleton, so location left running would carry over into the next
        // test.
        LocationManager.getInstance().stopLocation();
        trips.disconnect();
    }

    private Intent awaitStarted(Class<?> screen) {
        Intent[] started = new Intent[1];
        Await.until(() -> {
            // Each call pops one intent; intents for other screens are dropped, not kept for later
            // calls.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && screen.getName().equals(OrderTrips.next(next))) {
                started[0] = next;
            }
            return started[0] != null;
        }, 10000);
        return started[0];
    }

    private ActivityController<ListenOrderActivity> listen() {
        Intent intent = awaitStarted(ListenOrderActivity.class);
        // Returns the controller rather than the activity, so a test can destroy the screen later.
        return Robolectric.buildActivity(ListenOrderActivity.class, intent).setup();
    }

    @Test
    public void assignedOrderIsMeasuredSpokenAndGrabbedAfterThreeSeconds() throws Exception {
        Map<String, Object> order = trips.order(1, 1);

        Intent intent = awaitStarted(ListenOrderActivity.class);
        // two route queries: taxi → passenger (1 km north), passenger → destination (5 km further)
        assertEquals(1000f, intent.getFloatExtra("KEY_ORDER_USERDIS", 0f), 20f);
        // Tolerances of 20 and 50 allow small routing differences around the expected 1000 and
        // 5000.
        assertEquals(5000f, intent.getFloatExtra("KEY_ORDER_PATHDIS", 0f), 50f);
        ListenOrderActivity activity = Robolectric.buildActivity(ListenOrderActivity.class, intent).setup().get();
        // 5000 is shown as 5.0, so the total is in kilometres with one decimal.
        assertEquals("5.0", ((TextView) activity.findViewById(R.id.order_mile_total)).getText().toString());
        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        // The spoken text must name both places of the order; on failure, the assertion message
        // prints what was spoken.
        assertTrue(spoken, spoken.contains("软件园") && spoken.contains("火车站"));

        Button grab = activity.findViewById(R.id.btn_take_order);
        grab.performClick();
        // The first tap only locks the button; the order's server status stays at 1.
        assertFalse(grab.isEnabled());
        assertEquals(1, OrderTrips.status(order));
        // 3100 ms of looper time, just past three seconds, re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(grab.isEnabled());

        // This second tap grabs the order: the order and the driver's drivingStatus both become 2,
        // the position service starts, and the reach-passenger screen opens with the order number.
        grab.performClick();
        Intent reach = awaitStarted(ReachPassengerActivity.class);
        assertEquals(OrderTrips.num(order), reach.getStringExtra("KEY_ORDER_NUMBER_STRING"));
        assertEquals(2, OrderTrips.status(order));
        assertEquals(2, ((Number) trips.driver.get("drivingStatus")).intValue());
        assertEquals(UpdateTaxiPositionsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushWithoutTypeIsIgnored() throws Exception {
        // A push carrying only an orderNum is sent first; the order push that follows must still
        // open a listen screen that stays open.
        server.push((String) trips.driver.get("guid"), OrderService.NOTIFY_CODE, "{\"orderNum\":\"N0\"}");
        trips.order(1, 1);
        assertFalse(listen().get().isFinishing());
    }

    @Test
    public void unansweredOrderClosesAfterFifteenSeconds() throws Exception {
        trips.order(1, 1);
        ListenOrderActivity activity = listen().get();
        // After 14 s the screen is still open; 1.1 s more, 15.1 s in total, closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14000));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingRejectsTheOrderAndAFailedGrabShowsTheDialog() throws Exception {
        Map<String, Object> first = trips.order(1, 1);
        ActivityController<ListenOrderActivity> closed = listen();
        closed.get().findViewById(R.id.order_icon_close).performClick();
        Await.until(closed.get()::isFinishing, 5000);
        // Closing the screen clears the driver from the first order on the server.
        assertEquals("", first.get("driverCode"));
        // The first screen is destroyed before the second order arrives, so only one listen screen
        // is live.
        closed.destroy();

        Map<String, Object> second = trips.order(1, 1);
        ListenOrderActivity activity = listen().get();
        // Changes the live order record after the screen opened, so the grab that follows fails on
        // the server.
        second.put("orderStatus", 8);
        // Waits out the three-second lock before tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        activity.findViewById(R.id.btn_take_order).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof ContentProviderDialog, 5000);
        // Idles once more so the dialog's tagged views exist before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("订单已被抢或已取消",
                ((TextView) root.findViewWithTag(IDialogContentProvider.TAG_TITLE_TEXT_VIEW)).getText().toString());
        // The button tagged with the prefix plus 1 dismisses the dialog and finishes the listen
        // screen.
        root.findViewWithTag(IDialogContentProvider.TAG_BUTTON_PREFIX + 1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndPayPushesAreBroadcast() throws Exception {
        List<Intent> heard = new ArrayList<>();
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("INTENT_ACTION_CANCEL_ORDER");
        filter.addAction("QRCODE.PAY.RESULT.ACTION");
        // Registered on the application so the test hears both actions without any screen being
        // open.
        app.registerReceiver(listener, filter);
        Map<String, Object> order = trips.order(1, 2);

        // A passenger cancel must both broadcast the cancel action and show a toast.
        OrderService.cancelByPassenger(server, OrderTrips.num(order), 2, "不用车了");
        Await.until(() -> heard.size() == 1, 5000);
        assertEquals("INTENT_ACTION_CANCEL_ORDER", heard.get(0).getAction());
        assertEquals("乘客已取消订单", ShadowToast.getTextOfLatestToast());

        Map<String, Object> paid = trips.order(1, 6);
        // payId is put on the order record before the pay push, so the broadcast result carries
        // it.
        paid.put("payId", "PAY-1");
        OrderService.payByPassenger(server, OrderTrips.num(paid));
        Await.until(() -> heard.size() == 2, 5000);
        QRCodePayResult result = (QRCodePayResult) heard.get(1).getSerializableExtra("qrcodePayResult");
        assertEquals("paySuccess", result.getType());
        assertEquals("PAY-1", result.getPayId());
        app.unregisterReceiver(listener);
    }

    @Test
    public void meterPushesOpenTheTripAndItsSettlement() throws Exception {
        // Starts a meter order for the driver on the server; the push it causes opens
        // DrivingPassengerActivity with that order number.
        Map<String, Object> order = OrderService.meterTake(server, trips.driver);
        Intent driving = awaitStarted(DrivingPassengerActivity.class);
        assertEquals(OrderTrips.num(order), driving.getStringExtra("KEY_ORDER_NUMBER_STRING"));

        OrderService.meterArrive(server, OrderTrips.num(order));
        Intent finish = awaitStarted(DrivingPassengerActivity.class);
        // The arrival push opens the same screen again, this time flagged as finished by the meter
        // device.
        assertTrue(finish.getBooleanExtra("KEY_ORDER_FINISH_BY_METERDEVICE", false));
    }
}
