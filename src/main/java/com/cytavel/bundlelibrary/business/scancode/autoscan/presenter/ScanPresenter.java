/*
 * Handles the scan screen. A scanned code is reduced to a bike number and checked with
 * CheckBikeNoRequest: a known bike finishes the screen with RESULT_OK and the number, and an
 * unknown one shows the error dialog, whose dismissal restarts scanning. A number typed on
 * ManualOpenLockActivity comes back through onActivityResult and finishes the screen the same way.
 * The scan source, API url and tab type are set before use and copied into every result.
 */
package com.cytavel.bundlelibrary.business.scancode.autoscan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.command.PresenterApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.bundlelibrary.business.scancode.manual.ManualOpenLockActivity;
import com.cytavel.bundlelibrary.business.scancode.manual.model.api.CheckBikeNoRequest;
import com.cytavel.bundlelibrary.business.scancode.manual.model.entity.CheckBikeNo;

public class ScanPresenter extends BasePresenter implements ScanContract {

    public static final int REQUEST_MANUAL_OPEN = 1001;

    /**
     * Kept as ScanView because the base class holds only a ToastView.
     */
    private final ScanView view;
    private int scanSource;
    private String apiUrl;
    private int bikeTabType;

    public ScanPresenter(Context context, ScanView view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void setScanSource(int scanSource) {
        this.scanSource = scanSource;
    }

    @Override
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public void setBikeTabType(int bikeTabType) {
        this.bikeTabType = bikeTabType;
    }

    @Override
    public void onInputCodeClicked(String bikeNo) {
        // The context must be an Activity for the manual screen to report back to onActivityResult
        // here.
        ManualOpenLockActivity.startWithBikeNo((Activity) context, REQUEST_MANUAL_OPEN, bikeNo, apiUrl);
    }

    /**
     * The code is the bike number itself or a link ending in "=number"; the server is asked
     * whether such a bike exists.
     */
    @Override
    public void onCodeScanned(String result) {
        final String bikeNo = bikeNoOf(result);
        if (TextUtils.isEmpty(bikeNo)) {
            view.showErrorDialog();
            return;
        }
        new CheckBikeNoRequest(apiUrl).setBikeNo(bikeNo).buildCmd(context, new PresenterApiCallback<CheckBikeNo>(this) {
            @Override
            public void onApiSuccess(CheckBikeNo checkBikeNo) {
                Intent data = new Intent();
                data.putExtra("bikeNo", bikeNo);
                data.putExtra("bikeTabType", bikeTabType);
                data.putExtra("scanSource", scanSource);
                view.setResult(Activity.RESULT_OK, data);
                view.finish();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // This override replaces the presenter's failure handling, which would show the
                // message, so the loading indicator is hidden here directly before the error
                // dialog.
                hideLoading();
                view.showErrorDialog();
            }
        }).execute();
    }

    static String bikeNoOf(String code) {
        if (code == null) {
            return null;
        }
        String text = code.trim();
        int equals = text.lastIndexOf('=');
        // Everything after the last '=' counts: "p?no=123" gives "123", " 456 " gives "456", and
        // "a=" gives an empty number, which shows the error dialog.
        return equals >= 0 ? text.substring(equals + 1) : text;
    }

    @Override
    public void onErrorDialogDismissed() {
        view.restartScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the number typed on the manual unlock screen goes back to the caller as a scanned one
        if (requestCode == REQUEST_MANUAL_OPEN && resultCode == Activity.RESULT_OK) {
            // The extras must still be added when the manual screen returned no Intent.
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("bikeTabType", bikeTabType);
            data.putExtra("scanSource", scanSource);
            view.setResult(Activity.RESULT_OK, data);
            view.finish();
        }
    }
}
