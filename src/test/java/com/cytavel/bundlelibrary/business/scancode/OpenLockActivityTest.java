/*
 * Tests the scan-to-unlock screen, which checks a scanned bike number with the test server before
 * returning it. A shared server is started once for the class, and each test logs a driver in,
 * scans a QR code through the helpers of CaptureActivityTest and waits on the outcome. The
 * driver's connection is closed after every test, so each test begins without one. A bike the
 * server knows is returned as a plain number, and an unknown one leaves the screen open with an
 * error dialog.
 */
package com.cytavel.bundlelibrary.business.scancode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.bundlelibrary.business.scancode.autoscan.OpenLockActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BikeService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** Scan to unlock — the scanned bike number is checked with the server before it is returned. */
@RunWith(RobolectricTestRunner.class)
public class OpenLockActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        // One server serves every test of the class; each test adds only the bikes it needs.
        server = TestServer.start();
    }

    @After
    public void disconnect() {
        // Runs after every test so the next login starts without a connection.
        BikeDrivers.disconnect(server, RuntimeEnvironment.getApplication());
    }

    private OpenLockActivity scan(String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The driver is logged in and connected before the activity starts, so its check runs with
        // a session.
        BikeDrivers.loginAndConnect(server, app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, OpenLockActivity.class)
                .putExtra("apiUrl", EnvironmentManager.instance.getAppEnvironment().getApiUrl());
        OpenLockActivity scanner = Robolectric.buildActivity(OpenLockActivity.class, intent).setup().get();
        Camera camera = CaptureActivityTest.cameraOf(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Returns right after pushing the frame; callers wait for the result themselves.
        shadowOf(camera).invokePreviewCallback(CaptureActivityTest.frame(code, size.width, size.height));
        return scanner;
    }

    @Test
    public void knownBikeIsReturned() throws Exception {
        // Only this test adds the bike, so the other test's number stays unknown.
        BikeService.addBike(server.state(), "5550001111", false);

        OpenLockActivity scanner = scan("https://bike.example/scan?b=5550001111");

        Await.until(scanner::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanned text is a full address, but only the number after "b=" comes back as
        // "bikeNo".
        assertEquals("5550001111", shadowOf(scanner).getResultIntent().getStringExtra("bikeNo"));
    }

    @Test
    public void unknownBikeShowsTheErrorDialog() throws Exception {
        OpenLockActivity scanner = scan("https://bike.example/scan?b=5550009999");

        // Waits up to 10 s for a dialog to show, then checks that the screen stayed open.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals(false, scanner.isFinishing());
    }
}
