/*
 * Tests that the scanner decodes a QR code from a preview frame and returns its text. frame draws
 * a QR code, made with ZXing, into an NV21 buffer sized to the camera's preview, and cameraOf
 * opens the scanner's camera so that a frame pushed through the shadow camera reaches the decoder.
 * OpenLockActivityTest reuses both helpers. The test waits for the activity to finish, because the
 * result arrives only after decoding, then checks the result code and the returned text.
 */
package com.cytavel.bundlelibrary.business.scancode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.scancode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testsupport.Await;

/** A QR code in a camera preview frame is decoded and handed back as "result". */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** An NV21 preview frame (luminance plane, then neutral colour) showing the QR code of text. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side, leaving a white margin: for a 640x480
        // preview, side is 480*3/4 = 360.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by interleaved chroma at a quarter of
        // the pixels, so 640x480 needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the chroma bytes after the luminance plane describe a
        // colourless image.
        Arrays.fill(frame, (byte) 128);
        // The luminance plane is then made all white, the background for the dark modules.
        Arrays.fill(frame, 0, width * height, (byte) 255);
        // The matrix size comes from the writer, not from side, and is centred: 640x480 with a 360
        // code gives left 140 and top 60.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules become black luminance at row top + y, column left + x of the
                    // row-major plane.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** The scanner's camera opened on the surface; the next preview frame goes to the decoder. */
    static Camera cameraOf(Activity scanner) {
        SurfaceView surface = scanner.findViewById(R.id.scanner_view);
        ((CaptureActivity) scanner).surfaceCreated(surface.getHolder());
        // The camera comes from CameraManager's shared instance, the one the activity opened.
        return CameraManager.get().getCamera();
    }

    @Test
    public void qrCodeInThePreviewIsReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the scanner can use the camera from its first
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(app, CaptureActivity.class)).setup().get();

        Camera camera = cameraOf(scanner);
        // The frame is drawn at the camera's own preview size so the decoder reads it with the
        // expected dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("https://bike.example/scan?b=1234567890", size.width, size.height));

        // Waits up to 10 s for the activity to finish.
        Await.until(scanner::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://bike.example/scan?b=1234567890", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }
}
