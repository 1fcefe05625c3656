/*
 * Tests the launcher's routing after the permission prompt. answered builds SplashActivity, reads
 * the permissions it asked for from its shadow and replies with one result for all of them,
 * calling onRequestPermissionsResult directly because Robolectric shows no system prompt. With
 * everything granted, an empty token routes to LoginCheckActivity and a stored token routes to
 * MainActivity. With everything denied, a dialog appears whose cancel button finishes the
 * launcher.
 */
package com.cytavel.ytaxi.business.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.main.business.splash.SplashActivity;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.login.activity.LoginCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by the stored token once the permissions are granted. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends LoginTestSupport {

    private static SplashActivity answered(int result) {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup must already have requested permissions; otherwise there is no request to read
        // here.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Gives one entry per asked permission, all equal; for example, three permissions answered
        // as denied give three PERMISSION_DENIED entries.
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(888, asked, results);
        return activity;
    }

    @Test
    public void grantedWithoutTokenOpensLogin() {
        SplashActivity activity = answered(PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginCheckActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedWithTokenOpensHome() {
        YTaxiUserData user = UserDataCache.getUserData();
        user.token = "0123456789abcdef0123456789abcdef";
        // The token is saved before the activity is built, so it is already stored when the
        // permission answer triggers routing.
        user.save();
        SplashActivity activity = answered(PackageManager.PERMISSION_GRANTED);
        assertEquals("com.cytavel.ytaxi.business.main.activity.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedShowsSettingsDialogAndCancelFinishes() {
        SplashActivity activity = answered(PackageManager.PERMISSION_DENIED);
        // Runs 200 ms of looper time so the delayed settings dialog has been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
