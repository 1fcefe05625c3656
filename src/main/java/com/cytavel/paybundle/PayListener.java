package com.cytavel.paybundle;

import com.dalbelio.module.pay.data.PayProData;

/**
 * Starts a payment with the pay config (PayProData) the server answered.
 */
public interface PayListener {

    void pay(PayProData data);
}
