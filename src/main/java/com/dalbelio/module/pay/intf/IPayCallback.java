package com.dalbelio.module.pay.intf;

import android.content.Context;

/**
 * Outcome of one payment. Result codes: 0 paid (or nothing to pay), -1 failed or not supported,
 * -2 cancelled, -5 other error, -6 being confirmed, -7 network error, -8 bad pre-order answer;
 * onPreFailure also passes on the server's own code and message.
 */
public interface IPayCallback {

    void onPayResult(Context context, int result);

    void onPreFailure(int result, String msg);

    /** The pre-order was accepted: the pay order id and the order string. */
    void onPreSuccess(String orderId, String payStr);
}
