package com.dalbelio.module.pay;

import android.content.Context;

import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.preorder.PayCoreCheck;

/**
 * The pay module's entry: one payment per doPay, through PayCoreCheck (pre-order, then the pay
 * SDK of the PayProData's type). Over the https channel the pre-order body is the plain JSON
 * parameter; otherwise it is the RC4-encrypted envelope (ConversionUtil.buildPayParam).
 */
public class CarkeyPayModuleCore {

    private final PayCoreCheck payCoreCheck;

    private boolean isHttps;

    private boolean isShowLoading = true;

    public CarkeyPayModuleCore(Context context) {
        payCoreCheck = new PayCoreCheck(context);
    }

    public void setIsHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void doPay(PayProData payProData, IPayCallback iPayCallback) {
        payCoreCheck.setEnc(!isHttps);
        payCoreCheck.setShowLoading(isShowLoading);
        payCoreCheck.setPayProData(payProData);
        payCoreCheck.setCallback(iPayCallback, null, null);
        payCoreCheck.confirmPay(payProData.getPayType());
    }
}
