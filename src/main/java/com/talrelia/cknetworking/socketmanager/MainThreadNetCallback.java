/*
 * Wraps a NetCallback so that, on whichever thread a result is reported, the wrapped callback runs
 * later on the main thread.
 */
package com.talrelia.cknetworking.socketmanager;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands each result of the wrapped callback over to the main thread.
 */
public class MainThreadNetCallback<T> implements NetCallback<T> {

    private final NetCallback<T> callback;
    /**
     * Each wrapper makes its own Handler on the main looper, so it can be built on any thread.
     */
    private final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public MainThreadNetCallback(NetCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final T response) {
        // With a null wrapped callback, every result is dropped and nothing is posted.
        if (callback == null) {
            return;
        }
        // The call is posted even from the main thread, so the result never arrives inside the
        // reporting call itself.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void onFail(final int errCode, final String msg) {
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(errCode, msg);
            }
        });
    }

    @Override
    public void onCancel() {
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
