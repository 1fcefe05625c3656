/*
 * Builds a fresh stub-server driver for payment tests and logs it in on both sides. It puts a
 * driver row in the shared driver table. It seeds a finished order carrying the wallet amount,
 * then a second order in status 6 with its own amount and pay id. It opens a server session for
 * the driver's guid and saves matching user data on the phone. Call login first; order then reads
 * the second order back from the server's order table by orderNum.
 */
package com.cytavel.ytaxi.business.order.pay;

import com.cytavel.corebundle.cache.model.YTaxiUserData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LoginService;
import stubserver.PersonalService;
import stubserver.StubServer;
import stubserver.StubState;

/** A fresh driver per test with a wallet (finished online orders) and one order awaiting payment. */
public final class PayDrivers {
    /**
     * One counter per JVM, shared by every login, so each driver gets its own code and mobile
     * number on the shared server.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    public final YTaxiUserData user = new YTaxiUserData();
    public final String orderNum;
    public final String payId;

    private PayDrivers(String orderNum, String payId) {
        this.orderNum = orderNum;
        this.payId = payId;
    }

    /** Logged in on the phone too (user saved); the order is unpaid (status 6) with this amount. */
    public static PayDrivers login(StubServer server, String wallet, String orderAmount) {
        StubState state = server.state();
        // The counter value plus four random hex characters, so the code stays distinct even if
        // another class reuses the same counter value.
        String code = "Y" + NEXT.incrementAndGet() + StubState.hex(4);
        Map<String, Object> driver = new LinkedHashMap<>();
        // Reads the value just taken on the previous line, so the third driver gets mobile
        // 13600000003.
        driver.put("mobile", "136" + String.format("%08d", NEXT.get()));
        driver.put("driverCode", code);
        driver.put("guid", StubState.hex(32));
        driver.put("needPass", 0);
        state.table(LoginService.DRIVERS).put(code, driver);
        // 86,400,000 ms is one day, so both seeded orders are dated a day in the past.
        long time = System.currentTimeMillis() - 86_400_000L;
        PersonalService.seedOrder(state, code, code + "-W", 1, 7, time, wallet);
        PayDrivers d = new PayDrivers(code + "-O", "PAY" + code);
        // One ms after the wallet order, so the unpaid order sorts as the newer one; the payId is
        // written onto the seeded order row.
        PersonalService.seedOrder(state, code, d.orderNum, 2, 6, time + 1, orderAmount).put("payId", d.payId);
        StubState.Session session = state.newSession((String) driver.get("guid"));
        // Ties the session to this driver's code so requests made with its token resolve to this
        // driver.
        session.values.put("driverCode", code);
        d.user.token = session.token;
        d.user.key = session.key;
        d.user.guid = session.userId;
        d.user.driverCode = code;
        d.user.mobile = (String) driver.get("mobile");
        d.user.status = 2;
        d.user.needPass = 0;
        // Persists the user data on the phone, so the app under test sends this session's token
        // and key.
        d.user.save();
        return d;
    }

    /**
     * Looks the row up on every call, so a test sees the order as the server holds it after the
     * app has acted.
     */
    public Map<String, Object> order(StubServer server) {
        return server.state().table(PersonalService.ORDERS).get(orderNum);
    }
}
