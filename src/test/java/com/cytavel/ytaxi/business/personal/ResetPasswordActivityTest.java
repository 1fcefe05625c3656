/*
 * Exercises the withdrawal-password screen. enter() opens ResetPasswordActivity, fills both
 * password fields and presses the submit button. The tests then check the server's driver record,
 * the cached user data, and the last toast shown.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.personal.activity.ResetPasswordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** Two matching 6-digit entries set the withdrawal password; needPass becomes 0. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    private static ResetPasswordActivity enter(String password, String confirm) {
        // Each call builds a new activity, so the second attempt in the refusal test does not
        // reuse the first screen.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etPasswordConfirm)).setText(confirm);
        activity.findViewById(R.id.btnStartLogin).performClick();
        return activity;
    }

    @Test
    public void matchingPasswordsAreSavedAndNeedPassTurnsZero() {
        // needPass starts at 1 so its change to 0 can be seen; the returned user identifies the
        // driver record on the server.
        YTaxiUserData user = PersonalDrivers.login(server, 1);
        ResetPasswordActivity activity = enter("246810", "246810");
        // The screen finishing is the sign that the server accepted the password.
        Await.until(activity::isFinishing, 10000);
        assertEquals("246810", PersonalDrivers.driver(server, user).get("password"));
        assertEquals(0, PersonalDrivers.driver(server, user).get("needPass"));
        // The locally cached user must be updated as well as the server record.
        assertEquals(0, UserDataCache.getUserData().needPass);
    }

    @Test
    public void shortOrDifferentPasswordsAreRefusedOnThePhone() {
        YTaxiUserData user = PersonalDrivers.login(server, 1);
        // Five digits is refused for its length.
        ResetPasswordActivity activity = enter("12345", "12345");
        assertEquals(activity.getString(R.string.error_msg_password_length), PersonalDrivers.lastToast());

        // Six digits each, but different, is refused as a mismatch.
        activity = enter("123456", "654321");
        assertEquals(activity.getString(R.string.error_msg_password_different), PersonalDrivers.lastToast());
        assertFalse(activity.isFinishing());
        // Neither refused attempt reached the server, so no password was stored.
        assertNull(PersonalDrivers.driver(server, user).get("password"));
    }
}
