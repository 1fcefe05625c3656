/*
 * Starts the portal activity with launch extras and reads back what it opened from Robolectric's
 * record of started activities. A needRemind of 1 in the version-check JSON plus a scheme path
 * must start both the update screen and a view intent for the link, and must store loadHomeMsg in
 * preferences. A needRemind of 0 must start nothing.
 */
package com.cytavel.main.business.portal;

import android.app.Application;
import android.content.Intent;

import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.main.business.versionupdate.VersionUpdateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal raises the update prompt, reopens a relayed deep link and keeps loadHomeMsg. */
@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void updatePromptThenSchemeLink() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent()
                .putExtra("loadHomeMsg", true)
                .putExtra("versionCheck", "{\"needRemind\":1,\"updateType\":1,\"desc\":\"new\"}")
                .putExtra("schemePath", "ytaxi://host.example/main");
        Robolectric.buildActivity(PortalActivity.class, intent).setup();

        // the most recent first: the deep link was started after the update prompt
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("ytaxi://host.example/main", link.getDataString());
        // The update screen receives the version-check JSON as a string extra; only the desc pair
        // is matched, so the other fields are free to change.
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(VersionUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("versionCheckResult").contains("\"desc\":\"new\""));
        // The default of false means this passes only if the portal actually wrote true.
        assertTrue(PreferenceHelper.getInstance(app).getBoolean("loadHomeMsg", false));
    }

    @Test
    public void noPromptWithoutRemind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().putExtra("versionCheck", "{\"needRemind\":0}");
        Robolectric.buildActivity(PortalActivity.class, intent).setup();

        // getNextStartedActivity returns null when nothing was started, so this checks that
        // needRemind 0 opens neither the update screen nor anything else.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
