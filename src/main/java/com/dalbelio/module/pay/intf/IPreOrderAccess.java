package com.dalbelio.module.pay.intf;

/**
 * Hooks around the pre-order request. onAccessing runs off the main thread: a non-null answer is
 * used as the server's answer, null lets the module post the request itself.
 */
public interface IPreOrderAccess {

    void onAccessStart();

    String onAccessing(String json) throws Exception;

    void onAccessEnd();
}
