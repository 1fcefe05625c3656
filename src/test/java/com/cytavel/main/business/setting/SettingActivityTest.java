/*
 * Builds the settings screen with and without a cached token. With a token it expects the version
 * label, a visible logout, and a voice-notice switch that starts on and stores false in
 * preferences once clicked. After the user is cleared, logout is gone.
 */
package com.cytavel.main.business.setting;

import android.view.View;
import android.widget.TextView;

import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.taxi.driverapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings show the version and logout, and keep the voice-notice switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void versionLogoutAndVoiceSwitch() {
        YTaxiUserData user = new YTaxiUserData();
        user.token = "token-1";
        UserDataCache.saveUserData(user);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout).getVisibility());
        // Robolectric starts each test with empty preferences, so the checked state reflects the
        // default, the same true that is passed as the default below.
        assertTrue(activity.voiceNoticeSwitch.isChecked());
        activity.voiceNoticeSwitch.performClick();
        assertFalse(PreferenceHelper.getInstance(activity).getBoolean("isOpenVoiceNotice", true));
    }

    @Test
    public void noLogoutWithoutToken() {
        // Clearing leaves a user whose token is blank, and that alone must hide logout.
        UserDataCache.clearUserData();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.logout).getVisibility());
    }
}
