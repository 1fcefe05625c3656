/*
 * Scan screen that acts as the presenter's view: each decoded code, manual-input tap and activity
 * result is handed to a ScanPresenter. The presenter calls back through showErrorDialog,
 * openSettings and restartScan. restartScan and regaining window focus both schedule one preview
 * restart three seconds later on a main-thread handler, cancelling any pending one. The scheduled
 * restart runs only if the window still has focus. The intent extras apiUrl, bikeNo and
 * bikeTabType configure the presenter in initViews.
 */
package com.cytavel.bundlelibrary.business.scancode.autoscan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.utils.AppUtils2;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.scancode.CaptureActivity;
import com.cytavel.bundlelibrary.business.scancode.autoscan.presenter.ScanContract;
import com.cytavel.bundlelibrary.business.scancode.autoscan.presenter.ScanPresenter;

public class OpenLockActivity extends CaptureActivity implements ScanContract.ScanView{
    private LinearLayout inputCodeLayout;
    private EasyBikeDialog errorDialog;
    private ScanContract scanPresenter;

    // 主线程Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable restartPreviewTask = new Runnable() {
        @Override
        public void run() {
            Logger.debugTagged("OpenLockActivity", "restartPreview 111");
            // Skips the restart while a dialog or another window holds focus; regaining focus
            // schedules a fresh one anyway.
            if (hasWindowFocus()) {
                restartPreview();
                Logger.debugTagged("OpenLockActivity", "restartPreview 222");
            }
        }
    };

    private void delayRestartPreview() {
        Logger.debugTagged("OpenLockActivity", "delayRestartPreview");
        // Removing first keeps at most one restart pending, so repeated calls just move it to 3000
        // ms after the latest call.
        mainHandler.removeCallbacks(restartPreviewTask);
        mainHandler.postDelayed(restartPreviewTask, 3000);
    }

    @Override
    public void showErrorDialog() {
        // The dialog is built once and reused; later calls only show it again.
        if (errorDialog == null) {
            errorDialog = new EasyBikeDialog.Builder(this)
                    .setStyle(2)
                    .setWidthRatio(0.8f)
                    .setContentView(LayoutInflater.from(this).inflate(R.layout.view_scan_code_error_tips, null))
                    .setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, through the button or otherwise, is reported to the
                    // presenter.
                    scanPresenter.onErrorDialogDismissed();
                }
            });
        }

        // Prevents showing the same dialog twice when several errors arrive in a row.
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    public void openSettings() {
        AppUtils2.openSettings(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        scanPresenter = new ScanPresenter(this, this);
        setPresenter(scanPresenter);
        // scanSource is inherited from CaptureActivity.
        scanPresenter.setScanSource(scanSource);
        String apiUrl = getIntent().getStringExtra("apiUrl");
        scanPresenter.setApiUrl(apiUrl);
        final String bikeNo = getIntent().getStringExtra("bikeNo");
        // Defaults to 1 when the extra is absent.
        int bikeType = getIntent().getIntExtra("bikeTabType", 1);
        scanPresenter.setBikeTabType(bikeType);
        inputCodeLayout = (LinearLayout) findViewById(R.id.input_code_ll);
        inputCodeLayout.setVisibility(View.VISIBLE);
        inputCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bikeNo is captured once from the intent, possibly null, and passed on every tap.
                scanPresenter.onInputCodeClicked(bikeNo);
            }
        });
        findViewById(R.id.space_view).setVisibility(View.VISIBLE);
    }

    /**
     * 需要子类处理的逻辑，如判断相应码并去请求相应接口
     *
     * @param result 扫码结果
     */
    @Override
    protected void handleResult(String result) {
        scanPresenter.onCodeScanned(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        scanPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending restart so it cannot run after the activity is destroyed.
        mainHandler.removeCallbacks(restartPreviewTask);
        scanPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus schedules a restart; losing focus leaves any pending task, which then
        // skips itself.
        if (hasFocus) {
            delayRestartPreview();
        }
    }

    @Override
    public void restartScan() {
        Logger.debugTagged("OpenLockActivity", "restartScan");
        delayRestartPreview();
    }
}
