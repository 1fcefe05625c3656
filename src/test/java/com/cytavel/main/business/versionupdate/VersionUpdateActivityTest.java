/*
 * Tests the update screen against a stub server whose latest version, update type and message each
 * test sets. Every test builds the screen through check(), which always asks for a version check
 * and passes whether a no-update answer should still be shown. The update type decides the close
 * button: type 1 shows it and type 2 hides it. The screen then either waits with the server's
 * message or finishes on its own.
 */
package com.cytavel.main.business.versionupdate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytavel.taxi.driverapp.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShellService;
import stubserver.StubServer;
import testsupport.TestServer;

import static com.cytavel.main.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The update screen asks client.version.check and offers close/update by the update type. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {

    /**
     * Started once for the class; tests change its state to control what the version check
     * answers.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /**
     * Runs after every test and sets the latest version back to 1.0.0 with no message, which
     * noUpdateClosesUnlessAsked reads as no update.
     */
    @After
    public void latestIsThisVersion() {
        ShellService.setLatestVersion(server.state(), "1.0.0", 1, "http://127.0.0.1/ytaxi.apk", "");
    }

    /**
     * isShow is false for a silent check and true when the screen must stay up to report that
     * nothing is newer.
     */
    private VersionUpdateActivity check(boolean isShow) {
        Intent intent = new Intent().putExtra("isCheck", true).putExtra("isShow", isShow);
        return Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
    }

    private String message(VersionUpdateActivity activity) {
        return ((TextView) activity.findViewById(R.id.view_version_msg)).getText().toString();
    }

    @Test
    public void suggestedUpdateShowsItsTextAndCloses() {
        ShellService.setLatestVersion(server.state(), "2.0.0", 1, "http://127.0.0.1/ytaxi.apk", "新版本更快");
        VersionUpdateActivity activity = check(false);

        // The answer arrives asynchronously, so the test polls for up to 10 seconds until the
        // message appears.
        await(() -> "新版本更快".equals(message(activity)), 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_version_close).getVisibility());
        activity.findViewById(R.id.view_version_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateHasNoClose() {
        // Type 2 is the forced case; with type 1 the close button stays visible.
        ShellService.setLatestVersion(server.state(), "2.0.0", 2, "http://127.0.0.1/ytaxi.apk", "必须更新");
        VersionUpdateActivity activity = check(false);

        await(() -> "必须更新".equals(message(activity)), 10000);
        assertEquals(View.GONE, activity.findViewById(R.id.view_version_close).getVisibility());
    }

    @Test
    public void noUpdateClosesUnlessAsked() {
        // A silent check with nothing newer finishes the screen instead of showing it.
        VersionUpdateActivity quiet = check(false);
        await(quiet::isFinishing, 10000);

        VersionUpdateActivity asked = check(true);
        await(() -> "已是最新版本".equals(message(asked)), 10000);
    }
}
