/*
 * Drives barcode scanning as a loop between the main thread and a worker thread. The handler asks
 * CameraManager for one preview frame, and the frame callback posts it to the decode thread.
 * decode runs zxing and sends a hit or miss message back to this handler, and a miss asks for the
 * next frame. The state field gates the loop: PREVIEW while a frame is decoded, SUCCESS after a
 * hit until restartPreviewAndDecode resumes, and DONE after stopDecoding so late messages are
 * dropped. CameraManager must be initialised and its camera opened before construction.
 */
package com.cytavel.bundlelibrary.business.scancode.decode;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cytavel.bundlelibrary.business.scancode.CaptureActivity;
import com.cytavel.bundlelibrary.business.scancode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: asks the camera for one preview frame at a time, decodes it with zxing on a
 * worker thread and, on the main thread, hands a hit to the activity or asks for the next frame.
 */
public final class CaptureHandler extends Handler {

    private static final int DECODE_SUCCEEDED = 1;
    private static final int DECODE_FAILED = 2;

    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("scan-decode");
    private final Handler decodeHandler;
    private State state;

    /**
     * Reads the preview size when the frame arrives and hands both to the decode thread, keeping
     * zxing work off the thread that delivers frames.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            final Camera.Size size = camera.getParameters().getPreviewSize();
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    decode(data, size.width, size.height);
                }
            });
        }
    };

    /**
     * decodeFormats null: QR codes; characterSet null: zxing's guess.
     */
    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so empty and null
        // formats both fall back to QR only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : EnumSet.copyOf(decodeFormats));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Starting in SUCCESS lets restartPreviewAndDecode below pass its check and request the
        // first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /** Worker thread: one frame (NV21, luminance first) → a hit or a miss message. */
    private void decode(byte[] data, int width, int height) {
        // The whole frame is scanned with no crop; the first width*height bytes of an NV21 frame
        // are its luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset clears the reader's state from this frame so the next decode starts fresh.
            reader.reset();
        }
        if (result == null) {
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        // The thumbnail of the frame that held the hit goes to the activity with the result.
        int[] pixels = source.renderThumbnail();
        Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
        obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // SUCCESS stops the loop here; no frame is requested until restartPreviewAndDecode
                // runs.
                state = State.SUCCESS;
                Object[] hit = (Object[]) message.obj;
                activity.handleDecode((Result) hit[0], (Bitmap) hit[1]);
                break;
            case DECODE_FAILED:
                // next frame
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(previewCallback);
                break;
            default:
                break;
        }
    }

    /** After a hit (or at the start): preview again and decode the next frame. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(previewCallback);
            activity.drawViewfinder();
        }
    }

    public void stopDecoding() {
        // DONE is set first so a message already queued does nothing, and the pending messages are
        // then removed as well.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
