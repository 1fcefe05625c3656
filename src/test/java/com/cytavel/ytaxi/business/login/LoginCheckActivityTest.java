/*
 * Tests the phone-number step. The start button stays disabled until a number is typed. A valid
 * seeded phone must lead to CaptchaActivity, with the phone and a non-empty area saved in
 * LoginStore and a captcha already created on the server for that phone. A seven-digit number must
 * only raise the input-error toast, start nothing and not reach LoginStore. The last test checks
 * what the screen fetches by itself on open: the customer-service number, which dials when tapped,
 * and the recruit image.
 */
package com.cytavel.ytaxi.business.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.login.activity.CaptchaActivity;
import com.cytavel.ytaxi.business.login.activity.LoginCheckActivity;
import com.cytavel.ytaxi.business.login.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LoginService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone step. */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckActivityTest extends LoginTestSupport {

    @Test
    public void goodPhoneOpensCaptchaWithServerImage() {
        LoginCheckActivity activity = open(LoginCheckActivity.class, new Intent());
        TextView button = activity.findViewById(R.id.btnStartLogin);
        assertFalse(button.isEnabled());
        ((EditText) activity.findViewById(R.id.etPhone)).setText(LoginService.SEED_PHONE);
        // Setting the text alone enables the button, with no looper idling in between.
        assertTrue(button.isEnabled());
        button.performClick();

        Intent next = nextStarted(activity);
        assertEquals(CaptchaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginService.SEED_PHONE, LoginStore.INSTANCE.getLoginPhone());
        assertFalse(LoginStore.INSTANCE.getLoginArea().isEmpty());
        // CaptchaActivity is never built here, so this record shows the image-code request is made
        // by the phone step itself.
        assertTrue(server.state().table(LoginService.CAPTCHAS).containsKey(LoginService.SEED_PHONE));
    }

    @Test
    public void phoneNotElevenDigitsIsRefusedWithoutRequest() {
        LoginCheckActivity activity = open(LoginCheckActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.etPhone)).setText("1380000");
        activity.findViewById(R.id.btnStartLogin).performClick();
        // The toast is awaited rather than read at once, since it may be posted through the main
        // looper.
        waitUntil(() -> !toastText().isEmpty());
        assertEquals(activity.getString(R.string.login_input_error), toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only checks that the refused number was not stored, because earlier tests may have left
        // another phone in the shared store.
        assertFalse("1380000".equals(LoginStore.INSTANCE.getLoginPhone()));
    }

    @Test
    public void servicePhoneShownAndDialledRecruitImageShown() {
        LoginCheckActivity activity = open(LoginCheckActivity.class, new Intent());
        TextView service = activity.findViewById(R.id.tvCustomerService);
        // The service number arrives from the server after the screen opens, so the label is
        // polled until it contains it.
        waitUntil(() -> service.getText().toString().contains(LoginService.SERVICE_PHONE));
        service.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialler with the number filled in rather than
        // placing the call.
        assertEquals("tel:" + LoginService.SERVICE_PHONE, dial.getDataString());
        // autoLogin's probe number is no driver: 9202 carries the recruit page
        waitUntil(() -> activity.findViewById(R.id.ivRecruitDriver).getVisibility() == View.VISIBLE);
    }
}
