package com.cytavel.ytaxi.pay.alipay.util;

import com.dalbelio.module.pay.data.AliPayResult;

/**
 * The app's name for the pay module's parse of PayTask.pay's answer (resultStatus, memo, result).
 */
public class PayResult extends AliPayResult {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}
