package com.cytavel.paybundle;

/**
 * A result callback that also hears of the accepted pre-order (its pay order id and order
 * string) before payment starts.
 */
public interface PayPreSuccessCallback extends PayResultCallback {

    void onSuccess(String orderId, String payStr);
}
