package com.dalbelio.module.pay.preorder;

import android.content.Context;

import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;
import com.dalbelio.module.pay.util.ConversionUtil;

/**
 * Entry point that picks a payment channel by payType and drives the matching pre-order object.
 * Callers configure it through the setters, above all setPayProData, then call confirmPay.
 * confirmPay builds the request parameter and either hands it to an IPayPreOrder or lets the
 * channel object post it itself. When the request was made elsewhere, sendPreOrderResult feeds the
 * reply back into the same channel object.
 */
public class PayCoreCheck {

    /**
     * Defaults to true, so a channel shows its progress dialog unless this is turned off or an
     * IPreOrderAccess is set.
     */
    private boolean isShowLoading = true;

    private boolean isEnc;

    private PayProData payProData;

    private IPayCallback iPayCallback;

    private IPreOrderAccess iPreOrderAccess;

    private IPayPreOrder iPayPreOrder;


    private WXPreOrder wxPreOrder;

    private AliPreOrder aliPreOrder;

    public PayCoreCheck(Context context){
        wxPreOrder = new WXPreOrder(context);
        aliPreOrder = new AliPreOrder(context);
    }

    public void confirmPay(int payType) {
        String payParam ;
        // isEnc selects ConversionUtil.buildPayParam instead of getJsonParam. payProData must
        // already be set, because the branches below dereference it.
        if(isEnc) {
            payParam = ConversionUtil.buildPayParam(payProData, payType);
        }else{
            payParam = ConversionUtil.getJsonParam(payProData, payType);

        }

        // 0、1 走微信支付，2 走支付宝
        switch (payType){
            case 0:
            case 1:
                // With an IPayPreOrder set, the loading and detail flags are not passed on, since
                // that path makes no request of its own.
                if(iPayPreOrder != null){
                    wxPreOrder.initPreOrder(payParam,iPayPreOrder);
                }else{
                    wxPreOrder.setIsShowLoading(this.isShowLoading);
                    wxPreOrder.setIsShowDetail(payProData.isShowDetail());
                    wxPreOrder.initPreOrder(payProData.getUrl(), payParam, iPayCallback,iPreOrderAccess);
                }

                break;
            case 2:
                if(iPayPreOrder != null){
                    aliPreOrder.initPreOrder(payParam,iPayPreOrder);
                }else{
                    aliPreOrder.setIsShowLoading(this.isShowLoading);
                    aliPreOrder.setIsShowDetail(payProData.isShowDetail());
                    aliPreOrder.initPreOrder(payProData.getUrl(), payParam, iPayCallback,iPreOrderAccess);
                }
                break;

        }
    }

    public void sendPreOrderResult( int payType,String result,IPayCallback iPayCallback) {

        // As in confirmPay, any payType other than 0, 1 or 2 is ignored without a callback.
        switch (payType){
            case 0:
            case 1:
                // The callback is stored first so that preSuccess and payResult from the channel
                // reach it, not only envelope errors.
                wxPreOrder.initPreOrder(iPayCallback,iPreOrderAccess);
                wxPreOrder.sendPreOrderResult(result,iPayCallback);
                break;
            case 2:
                aliPreOrder.initPreOrder(iPayCallback,iPreOrderAccess);
                aliPreOrder.sendPreOrderResult(result,iPayCallback);
                break;

        }
    }

    public void setAppId(String appId){
        // Only the WeChat channel takes an app id, and WXPreOrder keeps it in a static field
        // shared by all its instances.
        wxPreOrder.setAppId(appId);
    }

    public void setCallback(IPayCallback iPayCallback, IPreOrderAccess iPreOrderAccess, IPayPreOrder iPayPreOrder) {
        this.iPayCallback = iPayCallback;
        this.iPreOrderAccess = iPreOrderAccess;
        this.iPayPreOrder = iPayPreOrder;
    }

    public void setEnc(boolean isEnc) {
        this.isEnc = isEnc;
    }

    public void setPayProData(PayProData payProData) {
        this.payProData = payProData;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public void setiPayCallback(IPayCallback iPayCallback) {
        this.iPayCallback = iPayCallback;
    }
}
