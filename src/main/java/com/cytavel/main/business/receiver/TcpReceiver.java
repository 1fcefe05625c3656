/*
 * Handles TCP socket notify broadcasts, choosing a path by the notify code extra. "0000" shows a
 * toast, runs ResetCommand and, if the app is in the foreground, opens the login check screen on a
 * cleared task. "1005" shows the coupon banner when the body's PushMessage code is 5001. "9001"
 * sends an in-app broadcast when the body's code is 9001. Other actions and codes are ignored.
 */
package com.cytavel.main.business.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavel.basebundle.utils.AppUtils2;
import com.cytavel.basebundle.utils.JsonUtils2;
import com.cytavel.bundlelibrary.business.presenter.cache.ResetCommand;
import com.cytavel.bundlelibrary.business.presenter.cache.ResetContract;
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.model.PushMessage;
import com.cytavel.main.business.apppush.AppPushActivity;
import com.cytavel.main.business.apppush.model.entity.CouponMessage;
import com.cytavel.taxi.driverapp.R;

public class TcpReceiver extends BaseReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify".equals(action)) {
            String code = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode");
            String body = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody");
            // Comparing from the constant side means a null code falls through every branch
            // without throwing.
            if ("0000".equalsIgnoreCase(code)) {
                MidToast toast = MidToast.makeText(context, context.getString(R.string.other_device_login), Toast.LENGTH_SHORT);
                // makeText can give null here, in which case only the reset runs.
                if(toast!=null){
                    toast.show();
                }
                new ResetCommand(context, new ResetContract.ResetListener() {
                    @Override
                    public void onResetFinished() {
                        // In the background the reset still happens, but no login screen is
                        // started.
                        if (!AppUtils2.isAppInBackground(context)) {
                            Intent intent = new Intent();
                            intent.setClassName(context, "com.cytavel.ytaxi.business.login.activity.LoginCheckActivity");
                            // CLEAR_TASK with NEW_TASK removes the app's existing screens, so Back
                            // cannot return to them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("isFromTokenInValid", true);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public boolean isDestroy() {
                        return false;
                    }

                    // A failed reset is ignored: the toast has already been shown and no login
                    // screen opens.
                    @Override
                    public void onFailed(int code, String msg) {

                    }
                }).execute();
            } else if ("1005".equalsIgnoreCase(code)) {
                PushMessage message = JsonUtils2.fromJson(body, PushMessage.class);
                // The null check covers a body that yields no message before getCode is read.
                if (message != null && 5001 == message.getCode()) { // 5001：优惠券
                    showCouponMessage(context, body);
                }
            } else if ("9001".equalsIgnoreCase(code)) {
                sendCouponQrcodeBroadcast(context, body);
            }
        }
    }

    private void showCouponMessage(Context context, String body) {
        // The body is parsed a second time, now directly as the body class, so msg is read from
        // the top level of the JSON body.
        CouponMessage.CouponMessageBody which = JsonUtils2.fromJson(body, CouponMessage.CouponMessageBody.class);
        String msg = which.getMsg();
        // Null or empty text shows no banner.
        if (!TextUtils.isEmpty(msg)) {
            AppPushActivity.start(context, msg);
        }
    }

    private void sendCouponQrcodeBroadcast(Context context, String body) {
        PushMessage pushMessage = JsonUtils2.fromJson(body, PushMessage.class);
        // The intent carries no data; receivers only learn that a 9001 push arrived.
        if (pushMessage != null && 9001 == pushMessage.getCode()) { // 优惠券推送
            Intent intent = new Intent("com.talrelia.coupon.qrcode");
            // LocalBroadcastManager delivers this only to receivers registered inside this app
            // process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
