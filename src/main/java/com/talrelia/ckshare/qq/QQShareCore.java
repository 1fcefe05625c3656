/*
 * Builds Tencent QQ SDK share bundles from a ShareInfo and hands them to either the QQ chat entry
 * point or the Qzone entry point. Callers set the ShareInfo and the IUiListener before calling
 * share, because every builder reads shareInfo and the SDK calls report to iUiListener. Before
 * each send, the installed packages are searched for the QQ mobile package. When it is absent, a
 * toast is shown and the not-support listener is told instead. Text and video types end in
 * shareInvalid, and handleResultData passes matching activity results back to the SDK listener.
 */
package com.talrelia.ckshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class QQShareCore implements IQQShare {
    private Tencent mTencent;
    private Activity activity;
    private ShareInfo shareInfo;
    private IUiListener iUiListener;
    private INotSupportListener iNotSupportListener;

    public QQShareCore(Activity activity, String QQAppId) {
        this.activity = activity;
        // One Tencent instance is bound to this activity, and both send paths use it.
        mTencent = Tencent.createInstance(QQAppId, activity);
    }

    /**
     * Prefers the remote image URL and falls back to the local path. It returns null when both are
     * empty, so callers may put null into the bundle.
     */
    private String getImageUrl(){
        String imageUrl = shareInfo.getImageUrl();
        if(!TextUtils.isEmpty(imageUrl)){
            return imageUrl;
        }
        String imagePath = shareInfo.getImagePath();
        if(!TextUtils.isEmpty(imagePath)){
            return imagePath;
        }
        return null;
    }

    /**
     * Scans every installed package in turn for the QQ mobile package name. This runs on every
     * send, so the cost grows with the number of installed apps.
     */
    private boolean isInstalled() {
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        boolean isInstalled = false;
        for (PackageInfo info:pinfo) {
            if(("com.tencent.mobileqq").equals(info.packageName)){
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }
    /**
     * This is the Qzone route; only shareWeb with toQQ true reaches it.
     */
    private void sendQzoneParams(Bundle bundle) {
        if (!isInstalled()) {
            toastMessage();
            if (iNotSupportListener != null) {
                iNotSupportListener.onNotSupport();
            }
        }else{
            mTencent.shareToQzone(activity, bundle, iUiListener);
        }
    }

    private void sendQQParams(Bundle bundle) {
        if (!isInstalled()) {
            toastMessage();
            if (iNotSupportListener != null) {
                iNotSupportListener.onNotSupport();
            }
        }else{
            mTencent.shareToQQ(activity, bundle, iUiListener);
        }
    }

    private void toastMessage() {
        Toast.makeText(activity, "请先安装qq客户端!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the three listed request codes are forwarded. The result is passed to the SDK with
     * iUiListener, and on RESULT_OK the data is also handed to handleResultData.
     */
    public void handleResultData(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10103
                || requestCode == 10104
                || requestCode == 11103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
            if(resultCode == Activity.RESULT_OK){
                Tencent.handleResultData(data,iUiListener);
            }
        }
    }

    @Override
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void setiNotSupportListener(INotSupportListener iNotSupportListener) {
        this.iNotSupportListener = iNotSupportListener;
    }

    public void setiUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }

    @Override
    public void share(boolean toQQ, int shareType) {
        // Type codes are 1 text, 2 image, 3 music, 4 video and 5 web. Any other value sends
        // nothing and calls no listener.
        switch (shareType){
            case 1:
                shareText(toQQ);
                break;
            case 2:
                shareImage(toQQ);
                break;
            case 3:
                shareMusic(toQQ);
                break;
            case 4:
                shareVideo(toQQ);
                break;
            case 5:
                shareWeb(toQQ);
                break;
            default:
                break;
        }
    }

    @Override
    public void shareImage(boolean toQQ) {
        Bundle params = new Bundle();
        // Reads only the local path and never getImageUrl, so an image share depends on imagePath
        // being set.
        params.putString("imageLocalUrl",shareInfo.getImagePath());//图片的本地URL、必填
        params.putInt("req_type", 5);
        // cflag is 1 when toQQ is true and 2 otherwise; the bundle goes through shareToQQ in both
        // cases.
        params.putInt("cflag",toQQ ? 1 : 2);
        sendQQParams(params);
    }

    /**
     * Text and video shares end here with a toast and the not-support callback, and the SDK is
     * never called.
     */
    public void shareInvalid(){
        Toast.makeText(activity,"暂未开通该类型分享",Toast.LENGTH_SHORT).show();
        if (iNotSupportListener != null) {
            iNotSupportListener.onNotSupport();
        }
    }

    @Override
    public void shareMusic(boolean toQQ) {
        final Bundle params = new Bundle();
        params.putInt("req_type",2);
        params.putString("title",shareInfo.getTitle());//分享的标题
        params.putString("summary",shareInfo.getDesc());//分享的摘要
        params.putString("targetUrl",shareInfo.getShareUrl());//点击跳转连接
        // This may be null when neither image field is set.
        params.putString("imageUrl",getImageUrl());//图片URL
        params.putString("audio_url",shareInfo.getAudioUrl());//要分享的录音文件网络链接。
        if(toQQ){
            params.putInt("cflag", 1);
        }else{
            params.putInt("cflag", 2);
        }
        sendQQParams(params);
    }

    @Override
    public void shareText(boolean toQQ) {
        shareInvalid();
    }

    @Override
    public void shareVideo(boolean toQQ) {
        shareInvalid();
    }

    @Override
    public void shareWeb(boolean toQQ) {
        // When toQQ is true, the share goes to Qzone with a list of image URLs, which is empty
        // when there is no image. When false, it goes through shareToQQ with a single imageUrl
        // string.
        if(toQQ){
            Bundle params = new Bundle();
            params.putInt("req_type",1);
            params.putString("title", shareInfo.getTitle());
            params.putString("summary",  shareInfo.getDesc());
            params.putString("targetUrl",  shareInfo.getShareUrl());
            String imageUrl = getImageUrl();
            ArrayList<String> imageUrls = new ArrayList<>();
            if(!TextUtils.isEmpty(imageUrl)){
                imageUrls.add(imageUrl);
            }
            params.putStringArrayList("imageUrl", imageUrls);
            sendQzoneParams(params);
        }else{
            final Bundle params = new Bundle();
            params.putInt("req_type",1);
            params.putString("title",shareInfo.getTitle());
            params.putString("summary",shareInfo.getDesc());
            params.putString("targetUrl",shareInfo.getShareUrl());
            params.putString("imageUrl",getImageUrl());
            sendQQParams(params);
        }
    }
}
