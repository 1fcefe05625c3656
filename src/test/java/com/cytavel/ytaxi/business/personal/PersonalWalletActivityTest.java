/*
 * Drives the driver wallet screen under Robolectric against the stub server. Each test logs a
 * driver in with a needPass value and a list of bill amounts, opens PersonalWalletActivity, and
 * waits for the balance text and bill list to fill. It then acts on the screen. Results are read
 * from views, from the next started intent, and by reflection on the refresh layout.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.personal.activity.DrawCashActivity;
import com.cytavel.ytaxi.business.personal.activity.PersonalWalletActivity;
import com.cytavel.ytaxi.business.personal.activity.ResetPasswordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** Balance and bills from the server; draw cash goes to the password screen until one is set. */
@RunWith(RobolectricTestRunner.class)
public class PersonalWalletActivityTest {
    /**
     * Set once in server() and shared by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    private static PersonalWalletActivity open() {
        // setup() takes the activity to the resumed state before the test reads any of its views.
        return Robolectric.buildActivity(PersonalWalletActivity.class).setup().get();
    }

    private static int bills(PersonalWalletActivity activity) {
        // The bill checks compare this adapter item count, so the RecyclerView must already have
        // its adapter set.
        return ((RecyclerView) activity.findViewById(R.id.rvBill)).getAdapter().getItemCount();
    }

    @Test
    public void showsBalanceAndBillsAndOpensDrawCash() {
        // needPass 0 with two bills: 58.00 plus 42.00 gives the expected balance of 100.00 and a
        // list of 2.
        PersonalDrivers.login(server, 0, "58.00", "42.00");
        PersonalWalletActivity activity = open();
        TextView balance = activity.findViewById(R.id.tvAccountBalance);
        // The balance and the bill list fill asynchronously, so both are polled together before
        // the button is clicked.
        Await.until(() -> "100.00".equals(balance.getText().toString()) && bills(activity) == 2, 10000);

        activity.findViewById(R.id.btnDrawCash).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawCashActivity.class.getName(), next.getComponent().getClassName());
        // The shown balance is handed on to the next screen as the string extra named account.
        assertEquals("100.00", next.getStringExtra("account"));
    }

    @Test
    public void drawCashAsksForAPasswordFirstWhenNoneIsSet() {
        // needPass 1 with a single 30.00 bill, so the balance equals that bill.
        PersonalDrivers.login(server, 1, "30.00");
        PersonalWalletActivity activity = open();
        TextView balance = activity.findViewById(R.id.tvAccountBalance);
        Await.until(() -> "30.00".equals(balance.getText().toString()), 10000);

        activity.findViewById(R.id.btnDrawCash).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), PersonalDrivers.nextActivity(activity));
    }

    @Test
    public void billsComeInPagesOf15AndLoadMoreStopsAtTheEnd() throws Exception {
        String[] amounts = new String[20];
        Arrays.fill(amounts, "10.00");
        PersonalDrivers.login(server, 0, amounts);
        PersonalWalletActivity activity = open();
        // 20 bills with a page size of 15: the first load shows 15, and load-more stays on because
        // a full page came back.
        Await.until(() -> bills(activity) == 15, 10000);
        assertTrue(loadMoreEnabled(activity));

        // Page 2 is requested through the presenter instead of by scrolling. It brings the
        // remaining 5, a short page, which turns load-more off.
        activity.getPresenter().loadDeals(2);
        Await.until(() -> bills(activity) == 20, 10000);
        assertFalse(loadMoreEnabled(activity));
    }

    private static boolean loadMoreEnabled(PersonalWalletActivity activity) throws Exception {
        // mEnableLoadMore is private in SmartRefreshLayout, so it is read by reflection. If the
        // library renames it, this helper fails with NoSuchFieldException.
        Field field = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
        field.setAccessible(true);
        return field.getBoolean(activity.findViewById(R.id.refreshLayout));
    }
}
