/*
 * Runs a camera barcode scanner screen. The camera opens once a preview surface exists, and a
 * CaptureHandler is built for decoding. handleDecode takes each decoded Result, and a non-empty
 * text goes back to the caller under "result" before the activity finishes. onResume and onPause
 * open and close the camera each time, and hasSurface decides whether to open at once or wait for
 * surfaceCreated. Around this it checks camera availability, beeps and vibrates on each decode,
 * toggles the torch, and reads extras that add a manual input row or clear the help action.
 */
package com.cytavel.bundlelibrary.business.scancode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrelia.ckubt.UBTRecordHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.utils.AppUtils2;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.scancode.camera.CameraManager;
import com.cytavel.bundlelibrary.business.scancode.decode.CaptureHandler;
import com.cytavel.bundlelibrary.business.scancode.decode.InactivityTimer;
import com.cytavel.bundlelibrary.business.scancode.view.ViewfinderView;
import com.cytavel.bundlelibrary.ubt.values.BLClickBtnLogValues;
import com.cytavel.bundlelibrary.util.AdvertShowLauncher;
import com.cytavel.corebundle.utils.UbtTracker;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends BaseBackActivity implements
        SurfaceHolder.Callback {

    /**
     * Built in initCamera only after the driver opens, and set to null in onPause; while it is
     * null no decode loop exists and restartPreview does nothing.
     */
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True while scanner_view's surface exists; onResume uses it to open the camera at once or to
     * wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every resume and set nowhere else here, so each CaptureHandler gets null
     * formats and a null character set.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Created in initViews and shut down in onDestroy; each decode reports to it through
     * onActivity.
     */
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on each resume: true only while the ringer mode is normal, so silent and vibrate
     * modes get no beep.
     */
    private boolean playBeep;
    private boolean vibrate;

    private LinearLayout flashlightLayout;
    private ImageView flashlightIcon;
    private TextView flashlightText;
    private ImageView inputCodeIcon;
    private TextView inputCodeText;

    /**
     * The torch state the UI shows; it changes only after a toggle succeeds and is forced back to
     * false in onPause.
     */
    private boolean flashlightOn = false;

    /**
     * Kept so checkCameraPermission does not stack a second dialog over one still showing.
     */
    private EasyBikeDialog cameraDialog;

    /**
     * From the isReceiverNo extra (false when absent); when true, initViews shows the manual input
     * row and the spacer.
     */
    protected boolean receiverNoMode;

    /**
     * Where the scan was started from (scanSource extra, 0 when absent).
     */
    protected int scanSource;

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder The view of surface holder.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // An IOException returns silently and a RuntimeException is logged; either way no handler
        // is built, so scanning waits for the next successful open.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            Logger.errorTagged("CaptureActivity", "init camera error!", e);
            return;
        }
        // Built only when absent, so a repeated call keeps the existing handler.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    private void checkCameraPermission() {
        if (isFinishing()) {
            return;
        }

        // Only warns: the dialog can open the settings screen, but onResume still goes on to set
        // up the camera.
        if (!AppUtils2.isCameraAvailable(this)) {
            EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_title));
            builder.setMessage(getString(R.string.camera_auth_message));
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AppUtils2.openSettings(CaptureActivity.this);
                }
            });

            // A new dialog is built and shown only when none is showing, so repeated resumes do
            // not stack dialogs.
            if (null == cameraDialog || !cameraDialog.isShowing()) {
                cameraDialog = builder.create();
                cameraDialog.show();
            }
        }
    }

    private void initBeepPlayer() {
        // Built once and reused on later resumes; a failed build leaves it null, so the next
        // resume tries again.
        if (playBeep && beepPlayer == null) {
            // Makes the volume keys adjust the music stream the beep plays on while this screen is
            // in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The raw resource sits inside the package file, so the player needs the
                // descriptor plus the beep's start offset and length; the descriptor may be closed
                // once setDataSource returns.
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at one tenth of full volume on both channels.
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (Exception e) {
                // On any failure the player is dropped; playBeepAndVibrate then skips the sound
                // but can still vibrate.
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        // beepPlayer can be null even when playBeep is true, if preparing it failed.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bl_activity_scanner;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Feedback comes before the empty check, so an empty result still beeps and vibrates.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        // Empty text is logged and scanning restarts. The activity stays open and no result is set.
        if (TextUtils.isEmpty(resultString)) {
            Logger.debugTagged("CaptureActivity", "Scan failed!");
            restartPreview();
        } else {
            // handleResult is protected, so a subclass can change what a non-empty scan does.
            handleResult(resultString);
        }
    }

    /**
     * 闪光灯开关
     */
    public void toggleFlashlight(boolean isOpen) {
        // Any exception, such as a camera that rejects the torch mode, is recorded with the
        // requested state and logged; flashlightOn then keeps its old value.
        try {
            Camera mCamera = CameraManager.get().getCamera();
            // With no camera from CameraManager this is a silent no-op.
            if (null == mCamera) {
                return;
            }
            if (isOpen) {
                // 打开闪光灯
                flashlightIcon.setImageResource(R.drawable.scan_flashlight_on);
                flashlightText.setText(R.string.scan_close_flashlight);
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
                UbtTracker.track(this, BLClickBtnLogValues.CLICK_OPEN_LIGHT_BTN);
            } else {
                // 关闭闪光灯
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                flashlightIcon.setImageResource(R.drawable.scan_flashlight_off);
                flashlightText.setText(R.string.scan_open_flashlight);
                UbtTracker.track(this, BLClickBtnLogValues.CLICK_CLOSE_LIGHT_BTN);
            }
            // Reached only when every camera call above has succeeded.
            flashlightOn = isOpen;
        } catch (Exception e) {
            UBTRecordHelper.recordException(e, "toggleLight", String.valueOf(isOpen));
            Logger.errorTagged("CaptureActivity", "camera toggle light error", e);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before onResume and initCamera call CameraManager.get().
        CameraManager.init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_content);

        flashlightLayout = (LinearLayout) findViewById(R.id.open_flashlight_ll);
        flashlightIcon = (ImageView) findViewById(R.id.open_flashlight_iv);
        flashlightText = (TextView) findViewById(R.id.flashlight_tv);
        inputCodeIcon = (ImageView) findViewById(R.id.input_code_iv);
        inputCodeText = (TextView) findViewById(R.id.input_code_tv);

        receiverNoMode = getIntent().getBooleanExtra("isReceiverNo", false);
        scanSource = getIntent().getIntExtra("scanSource", 0);

        // In receiver-number mode the manual-unlock icon and title are set and the input row and
        // spacer are shown; otherwise they keep their layout visibility.
        if (receiverNoMode) {
            findViewById(R.id.input_code_ll).setVisibility(View.VISIBLE);
            inputCodeIcon.setImageResource(R.drawable.scan_number_unlock);
            inputCodeText.setText(R.string.title_manual_open_title);
            findViewById(R.id.space_view).setVisibility(View.VISIBLE);
        }

        flashlightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current state: off turns on, and on turns off.
                toggleFlashlight(!flashlightOn);
            }
        });

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        // isShowHelp defaults to true; passing false clears the top bar's right action.
        if (!getIntent().getBooleanExtra("isShowHelp", true)) {
            setRightAction(null);
        }

    }

    /**
     * Each successful scan ends the screen: the text goes back as a string extra under "result"
     * with RESULT_OK, then the activity finishes.
     */
    protected void handleResult(String resultString) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", resultString);
        resultIntent.putExtras(bundle);
        Logger.debugTagged("CaptureActivity", resultString);
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }

    /**
     * 返回头部布局对象id
     *
     * @return 头部布局对象id
     */
    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected void onRightImgClick() {
        // Logs the click, then opens the open-lock detail, with its title, message and picture
        // resources, through AdvertShowLauncher.
        UbtTracker.track(this, BLClickBtnLogValues.CLICK_USE_BIKE_GUID_BTN);
        Intent intent = new Intent();
        intent.putExtra("title", getResources().getString(R.string.open_lock_detail));
        intent.putExtra("message", getResources().getString(R.string.open_lock_message));
        intent.putExtra("resId", R.drawable.pic_kaisuo);
        AdvertShowLauncher.launch(this, getResources().getString(R.string.open_lock_detail), getResources().getString(R.string.open_lock_message), R.drawable.pic_kaisuo);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // 如果开启了闪光灯，关闭闪光灯
        toggleFlashlight(false);
        // Null when the beep was never enabled or preparing it failed.
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding stops before the driver closes, and the handler is dropped so initCamera builds
        // a new one on the next open.
        if (captureHandler != null) {
            captureHandler.stopDecoding();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
        // Torch state, icon and label go back to off, to match the camera that the next resume
        // opens.
        flashlightOn = false;
        flashlightIcon.setImageResource(R.drawable.scan_flashlight_off);
        flashlightText.setText(R.string.scan_open_flashlight);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the settings screen checks again.
        checkCameraPermission();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scanner_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Push-buffer type is what camera preview surfaces used on old Android releases; newer
            // releases ignore it and set the type themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // Beep stays on unless the ringer is silent or vibrate-only; initBeepPlayer then prepares
        // the player if needed.
        playBeep = true;
        AudioManager audioService = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepPlayer();
        // Vibration is enabled on every resume, whatever the ringer mode.
        vibrate = true;
    }

    /**
     * Size and format changes are ignored; the camera is opened once per surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface keeps the camera from being opened a second time for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resume registers the callback and waits for a new surface instead of
        // opening the camera on this one.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returned as a plain Handler; null before the camera opens and after onPause.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    /**
     * Scans again after a result that was not taken (decoding stops at each hit).
     */
    protected void restartPreview() {
        // Does nothing when no handler exists, for example after a failed camera open.
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

}
