/*
 * Tests the review result screen, which reads the review state from JSON in the "query" extra.
 * State 1 shows the submit message and sends its button to the main screen. State 2 also shows the
 * take-orders entry. State 3 shows the rejection reason and opens the change page in a
 * WebActivity. The service phone number is loaded from the stub server and turns into a dial
 * intent when tapped.
 */
package com.cytavel.ytaxi.business.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.certification.activity.CertificationResultActivity;
import com.cytavel.ytaxi.business.main.activity.MainActivity;
import com.cytavel.ytaxi.web.WebActivity;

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

/** The review result screen in its three states, the service phone and where its button leads. */
@RunWith(RobolectricTestRunner.class)
public class CertificationResultActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /**
     * Logs in a new driver for every screen, since the screen's server calls need a logged-in
     * user.
     */
    private static CertificationResultActivity open(String query) {
        CertDrivers.login(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificationResultActivity.class).putExtra("query", query);
        return Robolectric.buildActivity(CertificationResultActivity.class, intent).setup().get();
    }

    /**
     * Reads a view's text as a plain string.
     */
    private static String text(CertificationResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewingShowsTheServicePhoneAndGoesHome() {
        CertificationResultActivity activity = open("{\"authState\":1}");
        assertEquals(activity.getString(R.string.ytaxi_submit_success), text(activity, R.id.tvAuthStatus));
        // The take-orders entry shows only once the review is approved.
        assertEquals(View.GONE, activity.findViewById(R.id.tvGoReceiveOrder).getVisibility());
        // The phone number comes from the server asynchronously, so the test polls for it for up
        // to 10 seconds.
        Await.until(() -> text(activity, R.id.tvCustomerService).contains(LoginService.SERVICE_PHONE), 10000);
        activity.findViewById(R.id.tvNextAction).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tvCustomerService).performClick();
        // Tapping the service text starts an intent whose data is a tel: URI with that number.
        assertEquals("tel:" + LoginService.SERVICE_PHONE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void approvedOffersTakingOrders() {
        // State 2 is approved.
        CertificationResultActivity activity = open("{\"authState\":2}");
        assertEquals(activity.getString(R.string.ytaxi_auth_success), text(activity, R.id.tvAuthStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvGoReceiveOrder).getVisibility());
    }

    @Test
    public void rejectedShowsTheReasonAndOpensTheChangePage() {
        String url = server.baseUrl() + "/h5/recruit.html#change";
        // State 3 carries the reason in msg and the change page in changeUrl.
        CertificationResultActivity activity = open("{\"authState\":3,\"msg\":\"照片模糊\",\"changeUrl\":\"" + url + "\"}");
        assertEquals(activity.getString(R.string.ytaxi_auth_fail), text(activity, R.id.tvAuthStatus));
        assertTrue(text(activity, R.id.tvAuthMsg).contains("照片模糊"));
        activity.findViewById(R.id.tvNextAction).performClick();
        // The change URL is handed to WebActivity unchanged in the "url" extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        // Opening the change page also finishes the result screen.
        assertTrue(activity.isFinishing());

        // a rejection without a reason still leads to the change page
        CertificationResultActivity noReason = open("{\"authState\":3,\"changeUrl\":\"" + url + "\"}");
        // A missing msg must not show up as the text null in the reason view.
        assertFalse(text(noReason, R.id.tvAuthMsg).contains("null"));
        noReason.findViewById(R.id.tvNextAction).performClick();
        assertEquals(url, shadowOf(noReason).getNextStartedActivity().getStringExtra("url"));
    }
}
