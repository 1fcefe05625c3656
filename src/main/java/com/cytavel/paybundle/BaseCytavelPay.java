/*
 * Drives one payment through the pay module. Callers set the HBPayData and a result callback, then
 * either call pay or let this object act as the ApiCallback whose success hands over the
 * PayProData. startPay copies type and amount into that data, attaches a JSON parameter string and
 * routes the module's callbacks back to the result callback. Only a PayPreSuccessCallback receives
 * the pre-success order details.
 */
package com.cytavel.paybundle;

import android.content.Context;

import com.dalbelio.module.pay.CarkeyPayModuleCore;
import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.paybundle.model.entity.HBPayData;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseCytavelPay implements PayListener, ApiCallback {
    private Context context;
    private PayProData payData;
    private HBPayData payInfo;
    /**
     * May be null; every forwarding path checks it first, so outcomes are then dropped.
     */
    private PayResultCallback resultCallback;
    protected CarkeyPayModuleCore payModule;

    private String systemCode;
    private String cityCode;
    private String adCode;

    public BaseCytavelPay(Context context) {
        this.context = context;
        payModule = new CarkeyPayModuleCore(context);
        //设置使用https通道
        payModule.setIsHttps(true);
        payModule.setIsShowLoading(false);
    }

    /**
     * payInfo must be set before this runs; payData comes from pay() and is filled here before
     * doPay.
     */
    private void startPay() {
        payData.setPayType(payInfo.getPayType());
        payData.setPrice(payInfo.getAmount());
        payData.setParam(buildPayParams());

        payModule.doPay(payData, new IPayCallback() {
            @Override
            public void onPayResult(Context context, int result) {
                if (resultCallback != null) {
                    resultCallback.onResult(result, null);
                }
            }

            @Override
            public void onPreFailure(int result, String msg) {
                if (resultCallback != null) {
                    resultCallback.onResult(result, msg);
                }
            }

            @Override
            public void onPreSuccess(String orderId, String payStr) {
                if (resultCallback != null && (resultCallback instanceof PayPreSuccessCallback)) {
                    ((PayPreSuccessCallback)resultCallback).onSuccess(orderId, payStr);
                }
            }
        });
    }

    /**
     * Starts from a copy of the extra params, or an empty object, then writes amount and the three
     * code fields over any keys with the same names. A null code field leaves its key out, because
     * JSONObject.put removes a name whose value is null. Any exception yields null, which then
     * becomes payData's param.
     */
    private String buildPayParams() {
        JSONObject param = null;
        HashMap<String, Object> paramObj = payInfo.getOtherParams();
        try {
            if (paramObj != null) {
                param = new JSONObject(paramObj);
            } else {
                param = new JSONObject();
            }
            param.put("amount", payInfo.getAmount());
            param.put("systemCode", systemCode);
            param.put("cityCode", cityCode);
            param.put("adCode", adCode);
            return param.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setPayInfo(HBPayData payInfo) {
        this.payInfo = payInfo;
    }

    public void setResultCallback(PayResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void pay(PayProData data) {
        this.payData = data;
        startPay();
    }

    /**
     * Hook used by onInterruptResponse; the default returns false and subclasses may override it.
     */
    public boolean handleInterrupt(int code, String msg, PayProData data) {
        return false;
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onFailed(int i, String s) {
        if (resultCallback != null) {
            // Fetching the pay config failed: the API's error code is replaced by -8 and its
            // message is appended.
            resultCallback.onResult(-8, "this is receive pay config data error：" + s);
        }
    }

    @Override
    public void onApiSuccess(Object object) {
        pay((PayProData)object);
    }

    @Override
    public boolean onInterruptResponse(int i, String s, Object object) {
        return handleInterrupt(i,s, (PayProData)object);
    }
}
