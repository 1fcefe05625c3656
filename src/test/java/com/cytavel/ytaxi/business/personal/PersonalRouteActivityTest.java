/*
 * Drives PersonalRouteActivity on a stub server started once per class. The first test seeds three
 * trips for a new driver: a day-old finished order from login, a status-6 order one second old,
 * and a status-5 order dated now. Once all three rows load it lays the list out by hand so view
 * holders exist, clicks each row and checks the screen its intent opens. It then sends the local
 * pay-status broadcast for the status-6 order and waits for that row's status text to change. The
 * second test checks the empty hint for a driver with no trips.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.order.activity.EnsureOrderActivity;
import com.cytavel.ytaxi.business.order.activity.FinishTravelRouteActivity;
import com.cytavel.ytaxi.business.order.activity.PayByQRCodeActivity;
import com.cytavel.ytaxi.business.personal.activity.PersonalRouteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PersonalService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The trips; a row opens settlement, QR payment or the finished trip by its status. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRouteActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    @Test
    public void rowsOpenTheScreenOfTheirStatusAndPayMessagesUpdateThem() {
        YTaxiUserData user = PersonalDrivers.login(server, 0, "25.00");
        long now = System.currentTimeMillis();
        PersonalService.seedOrder(server.state(), user.driverCode, "QR-" + user.driverCode, 2, 6, now - 1000, "18.00");
        // A status-5 order has no amount yet, so it is seeded with an empty one.
        PersonalService.seedOrder(server.state(), user.driverCode, "SETTLE-" + user.driverCode, 2, 5, now, "");
        PersonalRouteActivity activity = Robolectric.buildActivity(PersonalRouteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvRoute);
        // Three rows: the one finished order from login plus the two seeded here.
        Await.until(() -> list.getAdapter().getItemCount() == 3, 10000);
        // The activity is never drawn, so the list is measured and laid out by hand; without this
        // no view holders exist to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Rows run newest first: row 0 is the status-5 order, row 1 the status-6 order, row 2 the
        // day-old finished one.
        assertEquals(EnsureOrderActivity.class.getName(), open(activity, list, 0).getComponent().getClassName());
        assertEquals(PayByQRCodeActivity.class.getName(), open(activity, list, 1).getComponent().getClassName());
        assertEquals(FinishTravelRouteActivity.class.getName(), open(activity, list, 2).getComponent().getClassName());

        // The local message type and order number pick which row the screen updates.
        Intent paid = new Intent("intent_action_local_msg").putExtra("LocalMsgType", "LocalMsg_UpdatePayStatus")
                .putExtra("OrderNumber", "QR-" + user.driverCode);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(paid);
        // The status text changes only after the broadcast is handled and the row is rebound, so
        // the test polls.
        Await.until(() -> "已完成".equals(status(list, 1)), 5000);
    }

    @Test
    public void noTripsShowsTheEmptyHint() {
        PersonalDrivers.login(server, 0);
        PersonalRouteActivity activity = Robolectric.buildActivity(PersonalRouteActivity.class).setup().get();
        View errorView = activity.findViewById(R.id.errorView);
        // The error view becomes visible only after the empty result arrives.
        Await.until(() -> errorView.getVisibility() == View.VISIBLE, 10000);
        assertEquals(activity.getString(R.string.lev_main_no_route),
                ((TextView) errorView.findViewById(R.id.tvMainHint)).getText().toString());
    }

    private static Intent open(PersonalRouteActivity activity, RecyclerView list, int row) {
        // Only works on rows already laid out; an unlaid row has no view holder.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String status(RecyclerView list, int row) {
        // Measured and laid out again on each call so the row is rebound with the current data
        // before its text is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvStatus)).getText().toString();
    }
}
