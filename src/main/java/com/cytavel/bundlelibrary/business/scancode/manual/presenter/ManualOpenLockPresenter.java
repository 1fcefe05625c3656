package com.cytavel.bundlelibrary.business.scancode.manual.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.PresenterView;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;

/**
 * Manual unlock: the typed bike number is checked with the server; a known bike shows the slider,
 * and sliding it hands the number back to the caller.
 */
public interface ManualOpenLockPresenter extends BasePresenter {

    void setApiUrl(String apiUrl);

    void setReceiverNo(boolean receiverNo);

    void onInputCleared();

    void onInputFinish(String bikeNo);

    void onOpenLockSuccess();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    interface View extends ToastView, PresenterView {

        /** 0 typing, 1 unknown number, 2 slide to open, 3 bike opens only by Bluetooth, 4 user cannot use Bluetooth. */
        void setLockState(int lockState);

        int getLockState();

        void activateInput();

        void resetSlider();

        void finishPage();
    }
}
