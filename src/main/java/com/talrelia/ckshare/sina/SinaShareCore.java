package com.talrelia.ckshare.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrelia.ckshare.ImageConversion;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a;
import com.sina.weibo.sdk.api.share.e;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.h;
import com.sina.weibo.sdk.api.share.l;
import com.sina.weibo.sdk.b.j;

/**
 * Turns ShareInfo into Weibo messages. setShareInfo must come before share, since every builder
 * reads shareInfo directly.
 */
public class SinaShareCore implements ISinaShare {

    private Activity activity;
    private ShareInfo shareInfo;
    private f api;
    private INotSupportListener iNotSupportListener;

    public SinaShareCore(Activity activity, String appKey){
        this.activity = activity;
        api = l.a(activity, appKey);
        api.c();
    }

    /**
     * 获取新浪分享需要的图片
     * @return 图片Bitmap
     */
    private Bitmap getSinaBitmap(boolean flag){
        if(!TextUtils.isEmpty(shareInfo.getImagePath())){
            try {
                return ImageConversion.compressSinaThumbImg(shareInfo.getImagePath(),flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The transaction string is the current time in milliseconds, e.g. 1500000000000 becomes
     * "1500000000000". The request goes out only when both checks pass. Otherwise a toast and the
     * listener follow, skipped entirely if the activity is finishing. Posting to the UI thread
     * keeps the toast valid if this runs on another thread.
     */
    private void sendRequest(final a message){
        h request = new h();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = message;
        if(api.b() && api.a()){
            api.a(activity,request);
            return;
        }
        if(!activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请先安装或升级微博客户端!", Toast.LENGTH_LONG).show();
                    if (iNotSupportListener != null) {
                        iNotSupportListener.onNotSupport();
                    }
                }
            });
        }
    }

    @Override
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setSinaResponse(Intent intent, e.a response){
        api.a(intent,response);
    }

    @Override
    public void setiNotSupportListener(INotSupportListener iNotSupportListener) {
        this.iNotSupportListener = iNotSupportListener;
    }

    @Override
    public void share(int shareType) {
        // Type 6 exists only on this side. Unknown types send nothing, so no response or listener
        // call follows.
        switch (shareType){
            case 1:
                shareText();
                break;
            case 2:
                shareImage();
                break;
            case 3:
                shareMusic();
                break;
            case 4:
                shareVideo();
                break;
            case 5:
                shareWeb();
                break;
            case 6:
                shareMulti();
                break;
            default:
                break;
        }
    }

    @Override
    public void shareImage() {
        ImageObject imageObject = new ImageObject();
        imageObject.a(getSinaBitmap(false));//设置 ImageObject 对象的 image 变量。
        Bitmap sinaBitmap = shareInfo.getShareImageBtmp();
        // A preset share bitmap wins. Only without one is the local image compressed again with
        // flag true.
        imageObject.b(sinaBitmap == null ? getSinaBitmap(true) : sinaBitmap);//设置 ImageObject 对象的 imageData 变量。
        imageObject.d_3 = shareInfo.getTitle();
        a message = new a();
        message.b = imageObject;
        sendRequest(message);
    }

    @Override
    public void shareMulti() {
        a message = new a();
        boolean haveUrl = false;
        // Any content containing the substring "http", even inside an ordinary word, counts as
        // having a URL and suppresses the webpage part below.
        String imgTxt = shareInfo.getContent();
        if(!TextUtils.isEmpty(imgTxt)){
            TextObject textObject = new TextObject();
            textObject.g = shareInfo.getContent();
            message.a = textObject;
            haveUrl = imgTxt.contains("http");
        }

        Bitmap sinaBitmap = shareInfo.getShareImageBtmp();
        // The image part is added only when one of the two bitmaps exists. A message can therefore
        // carry text, image and webpage in any combination, or only the webpage.
        if (sinaBitmap == null) sinaBitmap = getSinaBitmap(true);
        if(sinaBitmap != null){
            ImageObject imageObject = new ImageObject();
            imageObject.b(sinaBitmap);//设置 ImageObject 对象的 imageData 变量。
            message.b = imageObject;
        }

        if(!haveUrl){//具有url不添加分享连接
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.c = j.a();
            mediaObject.d_3 = shareInfo.getTitle();
            mediaObject.e = shareInfo.getDesc();
            mediaObject.a(shareInfo.getBitmapEntity());
            mediaObject.a = shareInfo.getShareUrl();
            message.c = mediaObject;
        }
        sendRequest(message);
    }

    @Override
    public void shareMusic() {
        MusicObject mediaObject = new MusicObject();
        //music_idxxx 为可选的，开发者可自定义music id 作为该信息的唯一标识
        mediaObject.c = j.a();
        mediaObject.d_3 = shareInfo.getTitle();
        mediaObject.e = shareInfo.getDesc();
        mediaObject.a(shareInfo.getBitmapEntity());
        mediaObject.a = shareInfo.getShareUrl();

        // 设置 Music 数据
        mediaObject.i = "";
        mediaObject.j = "";
        mediaObject.k = 10;//展示给用户的测试播放时长>=：（int）s
        mediaObject.g = "音乐推荐";

        a message = new a();
        message.c = mediaObject;
        sendRequest(message);
    }

    @Override
    public void shareText() {
        TextObject textObject = new TextObject();
        textObject.g = shareInfo.getContent();
        a message = new a();
        message.a = textObject;
        sendRequest(message);
    }

    @Override
    public void shareVideo() {
        VideoObject mediaObject = new VideoObject();
        //videoIdxxx为可选的，开发者可自行定义video id作为改信息的唯一标识
        mediaObject.c = j.a();
        mediaObject.d_3 = shareInfo.getTitle();
        mediaObject.e = shareInfo.getDesc();
        mediaObject.a(shareInfo.getBitmapEntity());
        mediaObject.a = shareInfo.getShareUrl();

        // 设置 Video 数据
        mediaObject.i = "";
        mediaObject.j = "";
        mediaObject.k = 10;
        mediaObject.g = "视频推荐";

        a message = new a();
        message.c = mediaObject;
        sendRequest(message);
    }

    @Override
    public void shareWeb() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = j.a();
        mediaObject.d_3 = shareInfo.getTitle();
        mediaObject.e = shareInfo.getDesc();
        mediaObject.a(shareInfo.getBitmapEntity());
        mediaObject.a = shareInfo.getShareUrl();

        a message = new a();
        message.c = mediaObject;
        sendRequest(message);
    }
}
