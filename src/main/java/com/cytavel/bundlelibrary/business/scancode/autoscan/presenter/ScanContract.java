package com.cytavel.bundlelibrary.business.scancode.autoscan.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.PresenterView;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;

/**
 * Scan to unlock: a scanned code names a bike, which the server checks; a known bike goes back to
 * the caller, an unknown one shows the error dialog and scanning goes on. The number can also be
 * typed (manual unlock screen).
 */
public interface ScanContract extends BasePresenter {

    void setScanSource(int scanSource);

    void setApiUrl(String apiUrl);

    void setBikeTabType(int bikeTabType);

    void onInputCodeClicked(String bikeNo);

    void onCodeScanned(String result);

    void onErrorDialogDismissed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface ScanView extends ToastView, PresenterView {

        void showErrorDialog();

        void openSettings();

        void restartScan();
    }
}
