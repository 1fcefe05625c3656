/*
 * Turns a ShareInfo into Weibo SDK messages and sends them through an IWeiboShareAPI that is
 * registered at construction. share maps the type codes 1 to 6 onto builders for text, image,
 * music, video, web page and a combined multi message. Each builder fills a WeiboMultiMessage and
 * ends in sendRequest. setShareInfo must be called first, because every builder reads shareInfo.
 * sendRequest dispatches only when the Weibo app is installed and supports the API; otherwise it
 * posts a toast and the not-support callback to the UI thread.
 */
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
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class SinaShareCore implements ISinaShare {

    private Activity activity;
    private ShareInfo shareInfo;
    private IWeiboShareAPI api;
    private INotSupportListener iNotSupportListener;

    public SinaShareCore(Activity activity, String appKey){
        this.activity = activity;
        api = WeiboShareSDK.createWeiboAPI(activity, appKey);
        // Registration happens once here, before any sendRequest call.
        api.registerApp();
    }

    /**
     * 获取新浪分享需要的图片
     * @return 图片Bitmap
     */
    private Bitmap getSinaBitmap(boolean flag){
        // Only the local imagePath is read. The flag passes straight to compressSinaThumbImg: this
        // class uses false for thumbnails and true for the full image. Any exception is printed
        // and null is returned, so callers get null on failure.
        if(!TextUtils.isEmpty(shareInfo.getImagePath())){
            try {
                return ImageConversion.compressSinaThumbImg(shareInfo.getImagePath(),flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void sendRequest(final WeiboMultiMessage message){
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The send time in milliseconds serves as the transaction string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        if(api.isWeiboAppInstalled() && api.isWeiboAppSupportAPI()){
            api.sendRequest(activity,request);
            return;
        }
        // Nothing is shown when the activity is already finishing. The toast and callback are
        // posted to the UI thread because a Toast needs a looper thread.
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

    /**
     * Passes the intent and handler to the SDK's response handling. SinaShareWindow calls this on
     * create and again for each new intent.
     */
    public void setSinaResponse(Intent intent, IWeiboHandler.Response response){
        api.handleWeiboResponse(intent,response);
    }

    @Override
    public void setiNotSupportListener(INotSupportListener iNotSupportListener) {
        this.iNotSupportListener = iNotSupportListener;
    }

    @Override
    public void share(int shareType) {
        // Type codes are 1 text, 2 image, 3 music, 4 video, 5 web and 6 multi. Any other value
        // sends nothing.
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
        // The thumbnail comes from the local image compressed with flag false.
        imageObject.setThumbImage(getSinaBitmap(false));//设置 ImageObject 对象的 image 变量。
        Bitmap sinaBitmap = shareInfo.getShareImageBtmp();
        // A preloaded bitmap from ShareInfo is used first. The local image is compressed with flag
        // true only when that bitmap is null.
        imageObject.setImageObject(sinaBitmap == null ? getSinaBitmap(true) : sinaBitmap);//设置 ImageObject 对象的 imageData 变量。
        imageObject.title = shareInfo.getTitle();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.imageObject = imageObject;
        sendRequest(message);
    }

    @Override
    public void shareMulti() {
        WeiboMultiMessage message = new WeiboMultiMessage();
        boolean haveUrl = false;
        String imgTxt = shareInfo.getContent();
        if(!TextUtils.isEmpty(imgTxt)){
            TextObject textObject = new TextObject();
            textObject.text = shareInfo.getContent();
            message.textObject = textObject;
            // Any occurrence of "http" anywhere in the text counts, so https links are matched
            // too.
            haveUrl = imgTxt.contains("http");
        }

        Bitmap sinaBitmap = shareInfo.getShareImageBtmp();
        // Uses the same preference as shareImage: the preloaded bitmap first, then the compressed
        // local file. If both are null, the message carries no image.
        if (sinaBitmap == null) sinaBitmap = getSinaBitmap(true);
        if(sinaBitmap != null){
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(sinaBitmap);//设置 ImageObject 对象的 imageData 变量。
            message.imageObject = imageObject;
        }

        if(!haveUrl){//具有url不添加分享连接
            WebpageObject mediaObject = new WebpageObject();
            // A fresh GUID on each send identifies the media object.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareInfo.getTitle();
            mediaObject.description = shareInfo.getDesc();
            // The thumbnail is the bitmapEntity that SinaShareWindow loads before sharing.
            mediaObject.setThumbImage(shareInfo.getBitmapEntity());
            mediaObject.actionUrl = shareInfo.getShareUrl();
            message.mediaObject = mediaObject;
        }
        sendRequest(message);
    }

    @Override
    public void shareMusic() {
        MusicObject mediaObject = new MusicObject();
        //music_idxxx 为可选的，开发者可自定义music id 作为该信息的唯一标识
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareInfo.getTitle();
        mediaObject.description = shareInfo.getDesc();
        mediaObject.setThumbImage(shareInfo.getBitmapEntity());
        mediaObject.actionUrl = shareInfo.getShareUrl();

        // 设置 Music 数据
        mediaObject.dataUrl = "";
        // Both data URLs are empty and the duration is fixed at 10 seconds. ShareInfo's audio URL
        // is not read here, so the card links only through actionUrl.
        mediaObject.dataHdUrl = "";
        mediaObject.duration = 10;//展示给用户的测试播放时长>=：（int）s
        mediaObject.defaultText = "音乐推荐";

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = mediaObject;
        sendRequest(message);
    }

    @Override
    public void shareText() {
        TextObject textObject = new TextObject();
        // The content is sent as is, with no empty check.
        textObject.text = shareInfo.getContent();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        sendRequest(message);
    }

    @Override
    public void shareVideo() {
        VideoObject mediaObject = new VideoObject();
        //videoIdxxx为可选的，开发者可自行定义video id作为改信息的唯一标识
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareInfo.getTitle();
        mediaObject.description = shareInfo.getDesc();
        mediaObject.setThumbImage(shareInfo.getBitmapEntity());
        mediaObject.actionUrl = shareInfo.getShareUrl();

        // 设置 Video 数据
        mediaObject.dataUrl = "";
        mediaObject.dataHdUrl = "";
        // Like shareMusic, this uses empty data URLs and a fixed duration of 10 seconds.
        mediaObject.duration = 10;
        mediaObject.defaultText = "视频推荐";

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = mediaObject;
        sendRequest(message);
    }

    @Override
    public void shareWeb() {
        // A plain link card, whose title, description, thumbnail and URL all come from shareInfo.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareInfo.getTitle();
        mediaObject.description = shareInfo.getDesc();
        mediaObject.setThumbImage(shareInfo.getBitmapEntity());
        mediaObject.actionUrl = shareInfo.getShareUrl();

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = mediaObject;
        sendRequest(message);
    }
}
