/*
 * Drives PersonalActivity with a driver-info extra for a new driver on a stub server started once
 * per class. It checks that the name comes from the extra and that the service phone arrives from
 * the server. Each entry's click is checked by the intent it starts: a tel: dial for the phone,
 * the info, wallet and route screens, and an H5 page for driver authorisation.
 * PersonalDrivers.nextActivity takes each started intent off the queue, so every check sees only
 * the latest click.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel;
import com.cytavel.ytaxi.business.personal.activity.PersonalActivity;
import com.cytavel.ytaxi.business.personal.activity.PersonalInfoActivity;
import com.cytavel.ytaxi.business.personal.activity.PersonalRouteActivity;
import com.cytavel.ytaxi.business.personal.activity.PersonalWalletActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LoginService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The driver's name and the service phone; each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    @Test
    public void showsTheDriverAndOpensEachEntry() {
        PersonalDrivers.login(server, 0);
        GetDriverInfoModel info = new GetDriverInfoModel();
        info.setDriverName("李师傅");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("DRIVER_INFO", info);
        // The name is read from the extra, so it is already shown when setup() returns.
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        assertEquals("李师傅", ((TextView) activity.findViewById(R.id.tvNickName)).getText().toString());
        TextView service = activity.findViewById(R.id.tvCustomerService);
        // The service phone is loaded after the screen opens, so the test waits until the text
        // ends with the stub server's number.
        Await.until(() -> service.getText().toString().endsWith(LoginService.SERVICE_PHONE), 10000);

        service.performClick();
        // The dial intent's data is tel: followed by the same number.
        assertEquals("tel:" + LoginService.SERVICE_PHONE, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rlPersonalHeader).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), PersonalDrivers.nextActivity(activity));
        activity.findViewById(R.id.llWallet).performClick();
        assertEquals(PersonalWalletActivity.class.getName(), PersonalDrivers.nextActivity(activity));
        activity.findViewById(R.id.llRoute).performClick();
        assertEquals(PersonalRouteActivity.class.getName(), PersonalDrivers.nextActivity(activity));
        activity.findViewById(R.id.llDriverAuth).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // The page address is built from the base URL the app talks to, under /h5/, with the
        // recruit-entrance path and page=my.
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/") && url.endsWith("recruit-entrances/entrances?page=my"));
    }
}
