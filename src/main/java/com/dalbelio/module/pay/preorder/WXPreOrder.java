/*
 * Turns the data object of a pre-order reply into a WeChat payment request. analysisPreOrderResult
 * copies matching JSON keys into a WXPayData by reflection and reports either no-pay success or
 * pre-order success. If WeChat can pay, it then fills a PayReq and sends it through the IWXAPI
 * made in the constructor. isSupportPay gates both this step and the base initPreOrder, and shows
 * a toast when WeChat is missing or too old.
 */
package com.dalbelio.module.pay.preorder;

import android.content.Context;

import com.dalbelio.module.pay.data.WXPayData;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONObject;

public class WXPreOrder extends BasePreOrder {

    /**
     * Static, so setAppId on any instance changes the id that every instance registers with.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI msgApi;

    public WXPreOrder(Context context) {
        super(context);

        msgApi = WXAPIFactory.createWXAPI(mContext, null);
    }

    protected void analysisPreOrderResult(JSONObject jsonObject) {
        try {
            final WXPayData payData = new WXPayData();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                Field field = null;
                try {
                    field = payData.getClass().getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                }

                if (field != null) {
                    field.setAccessible(true);
                    // Values are stored as parsed, so a JSON type that does not fit the field
                    // makes set throw, which is reported as preFailure(-8).
                    field.set(payData, jsonObject.get(key));
                }
            }

            if (payData.isNoPay()) {
                noPaySuccess();
            } else {
                preSuccess(payData.getOrderId(), payData.getOrder());
                // Checked again because a reply given to sendPreOrderResult reaches this point
                // without passing through the URL overload of initPreOrder.
                if (isSupportPay()) {
                    PayReq req = new PayReq();
                    req.appId = payData.getAppId();
                    req.nonceStr = payData.getNonceStr();
                    req.packageValue = payData.getPackValue();
                    req.partnerId = payData.getMchId();
                    req.prepayId = payData.getPrepayId();
                    req.timeStamp = payData.getTimeStamp();
                    req.sign = payData.getPaySign();

                    // registerApp uses whatever APP_ID holds at this moment, so setAppId must come
                    // before the reply is analysed.
                    msgApi.registerApp(APP_ID);
                    msgApi.sendReq(req);
                } else {
                    payResult(-1);
                }

            }
        } catch (Exception e) {
            preFailure(-8, e.getMessage());
        }

    }

    @Override
    protected boolean isSupportPay() {
        String error = null;
        if (!msgApi.isWXAppInstalled()) {
            error = "您的手机未安装微信,请安装后继续支付！";
        } else if (msgApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            error = "您的微信版本过低,请升级微信后继续支付！";
        }

        if (error != null) {
            toast(error);
            return false;
        } else {
            return super.isSupportPay();
        }
    }

    public void setAppId(String appId){
        APP_ID = appId;
    }

}
