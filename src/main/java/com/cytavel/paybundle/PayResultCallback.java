package com.cytavel.paybundle;

/**
 * Every outcome of a payment: the pay module's result code (0 paid), with the message of a
 * failure before payment, else null.
 */
public interface PayResultCallback {

    void onResult(int result, String msg);
}
