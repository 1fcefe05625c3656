/*
 * Creates a fresh driver on the shared stub server and logs it in on the phone, and offers small
 * lookups the personal-screen tests share. login puts a driver row in the driver table and seeds
 * one finished order per amount given. It then opens a session for the driver's guid and saves
 * matching user data with the same needPass. driver returns the server row so tests can add fields
 * such as a password. lastToast and nextActivity read what Robolectric recorded of the last toast
 * and of the next started activity.
 */
package com.cytavel.ytaxi.business.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;

import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LoginService;
import stubserver.PersonalService;
import stubserver.StubServer;
import stubserver.StubState;

/** A fresh driver per test (the server is shared by all test classes), logged in on the phone. */
final class PersonalDrivers {
    /**
     * A separate counter from the payment helper, so the P prefix and 137 mobiles keep these
     * drivers apart from the other helper's Y and 136 ones.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    private PersonalDrivers() {
    }

    /** A new driver with the given needPass and finished online orders of these amounts, logged in. */
    static YTaxiUserData login(StubServer server, int needPass, String... finishedOrderAmounts) {
        StubState state = server.state();
        // For example the second call gives P2 followed by four random hex characters.
        String code = "P" + NEXT.incrementAndGet() + StubState.hex(4);
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("mobile", "137" + String.format("%08d", NEXT.get()));
        driver.put("driverCode", code);
        driver.put("guid", StubState.hex(32));
        driver.put("needPass", needPass);
        state.table(LoginService.DRIVERS).put(code, driver);
        // One day back, so seeded orders are older than any order a test seeds with the current
        // time.
        long time = System.currentTimeMillis() - 86_400_000L;
        for (String amount : finishedOrderAmounts) {
            // Each pass uses the time for the suffix and then steps it, so the order numbers are
            // unique and the dates rise 1 ms apart; with no amounts no order is seeded.
            PersonalService.seedOrder(state, code, code + "-" + (time++), 1, 7, time, amount);
        }
        StubState.Session session = state.newSession((String) driver.get("guid"));
        // Ties the session to this driver's code so requests with its token resolve to this
        // driver.
        session.values.put("driverCode", code);
        YTaxiUserData user = new YTaxiUserData();
        user.token = session.token;
        user.key = session.key;
        user.guid = session.userId;
        user.driverCode = code;
        user.mobile = (String) driver.get("mobile");
        user.status = 2;
        // The same needPass as the server row, so phone and server agree.
        user.needPass = needPass;
        // Persists the user data on the phone, so the app under test sends this session's token
        // and key.
        user.save();
        return user;
    }

    static Map<String, Object> driver(StubServer server, YTaxiUserData user) {
        return server.state().table(LoginService.DRIVERS).get(user.driverCode);
    }

    /** The text of the last MidToast shown, or null. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view must contain toast_title_tv; the text is read from that view, not from
        // the toast's message.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_title_tv)).getText().toString();
    }

    static String nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Takes the next started intent off Robolectric's queue, so each call sees a later start;
        // null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }
}
