/*
 * Drives each screen of a driver's trip through Robolectric against a StubServer that is started
 * once for the class, and checks both what the screen shows and the order status the server ends
 * up with. Each test builds an OrderTrips for a new driver and creates an order already at the
 * status the screen expects. It then launches the screen with only the order number in its intent
 * and advances the main looper so location fixes and timers fire. Started activities are read from
 * the shadow application's queue, and the @After hook stops location updates between tests.
 */
package com.cytavel.ytaxi.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.main.activity.MainActivity;
import com.cytavel.ytaxi.business.order.activity.AmountDetailActivity;
import com.cytavel.ytaxi.business.order.activity.DrivingPassengerActivity;
import com.cytavel.ytaxi.business.order.activity.EnsureOrderActivity;
import com.cytavel.ytaxi.business.order.activity.FinishTravelBillActivity;
import com.cytavel.ytaxi.business.order.activity.FinishTravelRouteActivity;
import com.cytavel.ytaxi.business.order.activity.ReachPassengerActivity;
import com.cytavel.ytaxi.business.order.activity.WaitingPassengerActivity;
import com.cytavel.ytaxi.business.order.model.OrderDetailModel;
import com.cytavel.ytaxi.map.activity.YTaxiNaviActivity;
import com.cytavel.ytaxi.widget.YTaxiSlideView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The trip screens against the server stand-in's order life cycle. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Shared by every test and started only once; tests keep apart by each using a new driver from
     * OrderTrips, not a new server.
     */
    private static StubServer server;
    /**
     * The shadow of this application queues every activity the screens start, which awaitStarted
     * and the tests drain.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @After
    public void stopLocation() {
        // LocationManager is a singleton, so without this its updates would keep reaching the
        // screens of later tests.
        LocationManager.getInstance().stopLocation();
    }

    /**
     * The screens get only the order number under the given key and load the rest of the order
     * from the server.
     */
    private static Intent withOrder(Class<? extends Activity> screen, String key, Map<String, Object> order) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, OrderTrips.num(order));
    }

    /**
     * Each poll removes one intent from the shadow queue, so intents for other screens started in
     * the meantime are consumed and lost. The one-element array carries the match out of the
     * lambda, which cannot assign a local variable.
     */
    private Intent awaitStarted(Class<?> screen) {
        Intent[] started = new Intent[1];
        Await.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && screen.getName().equals(OrderTrips.next(next))) {
                started[0] = next;
            }
            return started[0] != null;
        }, 10000);
        return started[0];
    }

    /** Location fixes come every few seconds; the screens use one in five seconds. */
    private static void drive() {
        // Twelve seconds of looper time spans two full five-second intervals, so a screen waiting
        // for a fix has received one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
    }

    /** The text of the last MidToast shown. */
    private static String lastToast() {
        // Reads the title view inside the toast's own layout rather than a plain toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title_tv)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given one, or
     * null. It finds a dialog button by its label, e.g. the cancel button in the waiting test.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void reachPassengerShowsTheRouteDialsAndArrives() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        Map<String, Object> order = trips.order(1, 2);
        ReachPassengerActivity reach = Robolectric.buildActivity(ReachPassengerActivity.class,
                withOrder(ReachPassengerActivity.class, "KEY_ORDER_NUMBER_STRING", order)).setup().get();
        // The departure position is only known once the screen has loaded the order from the
        // server.
        Await.until(() -> reach.getDeparturePosition() != null, 5000);
        drive();
        assertEquals("软件园", text(reach, R.id.text_gotoaddress1));
        // The remaining-distance label ends with its unit only after the screen has worked out a
        // distance, which is why this waits after the fix.
        Await.until(() -> text(reach, R.id.text_rematininfo_distance).endsWith("公里"), 5000);

        reach.findViewById(R.id.ytaxi_reach_tel_group).performClick();
        // The click does not start the dial intent at once, so this alternates 20 ms of looper
        // time with 20 ms of real sleep for at most 250 rounds (about 5 s each). Only an
        // ACTION_DIAL intent is kept; any other started intent is dropped from the queue.
        Intent dial = null;
        for (int i = 0; i < 250 && dial == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            dial = next != null && Intent.ACTION_DIAL.equals(next.getAction()) ? next : null;
            Thread.sleep(20);
        }
        assertTrue(dial.getData().toString().startsWith("tel:170"));

        // A full slide on this screen marks arrival: the server moves the order from status 2 to 3
        // and the waiting screen opens for the same order number.
        OrderTrips.slide(reach.findViewById(R.id.slide_switch_view));
        Intent waiting = awaitStarted(WaitingPassengerActivity.class);
        assertEquals(OrderTrips.num(order), waiting.getStringExtra("KEY_ORDER_NUMBER_STRING"));
        assertEquals(3, OrderTrips.status(order));
    }

    @Test
    public void waitingPassengerCancelsOnlyAfterFiveMinutesAndPicksUp() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        // order() sets the arrival time to now, so this order is inside the five-minute wait.
        Map<String, Object> early = trips.order(1, 3);
        WaitingPassengerActivity waiting = Robolectric.buildActivity(WaitingPassengerActivity.class,
                withOrder(WaitingPassengerActivity.class, "KEY_ORDER_NUMBER_STRING", early)).setup().get();
        Await.until(() -> waiting.getDeparturePosition() != null, 5000);
        // a slide before the first fix picks no one up and can be made again
        OrderTrips.slide(waiting.findViewById(R.id.slide_switch_view));
        assertEquals(3, OrderTrips.status(early));
        drive();
        // The title bar's right button asks to cancel; this early, only a prompt toast appears and
        // the status stays at 3.
        waiting.onYTaxiTitleBarRightBtnClick(waiting.findViewById(R.id.titleBar));
        assertEquals(waiting.getString(R.string.ytaxi_order_cancel_prompt), lastToast());
        assertEquals(3, OrderTrips.status(early));

        // After a fix the same slide picks the passenger up, moving the order to 4 and opening the
        // driving screen.
        OrderTrips.slide(waiting.findViewById(R.id.slide_switch_view));
        awaitStarted(DrivingPassengerActivity.class);
        assertEquals(4, OrderTrips.status(early));

        Map<String, Object> late = trips.order(1, 3);
        // Backdates arrival by 6 × 60,000 = 360,000 ms, past the five minutes, so cancelling is
        // offered.
        late.put("driverArriveDepartureTime", System.currentTimeMillis() - 6 * 60_000L);
        WaitingPassengerActivity waited = Robolectric.buildActivity(WaitingPassengerActivity.class,
                withOrder(WaitingPassengerActivity.class, "KEY_ORDER_NUMBER_STRING", late)).setup().get();
        Await.until(() -> waited.getDeparturePosition() != null, 5000);
        drive();
        waited.onYTaxiTitleBarRightBtnClick(waited.findViewById(R.id.titleBar));
        // Lets the confirmation dialog show before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's button is found by its label, the ytaxi_order_cancel string.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), waited.getString(R.string.ytaxi_order_cancel)).performClick();
        awaitStarted(MainActivity.class);
        // The confirmed cancel leaves the order at status 8 with cancelType 1, and the app goes
        // back to MainActivity.
        assertEquals(8, OrderTrips.status(late));
        assertEquals(1, ((Number) late.get("cancelType")).intValue());
    }

    @Test
    public void drivingPassengerArrivesAndOpensTheSettlement() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        Map<String, Object> order = trips.order(1, 4);
        DrivingPassengerActivity driving = Robolectric.buildActivity(DrivingPassengerActivity.class,
                withOrder(DrivingPassengerActivity.class, "KEY_ORDER_NUMBER_STRING", order)).setup().get();
        // The destination is known only after the order has loaded.
        Await.until(() -> driving.getDestination() != null, 5000);
        drive();
        // The second address passed to createOrder in OrderTrips is what this screen shows as
        // where to go.
        assertEquals("火车站", text(driving, R.id.text_gotoaddress1));

        // Sliding here ends the ride: the order moves from 4 to 5 and the settlement screen opens
        // in online mode.
        OrderTrips.slide(driving.findViewById(R.id.slide_switch_view));
        Intent ensure = awaitStarted(EnsureOrderActivity.class);
        assertEquals("op_settle_accounts_online", ensure.getStringExtra("op_type"));
        assertEquals(5, OrderTrips.status(order));
    }

    @Test
    public void navigationStepsAlongTheRouteAndArrivalReturnsOk() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        Map<String, Object> order = trips.order(1, 2);
        OrderDetailModel detail = new OrderDetailModel();
        detail.setOrderNum(OrderTrips.num(order));
        // A fixed start point, with the order's departure as the only end point; the emulator flag
        // makes the screen move along the route by itself.
        ArrayList<NaviLatLng> from = new ArrayList<>();
        from.add(new NaviLatLng(39.908823, 116.397470));
        ArrayList<NaviLatLng> to = new ArrayList<>();
        to.add(new NaviLatLng((double) order.get("departureLat"), (double) order.get("departureLon")));
        Intent intent = new Intent(app, YTaxiNaviActivity.class)
                .putExtra(YTaxiNaviActivity.Companion.getOpenEmulatorKey(), true)
                .putParcelableArrayListExtra(YTaxiNaviActivity.Companion.getStartPointsKey(), from)
                .putParcelableArrayListExtra(YTaxiNaviActivity.Companion.getEndPointsKey(), to)
                .putExtra(YTaxiNaviActivity.Companion.getOrderDetailKey(), detail)
                .putExtra(YTaxiNaviActivity.Companion.getTargetAddressKey(), "软件园");
        YTaxiNaviActivity navi = Robolectric.buildActivity(YTaxiNaviActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Keeps only digits and dots so a label such as "1.2" followed by a unit parses as 1.2.
        double start = Double.parseDouble(text(navi, R.id.remain_distance).replaceAll("[^0-9.]", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        double later = Double.parseDouble(text(navi, R.id.remain_distance).replaceAll("[^0-9.]", ""));
        // More than 0.9 after 3 s and less than 0.6 after 30 more seconds shows the emulated drive
        // moved along the route.
        assertTrue(start + " then " + later, start > 0.9 && later < 0.6);
        assertEquals("软件园", text(navi, R.id.navi_client_address));

        // Sliding on the navigation screen finishes it with RESULT_OK and the order reaches status
        // 3.
        OrderTrips.slide(navi.findViewById(R.id.slide_switch_view));
        Await.until(navi::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(navi).getResultCode());
        assertEquals(3, OrderTrips.status(order));
    }

    @Test
    public void ensureOrderSumsValidatesAndSendsTheFare() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        Map<String, Object> order = trips.order(1, 5);
        Intent intent = new Intent(app, EnsureOrderActivity.class)
                .putExtra("op_type", "op_settle_accounts_online").putExtra("order_number", OrderTrips.num(order));
        EnsureOrderActivity ensure = Robolectric.buildActivity(EnsureOrderActivity.class, intent).setup().get();
        YTaxiSlideView slider = ensure.findViewById(R.id.slideSwitchView);

        // With every amount field empty the slide only shows the valid-amount toast and sends
        // nothing, so the status stays at 5.
        OrderTrips.slide(slider);
        assertEquals(ensure.getString(R.string.ensure_valid_amount_prompt), lastToast());
        assertEquals(5, OrderTrips.status(order));

        ((EditText) ensure.findViewById(R.id.etMeterAmount)).setText("12.5");
        ((EditText) ensure.findViewById(R.id.etHighwayAmount)).setText("3");
        ((EditText) ensure.findViewById(R.id.etParkAmount)).setText("0.55");
        // Setting each field updates the sum at once: 12.5 + 3 + 0.55 = 16.05.
        assertEquals("16.05", text(ensure, R.id.tvSumAmount));
        // Now the slide sends the fare: the server stores "16.05" as driverTotalAmount, moves the
        // order to 6 and the bill screen opens.
        OrderTrips.slide(slider);
        Intent bill = awaitStarted(FinishTravelBillActivity.class);
        assertEquals(OrderTrips.num(order), bill.getStringExtra("order_number"));
        assertEquals("16.05", order.get("driverTotalAmount"));
        assertEquals(6, OrderTrips.status(order));
    }

    @Test
    public void serverRejectsBadAmountsAndEarlyCancels() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        Map<String, Object> order = trips.order(1, 5);
        // Calls the data source directly, without a screen, so the server's own checks are tested.
        YTaxiOrderDataSource source = new YTaxiOrderDataSource();
        source.init(app);
        // A code stays 0 until its request fails, so the wait below ends only when both requests
        // have been refused.
        int[] codes = new int[2];
        // "10.123" has three decimal places, which the server refuses with CODE_BAD_AMOUNT.
        source.sendGathering(OrderTrips.num(order), "10.123", "0", "0", "0")
                .onFailed((code, msg) -> { codes[0] = code; return null; }).execute(app);
        // This order's arrival time is now, so cancelling it is refused with
        // CODE_CANCEL_TOO_EARLY.
        Map<String, Object> waiting = trips.order(1, 3);
        source.cancelOrder(OrderTrips.num(waiting))
                .onFailed((code, msg) -> { codes[1] = code; return null; }).execute(app);
        Await.until(() -> codes[0] != 0 && codes[1] != 0, 5000);
        assertEquals(stubserver.OrderService.CODE_BAD_AMOUNT, codes[0]);
        assertEquals(stubserver.OrderService.CODE_CANCEL_TOO_EARLY, codes[1]);
        // Neither refusal changes a status.
        assertEquals(5, OrderTrips.status(order));
        assertEquals(3, OrderTrips.status(waiting));
    }

    @Test
    public void billGoesHomeAfterThreeSecondsAndListsTheFare() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        Map<String, Object> order = trips.order(1, 7);
        // The bill reads these amounts from the order on the server; only the meter and toll
        // amounts are nonzero, and the detail list shows two rows.
        order.put("meterAmount", "20.00");
        order.put("tollAmount", "5.00");
        order.put("parkingAmount", "0.00");
        order.put("pontageAmount", "0.00");
        order.put("driverTotalAmount", "25.00");
        Intent intent = new Intent(app, FinishTravelBillActivity.class).putExtra("order_number", OrderTrips.num(order));
        FinishTravelBillActivity bill = Robolectric.buildActivity(FinishTravelBillActivity.class, intent).setup().get();
        Await.until(() -> "25.00".equals(text(bill, R.id.tvAmount)), 5000);
        assertEquals(bill.getString(R.string.bill_has_paid), text(bill, R.id.tvStatus));

        bill.findViewById(R.id.tvAmountDetail).performClick();
        // The click starts AmountDetailActivity at once, so its intent is taken straight from the
        // queue and used to build that screen.
        Intent detail = shadowOf(app).getNextStartedActivity();
        AmountDetailActivity amounts = Robolectric.buildActivity(AmountDetailActivity.class, detail).setup().get();
        RecyclerView list = amounts.findViewById(R.id.rvAmountDetail);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("25.00", text(amounts, R.id.tvAmountValue));

        assertFalse(bill.isFinishing());
        // 3,100 ms of looper time is just past the bill's three-second timer, after which it
        // starts MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainActivity.class.getName(), OrderTrips.next(shadowOf(app).getNextStartedActivity()));
        assertTrue(bill.isFinishing());
    }

    @Test
    public void finishedRouteShowsWhoCancelled() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        Map<String, Object> order = trips.order(1, 2);
        // A passenger cancel with a type and a reason; the route screen then shows the cancel tag,
        // who cancelled and the reason.
        stubserver.OrderService.cancelByPassenger(server, OrderTrips.num(order), 2, "行程有变");
        Intent intent = new Intent(app, FinishTravelRouteActivity.class).putExtra("order_number", OrderTrips.num(order));
        FinishTravelRouteActivity route = Robolectric.buildActivity(FinishTravelRouteActivity.class, intent).setup().get();
        Await.until(() -> route.findViewById(R.id.tagCancel).getVisibility() == View.VISIBLE, 5000);
        assertEquals(route.getString(R.string.ytaxi_passenger_cancel_order), text(route, R.id.tvWhoCancel));
        assertEquals("行程有变", text(route, R.id.tvReasonCancel));
    }

    @Test
    public void restoreOpensTheScreenOfTheStatus() throws Exception {
        OrderTrips trips = new OrderTrips(server);
        // A plain Activity is enough as the context the router starts screens from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the order status: 2, 3 and 4 open the reach, waiting and driving
        // screens.
        OrderActivityRouter.INSTANCE.restoreOrder(home, 2, "A1", 1);
        assertEquals(ReachPassengerActivity.class.getName(), OrderTrips.next(shadowOf(app).getNextStartedActivity()));
        OrderActivityRouter.INSTANCE.restoreOrder(home, 3, "A1", 1);
        assertEquals(WaitingPassengerActivity.class.getName(), OrderTrips.next(shadowOf(app).getNextStartedActivity()));
        OrderActivityRouter.INSTANCE.restoreOrder(home, 4, "A1", 1);
        assertEquals(DrivingPassengerActivity.class.getName(), OrderTrips.next(shadowOf(app).getNextStartedActivity()));
        // At status 5 the last argument picks the settlement: 2 opens it in offline mode and 3
        // starts nothing.
        OrderActivityRouter.INSTANCE.restoreOrder(home, 5, "A1", 2);
        assertEquals("op_settle_accounts_offline", shadowOf(app).getNextStartedActivity().getStringExtra("op_type"));
        OrderActivityRouter.INSTANCE.restoreOrder(home, 5, "A1", 3);
        assertNull(shadowOf(app).getNextStartedActivity());

        Map<String, Object> current = trips.order(2, 4);
        // Status 100 with an empty number makes the router look up the driver's current order on
        // the server and open the screen for its status, here driving for status 4.
        OrderActivityRouter.INSTANCE.restoreOrder(app, 100, "", 2);
        Intent driving = awaitStarted(DrivingPassengerActivity.class);
        assertEquals(OrderTrips.num(current), driving.getStringExtra("KEY_ORDER_NUMBER_STRING"));
    }
}
