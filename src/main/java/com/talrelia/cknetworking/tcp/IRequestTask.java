package com.talrelia.cknetworking.tcp;

/**
 * One request over the long connection.
 */
public interface IRequestTask {

    void enqueue(RequestTaskCallback callback);

    void cancel();

    interface RequestTaskCallback {

        void onFailed(int errorId, String error);

        void onCancel();

        /**
         * @param isEncrypt whether responseContent is encrypted
         */
        void onSuccess(boolean isEncrypt, String responseContent);
    }
}
