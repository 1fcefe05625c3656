/*
 * Adds the built-in share panel and result reporting to BaseShareCore. showShareDialog puts a
 * ShareView into the dialog and maps its positions to wx, qq and sina shares. setiShareCallback
 * registers a local broadcast receiver that forwards share results to the callback and drops
 * repeats, and close unregisters it.
 */
package com.talrelia.ckshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.talrelia.ckshare.intf.IShareCallback;
import com.talrelia.ckshare.view.OnShareChangeListener;
import com.talrelia.ckshare.view.ShareView;

/**
 * 封装的app内部分享逻辑
 */

public class ShareCore extends BaseShareCore {

    private IShareCallback iShareCallback;
    private CKShareReceiver shareReceiver;
    private OnShareChangeListener changeListener = new OnShareChangeListener() {

        @Override
        public void onChange(View view, int position) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            switch (position) {
                case 1:
                    // A ShareInfo with both a mini program path and a user name goes to a wx
                    // session with type 6, otherwise with type 5. The timeline, qq and qzone
                    // positions always use 5, and sina uses 6.
                    if (shareInfo.getMiniProgramPath() != null && shareInfo.getMiniProgramUserName() != null) {
                        wxShare(false, 6);
                        break;
                    }
                    wxShare(false, 5);
                    break;
                case 2:
                    wxShare(true, 5);
                    break;
                case 3:
                    qqShare(false, 5);
                    break;
                case 4:
                    qqShare(true, 5);
                    break;
                case 5:
                    sinaShare(6);
                    break;
            }
        }
    };

    public ShareCore(Context context) {
        super(context);
    }

    @Override
    public void close() {
        super.close();
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(shareReceiver);
        }
    }

    public void setiShareCallback(IShareCallback iShareCallback) {
        this.iShareCallback = iShareCallback;
        if (iShareCallback != null) {
            if (shareReceiver == null) {
                shareReceiver = new CKShareReceiver();
            }
            // Results arrive on the local broadcast action from Constant, so only senders in this
            // process reach the receiver.
            LocalBroadcastManager.getInstance(context).registerReceiver(shareReceiver, new IntentFilter(Constant.RECEIVER_ACTION_SHARE));
        }
    }

    @Override
    public void showShareDialog() {
        ShareView shareView = new ShareView(context);
        if (shareInfo != null) {
            shareView.setShareType(shareInfo.getShareType());
        }
        showShareDialog(shareView);
        // The listener is attached after the dialog is shown; each tap dismisses the dialog first
        // and then starts the share.
        shareView.setOnShareChangeListener(changeListener);
    }

    private class CKShareReceiver extends BroadcastReceiver {

        /**
         * Code, type and time of the last accepted result, kept to drop repeats.
         */
        private long lastTime;//上一次的时间
        private int lastErrorCode;
        private int lastShareType;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action) && !action.equalsIgnoreCase(Constant.RECEIVER_ACTION_SHARE)) {
                return;
            }
            // A missing errorCode defaults to 1, and code 1 is never forwarded, so such broadcasts
            // reach no callback.
            int code = intent.getIntExtra("errorCode", 1);
            int thisType = intent.getIntExtra("shareType", 0);
            // A result with the same code and type as the last accepted one within 2000 ms is
            // dropped. Example: the same result at 0 ms and 1500 ms is reported once; a third at
            // 2500 ms is reported again, since the window counts from the last accepted result.
            if (lastTime != 0 && lastErrorCode == code && lastShareType == thisType && System.currentTimeMillis() - lastTime <= 2000) {
                return;//2秒内回调过来一样的数据
            }
            lastTime = System.currentTimeMillis();
            lastErrorCode = code;
            lastShareType = thisType;
            if (code != 1 && iShareCallback != null) {
                iShareCallback.callback(thisType, code);
            }
        }
    }
}
