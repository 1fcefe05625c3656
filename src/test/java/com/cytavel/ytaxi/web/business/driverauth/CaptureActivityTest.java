/*
 * Tests CaptureActivity, the document camera, with a camera shadow whose takePicture returns a
 * real 1600x1200 JPEG. The first test grants camera and storage permission up front, waits for the
 * preview, captures and confirms. It then checks the saved crop and its size in the result intent.
 * The second test denies permission through the library's PermissionActivity and expects a
 * settings dialog whose cancel button closes the screen.
 */
package com.cytavel.ytaxi.web.business.driverauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cytavel.ytaxi.R;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import testsupport.Await;

/** The document camera — permission, preview, capture, crop and save; denial leads to the settings dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureActivityTest.PhotoCamera.class)
public class CaptureActivityTest {

    /** The device's camera: Robolectric's shadow camera, whose shot is a real JPEG of 1600x1200. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * The Camera behind this shadow, handed back to the picture callback.
         */
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, at once and on the calling thread; the shutter and
            // raw callbacks are never used.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private static CaptureActivity open() {
        // The callbackId put in here must come back unchanged in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("params", "{\"type\":\"1\"}").putExtra("callbackId", "cb7");
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void capturedDocumentIsCroppedSavedAndReturned() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before open() skips the permission screen, so the camera opens directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaptureActivity activity = open();
        assertEquals(activity.getString(R.string.hitch_capture_camera_license_tip),
                ((TextView) activity.findViewById(R.id.tvTip)).getText().toString());
        // Camera 0 opened and the capture button visible together mean the preview is up.
        Await.until(() -> ShadowCamera.getLastOpenedCameraId() == 0 && activity.findViewById(R.id.ivCapture).isShown(), 5000);

        activity.findViewById(R.id.ivCapture).performClick();
        // The shadow delivers the picture synchronously, so the confirm layer is shown right after
        // the click.
        assertTrue(activity.findViewById(R.id.flConfirm).isShown());
        activity.findViewById(R.id.ivConfirm).performClick();

        // Cropping and saving finish after the click, so the test waits for the activity to
        // finish.
        Await.until(activity::isFinishing, 10000);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        assertEquals("cb7", result.getStringExtra("callbackId"));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The crop width is 0.546 of the screen width, truncated: for a 320-pixel screen that is
        // (int) 174.72 = 174.
        assertEquals((int) (screenWidth * 0.546f), result.getIntExtra("width", 0));
        // Height follows from width: (int) (174 * 0.632) = (int) 109.968 = 109 in that example.
        assertEquals((int) (result.getIntExtra("width", 0) * 0.632f), result.getIntExtra("height", 0));
    }

    @Test
    public void deniedCameraLeadsToTheSettingsDialogAndCancelCloses() {
        // With no permissions granted, opening starts the library's permission screen.
        CaptureActivity activity = open();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The denial of both permissions is delivered by calling the result method directly.
        asking.onRequestPermissionsResult(1, permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The settings dialog appears some time after the denial, so the test waits for it.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals(activity.getString(R.string.hitch_permission_camera_tips),
                ((TextView) settings.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Cancel finishes the capture screen instead of leaving it open without a camera.
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Await.until(activity::isFinishing, 5000);
        assertTrue(activity.isFinishing());
    }
}
