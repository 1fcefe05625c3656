/*
 * Drives the image-code step against the StubServer's login state. Before each test, LoginStore
 * holds the second seeded phone and an empty area. A tap on the image makes the server create a
 * captcha record for that phone, and serverCode reads the code straight from that record, so a
 * test can type either the right code or one certain to differ. The right code must open
 * SmsVerificationActivity, finish this screen and leave an SMS record on the server. A wrong one
 * must toast the server's text, open nothing and empty the panel.
 */
package com.cytavel.ytaxi.business.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.login.activity.CaptchaActivity;
import com.cytavel.ytaxi.business.login.activity.SmsVerificationActivity;
import com.cytavel.ytaxi.business.login.store.LoginStore;
import com.cytavel.ytaxi.widget.CodePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LoginService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image code step. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaActivityTest extends LoginTestSupport {

    @Before
    public void phoneEntered() {
        // The tests pass an empty Intent, so the phone and area come from this shared LoginStore
        // singleton; it keeps its values across tests, hence the reset before each one.
        LoginStore.INSTANCE.setLoginPhone(LoginService.SEED_PHONE_2);
        LoginStore.INSTANCE.setLoginArea("");
    }

    private static String serverCode() {
        // Throws a NullPointerException when no captcha exists yet for the phone, so callers first
        // wait until the image tap has reached the server.
        return (String) server.state().table(LoginService.CAPTCHAS).get(LoginService.SEED_PHONE_2).get("code");
    }

    @Test
    public void tapLoadsImageRightCodeOpensSmsScreen() {
        CaptchaActivity activity = open(CaptchaActivity.class, new Intent());
        ImageView image = activity.findViewById(R.id.ivCaptcha);
        image.performClick();
        // The image loads asynchronously; once a real bitmap is shown, the server has also stored
        // the captcha that serverCode reads.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);

        ((CodePanel) activity.findViewById(R.id.codePanel)).autoInput(serverCode());
        Intent next = nextStarted(activity);
        assertEquals(SmsVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the right image code sends the SMS code
        assertNotNull(server.state().table(LoginService.SMS).get(LoginService.SEED_PHONE_2));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        CaptchaActivity activity = open(CaptchaActivity.class, new Intent());
        activity.findViewById(R.id.ivCaptcha).performClick();
        waitUntil(() -> server.state().table(LoginService.CAPTCHAS).containsKey(LoginService.SEED_PHONE_2));
        // Picks a value sure to differ from the real code: if the code happens to be 0000, 1111 is
        // typed instead.
        String wrong = serverCode().equals("0000") ? "1111" : "0000";
        CodePanel panel = activity.findViewById(R.id.codePanel);
        panel.autoInput(wrong);
        waitUntil(() -> toastText().equals("图形验证码错误"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the rejection the panel is emptied, ready for another try.
        assertEquals("", panel.getCode());
    }
}
