package com.talrelia.ckshare.intf;

/**
 * A share's result: errorCode 0 success, -1 failure, -2 cancelled.
 */
public interface IShareCallback {
    void callback(int type, int errorCode);
}
