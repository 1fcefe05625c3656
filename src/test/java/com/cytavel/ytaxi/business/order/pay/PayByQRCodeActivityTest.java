/*
 * Tests the QR-code payment screen against a StubServer: the amount, the two QR codes, the cash
 * panel, the pay-success broadcast, and paying for the passenger from the driver's balance or
 * through an Alipay answer the test controls. Each test logs in a new driver with a balance and a
 * fare through PayDrivers, opens the screen on that driver's order and waits until the amount and
 * a QR bitmap are shown. After every test the Alipay answer goes back to unpaid, so a paid answer
 * does not carry over.
 */
package com.cytavel.ytaxi.business.order.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayAnswer;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.order.activity.FinishTravelBillActivity;
import com.cytavel.ytaxi.business.order.activity.PayByQRCodeActivity;
import com.cytavel.ytaxi.business.order.model.QRCodePayResult;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.OrderService;
import stubserver.PayService;
import stubserver.PersonalService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The passenger's QR codes, cash, and paying for the passenger by balance or Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PayByQRCodeActivityTest {
    /**
     * Started once for the class and shared by all its tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    @After
    public void unpaidAgain() {
        AlipayAnswer.unpaid();
    }

    private static PayByQRCodeActivity open(PayDrivers d) {
        Intent intent = new Intent().putExtra("FROM_FLAG", 1001).putExtra("ORDER_NUMBER", d.orderNum);
        PayByQRCodeActivity activity = Robolectric.buildActivity(PayByQRCodeActivity.class, intent).setup().get();
        TextView amount = activity.findViewById(R.id.tvAmount);
        // The screen loads the amount and the QR code from the server, so both must have arrived
        // before a test goes on.
        Await.until(() -> amount.getText().length() > 0 && qrCode(activity) != null, 10000);
        return activity;
    }

    private static Bitmap qrCode(PayByQRCodeActivity activity) {
        ImageView image = activity.findViewById(R.id.ivQRCode);
        // Null until a bitmap has been set, so this also serves as the check that a code is ready.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** Opens the pay-for-passenger dialog once the wallet has been read. */
    private static Dialog payDialog(PayByQRCodeActivity activity) {
        // The button does nothing until the wallet has been read, so it is clicked again on every
        // poll until a dialog is showing.
        Await.until(() -> {
            activity.findViewById(R.id.btnPayForPassenger).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static String next(PayByQRCodeActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsBothQrCodesAndCashAndFinishesOnThePayPush() throws Exception {
        PayDrivers d = PayDrivers.login(server, "0.00", "25.00");
        PayByQRCodeActivity activity = open(d);
        assertEquals("25.00", ((TextView) activity.findViewById(R.id.tvAmount)).getText().toString());
        Bitmap ali = qrCode(activity);
        // The first code shown is 200 pixels wide.
        assertEquals(200, ali.getWidth());

        activity.findViewById(R.id.llWXPay).performClick();
        assertTrue(activity.findViewById(R.id.ivWXIcon).isSelected());
        // Switching to the llWXPay option loads a different code, checked by comparing bitmaps.
        Await.until(() -> qrCode(activity) != null, 10000);
        assertFalse(qrCode(activity).sameAs(ali));

        activity.findViewById(R.id.llCashPay).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.clQRCode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clPayByCash).getVisibility());

        // the passenger scans and pays: the server marks the order paid and pushes paySuccess
        OrderService.payByPassenger(server, d.orderNum);
        // The screen finishes only on this broadcast with paySuccess and the order's pay id.
        activity.sendBroadcast(new Intent("QRCODE.PAY.RESULT.ACTION")
                .putExtra("qrcodePayResult", new QRCodePayResult("paySuccess", d.payId)));
        Await.until(activity::isFinishing, 10000);
        assertEquals(FinishTravelBillActivity.class.getName(), next(activity));
    }

    @Test
    public void balanceCoversTheFareAndPaysIt() {
        // A balance of 40.00 against a fare of 25.00 should leave 15.00 after paying.
        PayDrivers d = PayDrivers.login(server, "40.00", "25.00");
        PayByQRCodeActivity activity = open(d);
        Dialog dialog = payDialog(activity);
        // A balance that covers the fare is selected when the dialog opens.
        assertTrue(dialog.findViewById(R.id.ivBalanceCheck).isSelected());

        dialog.findViewById(R.id.tvPay).performClick();
        Await.until(activity::isFinishing, 10000);
        assertEquals(FinishTravelBillActivity.class.getName(), next(activity));
        assertEquals(PayService.STATUS_PAID, d.order(server).get("orderStatus"));
        assertEquals("15.00", PersonalService.balance(server.state(), d.user.driverCode).toPlainString());
    }

    @Test
    public void aShortBalanceCannotBeChosenAndTheServerRefusesOne() {
        // 10.00 is less than 25.00, so tapping the balance row leaves the Alipay option selected.
        PayDrivers shortOne = PayDrivers.login(server, "10.00", "25.00");
        Dialog dialog = payDialog(open(shortOne));
        dialog.findViewById(R.id.rlBalancePay).performClick();
        assertTrue(dialog.findViewById(R.id.ivAliCheck).isSelected());
        assertFalse(dialog.findViewById(R.id.ivBalanceCheck).isSelected());
        dialog.dismiss();

        // the wallet read 30.00; a withdrawal of 20.00 lands before the driver taps pay
        PayDrivers d = PayDrivers.login(server, "30.00", "25.00");
        PayByQRCodeActivity activity = open(d);
        dialog = payDialog(activity);
        Map<String, Object> withdrawal = new LinkedHashMap<>();
        withdrawal.put("driverCode", d.user.driverCode);
        withdrawal.put("money", "20.00");
        withdrawal.put("launchTime", System.currentTimeMillis());
        withdrawal.put("status", 1);
        // The pending withdrawal of 20.00 leaves 10.00 of the 30.00 the dialog read, less than the
        // 25.00 fare.
        server.state().table(PersonalService.WITHDRAWALS).put("w-" + d.user.driverCode, withdrawal);
        dialog.findViewById(R.id.tvPay).performClick();
        // The server refuses the payment; the screen stays open and the order stays at status 6.
        Await.until(() -> "余额不足".equals(PayToasts.last()), 10000);
        assertFalse(activity.isFinishing());
        assertEquals(6, d.order(server).get("orderStatus"));
    }

    @Test
    public void unpaidAlipayShowsItsMemoAndAPaidOneIsPolledUntilTheOrderIsPaid() throws Exception {
        PayDrivers d = PayDrivers.login(server, "0.00", "25.00");
        PayByQRCodeActivity activity = open(d);
        // The Alipay answer starts as unpaid, so paying only shows its memo toast and no screen is
        // started.
        payDialog(activity).findViewById(R.id.tvPay).performClick();
        Await.until(() -> "用户中途取消".equals(PayToasts.last()), 10000);
        assertFalse(activity.isFinishing());
        assertNull(next(activity));

        // paid: the dialog closes and the order is polled every 2 s until the server has it paid
        AlipayAnswer.paid();
        Dialog dialog = payDialog(activity);
        dialog.findViewById(R.id.tvPay).performClick();
        Await.until(() -> !dialog.isShowing(), 10000);
        // The server has the order paid only after the dialog has closed, so the screen must be
        // polling to notice it.
        OrderService.payByPassenger(server, d.orderNum);
        // Fifteen seconds allows several 2-second polls.
        Await.until(activity::isFinishing, 15000);
        assertNotNull(next(activity));
    }
}
