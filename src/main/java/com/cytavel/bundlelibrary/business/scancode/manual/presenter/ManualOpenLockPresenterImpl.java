/*
 * Runs the manual unlock screen. onInputFinish checks the typed number with CheckBikeNoRequest and
 * moves the view into a lock state, and onOpenLockSuccess returns the checked number to the caller
 * when the slider completes. bikeNo holds the last number the server accepted and is cleared
 * whenever the input is cleared, so only a checked number can leave the screen.
 */
package com.cytavel.bundlelibrary.business.scancode.manual.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.command.PresenterApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.bundlelibrary.business.scancode.manual.model.api.CheckBikeNoRequest;
import com.cytavel.bundlelibrary.business.scancode.manual.model.entity.CheckBikeNo;

public class ManualOpenLockPresenterImpl extends BasePresenter implements ManualOpenLockPresenter {

    /**
     * Values match the view's lockState codes 0 to 3.
     */
    public static final int STATE_INPUT = 0;
    public static final int STATE_WRONG_NO = 1;
    public static final int STATE_SLIDE = 2;
    public static final int STATE_ONLY_BLE = 3;

    private final View view;
    private String apiUrl;
    private boolean receiverNo;
    private String bikeNo;

    public ManualOpenLockPresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void start() {
        view.activateInput();
    }

    @Override
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public void setReceiverNo(boolean receiverNo) {
        this.receiverNo = receiverNo;
    }

    @Override
    public void onInputCleared() {
        bikeNo = null;
        // Slider and state are reset only when leaving a result state.
        if (view.getLockState() != STATE_INPUT) {
            view.resetSlider();
            view.setLockState(STATE_INPUT);
        }
    }

    @Override
    public void onInputFinish(final String input) {
        new CheckBikeNoRequest(apiUrl).setBikeNo(input).buildCmd(context, new PresenterApiCallback<CheckBikeNo>(this) {
            @Override
            public void onApiSuccess(CheckBikeNo checkBikeNo) {
                // Set only on success, so a rejected number is never returned; a Bluetooth-only
                // bike is still kept.
                bikeNo = input;
                view.setLockState(checkBikeNo != null && checkBikeNo.isOnlyBle() ? STATE_ONLY_BLE : STATE_SLIDE);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // Replaces the presenter's message with the wrong-number state, so the loading
                // indicator is hidden here directly.
                hideLoading();
                view.setLockState(STATE_WRONG_NO);
            }
        }).execute();
    }

    @Override
    public void onOpenLockSuccess() {
        // A slide with no checked number puts the slider back.
        if (bikeNo == null) {
            view.resetSlider();
            return;
        }
        Intent data = new Intent();
        data.putExtra("bikeNo", bikeNo);
        data.putExtra("isReceiverNo", receiverNo);
        view.setResult(Activity.RESULT_OK, data);
        view.finishPage();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // this screen starts no other screen for a result
    }
}
