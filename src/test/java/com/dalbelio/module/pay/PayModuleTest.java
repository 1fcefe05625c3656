/*
 * Runs pre-orders through the pay module against the server's pay and order services. Each test
 * logs in a driver with an order and builds PayProData pointing at the server. It then starts a
 * payment through CarkeyPayModuleCore or through the paybundle's BaseCytavelPay. Every callback is
 * recorded in an Events list, which the test awaits and compares. The cases are an Alipay
 * pre-order ending unpaid, encrypted bodies and a wrong key, server error codes, an order already
 * paid, a missing WeChat app, and the pay type view.
 */
package com.dalbelio.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.cytavel.paybundle.BaseCytavelPay;
import com.cytavel.paybundle.PayPreSuccessCallback;
import com.cytavel.paybundle.model.entity.HBPayData;
import com.cytavel.paybundle.view.EasyBikePayView;
import com.cytavel.ytaxi.business.order.pay.PayDrivers;
import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.OrderService;
import stubserver.PayService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** Pre-orders through the pay module against the server stand-in; Alipay answers unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /** Records every callback as text, in order. */
    static class Events implements IPayCallback, PayPreSuccessCallback {
        /**
         * Each entry starts with a tag: pay, fail, pre or result. onPreSuccess and onSuccess both
         * use pre, and onSuccess adds the pay string.
         */
        final List<String> list = new ArrayList<>();

        @Override
        public void onPayResult(Context context, int result) {
            list.add("pay " + result);
        }

        @Override
        public void onPreFailure(int result, String msg) {
            list.add("fail " + result);
        }

        @Override
        public void onPreSuccess(String orderId, String payStr) {
            list.add("pre " + orderId);
        }

        @Override
        public void onResult(int result, String msg) {
            list.add("result " + result);
        }

        @Override
        public void onSuccess(String orderId, String payStr) {
            list.add("pre " + orderId + " " + payStr);
        }

        void await(int n) {
            // Waits for at least n entries; later callbacks can still append, so the tests index
            // from the front.
            Await.until(() -> list.size() >= n, 10000);
        }
    }

    private static PayProData data(PayDrivers d, int payType, String param) {
        // Points the module at the server's pay path and its WeChat and Alipay pre-order actions,
        // using the logged-in driver's token and key. Only the pay type and the param differ
        // between tests.
        PayProData data = new PayProData();
        data.setUrl(server.baseUrl() + PayService.PATH);
        data.setWxAction(PayService.WX_PRE_ORDER);
        data.setAliAction(PayService.ALI_PRE_ORDER);
        data.setToken(d.user.token);
        data.setKey(d.user.key);
        data.setChannelId("ytaxi001");
        data.setVersion("1.0.0");
        data.setPayType(payType);
        data.setParam(param);
        return data;
    }

    private static Events pay(boolean https, PayProData data) {
        Events events = new Events();
        // Each payment gets a new module on a new activity.
        CarkeyPayModuleCore module = new CarkeyPayModuleCore(Robolectric.buildActivity(Activity.class).setup().get());
        module.setIsHttps(https);
        module.setIsShowLoading(false);
        module.doPay(data, events);
        // Returns before the server answers, so callers await the events.
        return events;
    }

    @Test
    public void alipayPreOrderThroughPaybundleEndsUnpaid() {
        PayDrivers d = PayDrivers.login(server, "0.00", "25.00");
        Events events = new Events();
        // onTokenInvalid is left empty because this test's token is valid.
        BaseCytavelPay pay = new BaseCytavelPay(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public void onTokenInvalid() {
            }
        };
        HashMap<String, Object> order = new HashMap<>();
        order.put("orderNum", d.orderNum);
        // The order number goes into the HBPayData map under orderNum, with the amount 25.00.
        pay.setPayInfo(new HBPayData(2, "25.00", order));
        pay.setResultCallback(events);
        // Starts the flow as if the API call had returned this PayProData; here it leads to the
        // Alipay pre-order.
        pay.onApiSuccess(data(d, 0, null));

        events.await(2);
        // The pay string is built from the channel, the payId and the amount, for example
        // ytaxi-pay:alipay:<payId>:25.00.
        assertEquals("pre " + d.payId + " ytaxi-pay:alipay:" + d.payId + ":25.00", events.list.get(0));
        // the stand-in's cashier answers 6001 (cancelled): the module reports -2 and nothing is paid
        assertEquals("result -2", events.list.get(1));
        assertEquals(6, d.order(server).get("orderStatus"));
    }

    @Test
    public void encryptedBodyRoundTripsAndAWrongKeyIsRefused() {
        PayDrivers d = PayDrivers.login(server, "0.00", "18.50");
        // bizOrderId must be the driver's payId, and orderAmount must match the order's 18.50, for
        // the pre-order to succeed.
        String param = "{\"bizOrderId\":\"" + d.payId + "\",\"orderAmount\":\"18.50\"}";
        // https is off in this test, so the body goes through the key-based path; a pre event back
        // means the server read it.
        Events events = pay(false, data(d, 2, param));
        events.await(2);
        assertEquals("pre " + d.payId, events.list.get(0));

        PayProData wrongKey = data(d, 2, param);
        // The same request made with another key is answered with bad request before any pre
        // event.
        wrongKey.setKey("not-the-session-key");
        Events refused = pay(false, wrongKey);
        refused.await(1);
        assertEquals("fail " + StubServer.CODE_BAD_REQUEST, refused.list.get(0));
    }

    @Test
    public void preOrderErrorCodesAndAPaidOrder() throws Exception {
        PayDrivers d = PayDrivers.login(server, "0.00", "30.00");
        // Asks for 3.00 against a 30.00 order.
        Events wrongAmount = pay(true, data(d, 2, "{\"bizOrderId\":\"" + d.payId + "\",\"orderAmount\":\"3.00\"}"));
        Events noOrder = pay(true, data(d, 2, "{\"bizOrderId\":\"nope\",\"orderAmount\":\"30.00\"}"));
        PayProData stale = data(d, 2, "{\"bizOrderId\":\"" + d.payId + "\",\"orderAmount\":\"30.00\"}");
        // A token the server does not hold.
        stale.setToken("0123456789abcdef0123456789abcdef");
        Events badToken = pay(true, stale);
        // The three requests run together; each has its own Events, so the awaits can come in any
        // order.
        wrongAmount.await(1);
        noOrder.await(1);
        badToken.await(1);
        assertEquals("fail " + PayService.CODE_AMOUNT_WRONG, wrongAmount.list.get(0));
        assertEquals("fail " + PayService.CODE_NO_ORDER, noOrder.list.get(0));
        assertEquals("fail " + StubServer.CODE_TOKEN_INVALID, badToken.list.get(0));

        // Once the passenger has paid, a new pre-order reports pay 0 through onPayResult instead
        // of a pre event.
        OrderService.payByPassenger(server, d.orderNum);
        Events nothingToPay = pay(true, data(d, 2, "{\"bizOrderId\":\"" + d.payId + "\",\"orderAmount\":\"30.00\"}"));
        nothingToPay.await(1);
        assertEquals("pay 0", nothingToPay.list.get(0));
    }

    @Test
    public void wechatNotInstalledFailsWithoutAPreOrder() {
        PayDrivers d = PayDrivers.login(server, "0.00", "12.00");
        Events events = pay(true, data(d, 1, "{\"bizOrderId\":\"" + d.payId + "\",\"orderAmount\":\"12.00\"}"));
        // There is no await: the missing WeChat app is reported inside doPay as pay -1, with no
        // pre-order sent.
        assertEquals("[pay -1]", events.list.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未安装微信"));
    }

    @Test
    public void payViewSubmitsTheChosenTypeAndAShortBalanceRowIsNotClickable() {
        EasyBikePayView view = new EasyBikePayView(Robolectric.buildActivity(Activity.class).setup().get());
        List<Integer> submitted = new ArrayList<>();
        view.setOnPayChangeListener(submitted::add);
        // false with a message marks the balance as short, which makes its row unclickable.
        view.addBalancePayView(false, "余额不足");
        assertFalse(view.findViewById(com.cytavel.paybundle.R.id.paytype_balance_rlt).isClickable());

        // Choosing the WeChat row and then submitting passes its type, 1, to the listener.
        view.findViewById(com.cytavel.paybundle.R.id.paytype_wx_rlt).performClick();
        view.findViewById(com.cytavel.paybundle.R.id.pay_submit_tv).performClick();
        assertEquals("[1]", submitted.toString());
    }
}
