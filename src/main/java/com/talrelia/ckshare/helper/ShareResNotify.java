/*
 * Broadcasts a share-failure notice within the app through the local broadcast manager, tagged
 * with the caller's share type.
 */
package com.talrelia.ckshare.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talrelia.ckshare.Constant;

/**
 * 分享相关的回调通知
 */

public class ShareResNotify {

    public static void notifyFailed(Context context,int shareType){
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        // The -1 failure code matches the value SinaShareWindow sends for a Weibo code of 2.
        intent.putExtra("errorCode",-1);
        intent.putExtra("shareType",shareType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
