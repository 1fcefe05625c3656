/*
 * Hosts a Weibo share as its own Activity. It reads the app key, the ShareInfo and the share type
 * from its launch intent and loads two bitmaps. The share starts once both loads have reported
 * back. Weibo results that arrive through the SDK are mapped to the codes 0, -2 and -1 and
 * broadcast locally with share type 3. The activity finishes after any response, or when the
 * client is unsupported.
 */
package com.talrelia.ckshare.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.talrelia.ckshare.Constant;
import com.talrelia.ckshare.ImageConversion;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * 新浪分享界面
 */

public class SinaShareWindow extends Activity implements INotSupportListener,IWeiboHandler.Response {
    private ShareInfo shareInfo;
    private Handler mHandler = new Handler();
    private SinaShareCore sinaShareCore;
    /**
     * Counts finished bitmap loads. The second arrival triggers the share and resets the count to
     * 0.
     */
    private int count;
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private void close(){
        if(!isFinishing()){
            finish();
        }
    }

    private void initBitmap(final int shareType){
        // The two loads run independently, and either may finish first. Each listener calls
        // initShare, so the share starts only after both have called back.
        ImageConversion.conversionThum(this, shareInfo, new ImageConversion.ImageLoadListener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                shareInfo.setBitmapEntity(bitmap);
                initShare(shareType);
            }
        });
        ImageConversion.conversionImage(this, shareInfo.getShareImageUrl(), new ImageConversion.ImageLoadListener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                shareInfo.setShareImageBtmp(bitmap);
                initShare(shareType);
            }
        });
    }

    // 两张图片都加载完成后才发起分享
    private void initShare(int shareType){
        if(count == 1){
            sinaShareCore.setShareInfo(shareInfo);
            sinaShareCore.share(shareType);
            count = 0;
        }else{
            count++;
        }
    }

    private void sendReceiver(int errorCode){
        Intent intent = new Intent();
        intent.setAction(Constant.RECEIVER_ACTION_SHARE);
        // Share type 3 marks Weibo in the broadcast, using the same action and extras as
        // ShareResNotify.
        intent.putExtra("shareType", 3);
        intent.putExtra("errorCode", errorCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 765, a cancel closes the activity at once and any other result closes
        // it after one second. onDestroy removes that pending close.
        if(requestCode == 765){
            if(resultCode == Activity.RESULT_CANCELED){
                close();
            }else{
                mHandler.postDelayed(closeRunnable,1000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sinaAppId = getIntent().getStringExtra("sinaAppId");
        shareInfo = getIntent().getParcelableExtra("shareInfo");
        // The type defaults to -1 when the extra is missing, and share ignores -1, so nothing is
        // sent.
        int shareType = getIntent().getIntExtra("shareType",-1);
        sinaShareCore = new SinaShareCore(this, sinaAppId);
        // Passing the launch intent lets a result already carried in it reach onResponse.
        sinaShareCore.setSinaResponse(getIntent(),this);
        sinaShareCore.setiNotSupportListener(this);
        initBitmap(shareType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(closeRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sinaShareCore.setSinaResponse(intent,this);
    }

    @Override
    public void onNotSupport() {
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Weibo code 0 maps to 0, 1 to -2 and 2 to -1. Other codes broadcast nothing, but the
            // activity still finishes.
            switch (baseResponse.errCode) {
                case 0:
                    sendReceiver(0);
                    break;
                case 1:
                    sendReceiver(-2);
                    break;
                case 2:
                    sendReceiver(-1);
                    break;
            }
        }
        finish();
    }
}
