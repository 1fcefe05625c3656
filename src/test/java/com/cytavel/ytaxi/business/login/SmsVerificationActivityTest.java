/*
 * Tests the SMS-code step and what follows a right code. Before each test, LoginStore holds the
 * first seeded phone, and the server's SMS table holds code 4321, valid for a minute, written
 * directly by smsCode. A right code must open MainActivity and store a token, key and driver
 * fields in UserDataCache that match a live server session. It must also bind the push
 * registration id to the driver and start SocketService, which the test then runs by hand until
 * the server counts a registration for the driver. Other tests cover wrong and expired codes, the
 * resend countdown, and the code being shown outside production.
 */
package com.cytavel.ytaxi.business.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.AppEnvironment;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.login.activity.SmsVerificationActivity;
import com.cytavel.ytaxi.business.login.store.LoginStore;
import com.cytavel.ytaxi.widget.CodePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import com.talrelia.cknetworking.socketmanager.SocketService;
import stubserver.LoginService;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMS code step and the hand-over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerificationActivityTest extends LoginTestSupport {

    @Before
    public void smsSent() {
        LoginStore.INSTANCE.setLoginPhone(LoginService.SEED_PHONE);
        // Expiry is one minute ahead in wall-clock milliseconds, so the code stays valid for the
        // whole test.
        smsCode("4321", System.currentTimeMillis() + 60_000);
    }

    /**
     * Puts a fresh map for the seeded phone, so a later call replaces the earlier code and expiry
     * rather than merging with them.
     */
    private static void smsCode(String code, long expiresAt) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("code", code);
        sms.put("expiresAt", expiresAt);
        server.state().table(LoginService.SMS).put(LoginService.SEED_PHONE, sms);
    }

    private static void type(SmsVerificationActivity activity, String code) {
        ((CodePanel) activity.findViewById(R.id.codePanel)).autoInput(code);
    }

    @Test
    public void rightCodeStoresTokenConnectsBindsAndOpensMain() {
        SmsVerificationActivity activity = open(SmsVerificationActivity.class, new Intent());
        type(activity, "4321");
        Intent next = nextStarted(activity);
        assertEquals("com.cytavel.ytaxi.business.main.activity.MainActivity", next.getComponent().getClassName());

        YTaxiUserData user = UserDataCache.getUserData();
        // A null session would mean the stored token was not issued by the server.
        StubState.Session session = server.state().session(user.token);
        assertNotNull(session);
        assertEquals(session.key, user.key);
        Map<String, Object> driver = LoginService.findByMobile(server.state(), LoginService.SEED_PHONE);
        assertEquals(driver.get("guid"), user.guid);
        assertEquals(driver.get("driverCode"), user.driverCode);
        assertEquals(LoginService.SEED_PHONE, user.mobile);
        assertEquals(0, user.needPass);
        // later requests carry the token: bindClientId only answers a live session
        String pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The bind request runs in the background after login, so the driver record is polled
        // until its clientId equals this device's registration id.
        waitUntil(() -> pushId.equals(driver.get("clientId")));
        // the long connection is opened with the new session
        Intent socket;
        // Pops started-service intents from the application's queue, skipping others, until
        // SocketService turns up or the queue is empty; the loop body is empty because the
        // condition itself pops each intent.
        while ((socket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !SocketService.class.getName().equals(socket.getComponent().getClassName())) {
        }
        assertNotNull(socket);
        // Robolectric does not run started services, so the service is created here and given one
        // start command with flags 0 and startId 1.
        Robolectric.buildService(SocketService.class, socket).create().startCommand(0, 1);
        // The long connection is made asynchronously, so the server's registration count for this
        // guid is polled.
        waitUntil(() -> server.registeredCount(user.guid) > 0);
    }

    @Test
    public void wrongAndExpiredCodesShowServerMessages() {
        SmsVerificationActivity activity = open(SmsVerificationActivity.class, new Intent());
        type(activity, "1111");
        waitUntil(() -> toastText().equals("短信验证码错误"));
        // Moves expiry one millisecond into the past, so the next 4321 is the right code but
        // stale.
        smsCode("4321", System.currentTimeMillis() - 1);
        type(activity, "4321");
        waitUntil(() -> toastText().equals("短信验证码已过期，请重新获取"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", UserDataCache.getUserData().token);
    }

    @Test
    public void countdownThenResendSendsNewCode() {
        SmsVerificationActivity activity = open(SmsVerificationActivity.class, new Intent());
        TextView count = activity.findViewById(R.id.tvCountDesc);
        assertFalse(count.isEnabled());
        // Either 60 or 59 may show, depending on whether a tick has passed before the text is
        // read.
        assertTrue(count.getText().toString().startsWith("59") || count.getText().toString().startsWith("60"));
        // Advances the looper clock by 61 seconds, past the whole countdown, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(count.isEnabled());
        assertEquals(activity.getString(R.string.login_timer_resend), count.getText().toString());

        // The old record object is kept so that an identity check can tell when the server has
        // written a new one.
        Object before = server.state().table(LoginService.SMS).get(LoginService.SEED_PHONE);
        count.performClick();
        // A resend both replaces the server's record and restarts the countdown, which disables
        // the label again.
        waitUntil(() -> server.state().table(LoginService.SMS).get(LoginService.SEED_PHONE) != before && !count.isEnabled());
        assertEquals(activity.getString(R.string.msg_sms_code_send), toastText());
    }

    @Test
    public void outsideProductionTheCodeIsFetchedAndShown() {
        // The environment is switched to dev before the screen opens, since opening is the only
        // step before the code is expected as a toast.
        EnvironmentManager.instance.setEnvironment(new AppEnvironment(RuntimeEnvironment.getApplication().getPackageName(), "dev"));
        open(SmsVerificationActivity.class, new Intent());
        waitUntil(() -> toastText().equals("4321"));
    }
}
