/*
 * Turns the data object of a pre-order reply into an Alipay payment and reports the outcome
 * through the callbacks held by BasePreOrder. analysisPreOrderResult copies matching JSON keys
 * into an AliPayData by reflection. It then either reports a no-pay success, or reports pre-order
 * success and runs the blocking PayTask.pay on a new thread. The raw result string is posted to a
 * Handler, which turns its resultStatus into a payResult code on the Handler's thread.
 */
package com.dalbelio.module.pay.preorder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalbelio.module.pay.data.AliPayData;
import com.dalbelio.module.pay.data.AliPayResult;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONObject;

public class AliPreOrder extends BasePreOrder {

    private static final int SDK_PAY_FLAG = 10001;
    private static final int SDK_CHECK_FLAG = 10002;

    private PayHandler payHandler;

    public AliPreOrder(Context context) {
        super(context);
        // The Handler is created without a Looper argument, so it binds to the Looper of the
        // thread running this constructor. That thread must have a Looper, and payment results are
        // delivered on it.
        this.payHandler = new PayHandler();
    }

    protected void analysisPreOrderResult(JSONObject jsonObject) {
        try {
            final AliPayData payData = new AliPayData();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                Field field = null;
                try {
                    // Only fields declared directly on AliPayData are matched; a key with no such
                    // field is skipped silently.
                    field = payData.getClass().getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                }

                if (field != null) {
                    field.setAccessible(true);
                    // The JSON value is stored as parsed, so a value whose type does not fit the
                    // field makes set throw, and the outer catch reports that as preFailure(-8).
                    field.set(payData, jsonObject.get(key));
                }
            }

            if (payData.isNoPay()) {
                noPaySuccess();
            } else {
                preSuccess(payData.getOrderId(), payData.getOrder());

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // The context passed to the constructor must be an Activity; this cast
                        // runs on the worker thread, outside the surrounding try.
                        PayTask alipay = new PayTask((Activity) mContext);
                        // pay blocks until the Alipay flow ends, which is why it runs off the
                        // calling thread.
                        String result = alipay.pay(payData.getOrderInfo());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } catch (Exception e) {
            preFailure(-8, e.getMessage());
        }

    }

    private class PayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // For example, a resultStatus of "6001" leads to payResult(-2), and any status
                    // not listed below, including null, falls through to -5.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payResult(0);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        payResult(-6);
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // 订单支付失败
                        payResult(-1);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消支付
                        payResult(-2);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 网络连接出错
                        payResult(-7);
                    } else {
                        // 其它支付错误
                        payResult(-5);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
