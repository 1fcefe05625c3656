/*
 * Drives PersonalInfoActivity for a new driver on a stub server started once per class. It checks
 * the name row, then logs out through the confirmation dialog. The test waits until the phone's
 * cached token is empty. It then checks that the server dropped the session, the cached status is
 * -1, and the login check screen was started.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel;
import com.cytavel.ytaxi.business.personal.activity.PersonalInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The driver's details; logout ends the session on the server and on the phone, then login. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    @Test
    public void showsDetailsAndLogoutClearsTheSessionAndOpensLogin() {
        YTaxiUserData user = PersonalDrivers.login(server, 0);
        GetDriverInfoModel info = new GetDriverInfoModel();
        info.setDriverName("王师傅");
        info.setCityName("厦门");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("DRIVER_INFO", info);
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        // itemName is a row layout; its tvItemDesc child holds the value shown.
        assertEquals("王师傅", ((TextView) activity.findViewById(R.id.itemName).findViewById(R.id.tvItemDesc)).getText().toString());

        activity.findViewById(R.id.loginOut).performClick();
        // The latest dialog is the confirmation the logout click opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();

        // Logout completes after a server reply, so the test waits on the phone-side cache.
        Await.until(() -> UserDataCache.getUserData().token.isEmpty(), 10000);
        // Looked up with the token saved before logout; null means the server ended that session.
        assertNull(server.state().session(user.token));
        // the next start routes on the token: none, so the login screen
        assertEquals(-1, UserDataCache.getUserData().status);
        // Matched by suffix on the class name of the screen started after logout.
        assertTrue(PersonalDrivers.nextActivity(activity).endsWith("login.activity.LoginCheckActivity"));
    }
}
