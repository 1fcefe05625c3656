package com.talrelia.cknetworking.socketmanager;

/**
 * Result of one HTTP or TCP request.
 */
public interface NetCallback<T> {

    void onSuccess(T response);

    void onFail(int errCode, String msg);

    void onCancel();
}
