/*
 * An activity that takes a QQ app id, a ShareInfo, a QZone flag and a share type from its intent,
 * hands them to QQShareCore in onCreate, and finishes once an outcome arrives. QQ's result comes
 * back through onActivityResult and is forwarded to QQShareCore.handleResultData. Each outcome
 * from this window's IUiListener methods is broadcast locally under Constant.RECEIVER_ACTION_SHARE
 * with a click code and an error code of 0, -1 or -2.
 */
package com.talrelia.ckshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talrelia.ckshare.Constant;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享界面: sends the share of its intent to QQ (or QZone) and broadcasts QQ's answer.
 */
public class QQShareWindow extends Activity implements INotSupportListener, IUiListener {
    private QQShareCore qqShareCore;
    private boolean isQZone;

    /**
     * A local broadcast stays inside this app; a receiver reads the extras shareType and
     * errorCode.
     */
    private void sendReceiver(int errorCode) {
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        // 4 for QZone, 3 for QQ: BaseShareCore's click codes.
        intent.putExtra("shareType", isQZone ? 4 : 3);
        intent.putExtra("errorCode", errorCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding QQShareCore never sees QQ's result.
        qqShareCore.handleResultData(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String qqAppId = getIntent().getStringExtra("qqAppId");
        ShareInfo shareInfo = getIntent().getParcelableExtra("shareInfo");
        isQZone = getIntent().getBooleanExtra("isQZone", false);
        // -1 matches no share type, so a missing extra leaves the window open with nothing sent.
        int shareType = getIntent().getIntExtra("shareType", -1);
        qqShareCore = new QQShareCore(this, qqAppId);
        // Both listeners are set before share so a result or a not-supported call made during
        // share reaches this window.
        qqShareCore.setiUiListener(this);
        qqShareCore.setiNotSupportListener(this);
        qqShareCore.setShareInfo(shareInfo);
        qqShareCore.share(isQZone, shareType);
    }

    @Override
    public void onNotSupport() {
        // Finishes without a broadcast, so no error code is sent for this case.
        finish();
    }

    @Override
    public void onComplete(Object response) {
        sendReceiver(0);
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        sendReceiver(-1);
        finish();
    }

    @Override
    public void onCancel() {
        sendReceiver(-2);
        finish();
    }
}
