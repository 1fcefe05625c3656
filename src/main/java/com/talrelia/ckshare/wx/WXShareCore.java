/*
 * Sends share requests to WeChat through its open SDK, either to a chat or to the timeline as
 * chosen by the line flag. setShareInfo must be called first, because every share method reads the
 * stored ShareInfo. share dispatches a type code to one builder per content kind, and each builder
 * fills a WXMediaMessage. Every builder except text goes through safeThumbShare, which attaches a
 * thumbnail (downloaded with Glide or made from the ShareInfo bitmap) before passing the message
 * to initSendReq. initSendReq checks that the app is installed and supports the SDK, sends the
 * request, and reports a refused send through ShareResNotify.
 */
package com.talrelia.ckshare.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrelia.ckshare.ImageConversion;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.helper.ShareResNotify;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareCore implements IWXShare {
    private Context   context;
    private ShareInfo shareInfo;
    private IWXAPI    api;

    /**
     * The API handle is created and registered once here and reused for every request.
     */
    public WXShareCore(Context context, String appId) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, appId);
        this.api.registerApp(appId);
    }

    /**
     * Maps the scene to the same codes BaseView gives its WeChat icons: 2 for timeline, 1 for
     * session.
     */
    private int getShareType(boolean line) {
        return line ? 2 : 1;
    }

    private void initSendReq(boolean line, WXMediaMessage msg) {
        // Both fallback branches show the same short toast. Posting it to the main looper lets the
        // toast appear even when this method is reached off the main thread.
        if (api.isWXAppInstalled()) {
            if (api.getWXAppSupportAPI() >= Build.MIN_SDK_INT) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A millisecond timestamp makes each transaction id distinct per request.
                req.transaction = "ckshare" + System.currentTimeMillis();
                req.message = msg;
                req.scene = line ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req
                        .WXSceneSession;
                // A false result from sendReq is reported as a failure, tagged with the scene's
                // channel code.
                if (!api.sendReq(req)) {
                    ShareResNotify.notifyFailed(context, getShareType(line));
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "请先安装微信客户端!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请先安装微信客户端!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Takes the local thumbnail path.
     */
    private void safeThumbShare(boolean line, WXMediaMessage msg) {
        safeThumbShare(line, false, msg);
    }

    private void safeThumbShare(final boolean line, boolean onlineThum, final WXMediaMessage msg) {
        // Downloads shareImageUrl as an ARGB_8888 bitmap. The message is sent whether or not the
        // download succeeds; on failure it simply has no thumbData.
        if (onlineThum) {
            Glide.with(context).load(shareInfo.getShareImageUrl()).asBitmap().format
                    (DecodeFormat.PREFER_ARGB_8888).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    initSendReq(line, msg);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                        glideAnimation) {
                    // online thumbnails are limited to 128 KB
                    byte[] data = ImageConversion.bmpToByteArray(resource, false, 131072);
                    msg.thumbData = data;
                    initSendReq(line, msg);
                }
            });
        } else {
            // If there is no cached bitmap but thumbnail data is present, the bitmap is produced
            // asynchronously and cached in shareInfo, so a later share goes straight to the else
            // branch.
            if (shareInfo.getBitmapEntity() == null && shareInfo.haveThumData()) {
                ImageConversion.conversionThum(context, shareInfo, new ImageConversion
                        .ImageLoadListener() {
                    @Override
                    public void onLoad(Bitmap bitmap) {
                        shareInfo.setBitmapEntity(bitmap);
                        byte[] thum = ImageConversion.bmpToByteArray(bitmap, false,
                                ImageConversion.MAX_SIZE_THUMBNAIL_BYTE);
                        msg.thumbData = thum;
                        initSendReq(line, msg);
                    }
                });
            } else {
                // The existing bitmap is compressed within MAX_SIZE_THUMBNAIL_BYTE and the message
                // is sent at once.
                byte[] thum = ImageConversion.bmpToByteArray(shareInfo.getBitmapEntity(), false,
                        ImageConversion.MAX_SIZE_THUMBNAIL_BYTE);
                msg.thumbData = thum;
                initSendReq(line, msg);
            }
        }
    }

    @Override
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void share(boolean line, int type) {
        // Codes are 1 text, 2 image, 3 music, 4 video, 5 web page and 6 mini program; any other
        // code sends nothing.
        switch (type) {
            case 1:
                shareText(line);
                break;
            case 2:
                shareImage(line);
                break;
            case 3:
                shareMusic(line);
                break;
            case 4:
                shareVideo(line);
                break;
            case 5:
                shareWeb(line);
                break;
            case 6:
                shareMiniProgram(line);
                break;
        }
    }

    @Override
    public void shareImage(boolean line) {
        // The full image bitmap is required, and the check throws before any request is built; the
        // thumbnail still comes separately from the local path.
        Bitmap bitmap = shareInfo.getShareImageBtmp();
        if(bitmap == null)
            throw new RuntimeException("this share image's bitmap is null");

        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        safeThumbShare(line, msg);
    }

    @Override
    public void shareMiniProgram(boolean line) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareInfo.getShareUrl();
        miniProgramObj.userName = shareInfo.getMiniProgramUserName();
        miniProgramObj.path = shareInfo.getMiniProgramPath();            // 小程序页面路径
        miniProgramObj.miniprogramType = shareInfo.getMiniProgramType();


        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareInfo.getTitle();                                    // 小程序消息title
        msg.description = shareInfo.getDesc();                               // 小程序消息desc

        // Only the mini program uses the thumbnail downloaded from shareImageUrl.
        safeThumbShare(line, true, msg);
    }

    @Override
    public void shareMusic(boolean line) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = shareInfo.getShareUrl();            //分享的网络链接

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = shareInfo.getTitle();                          //分享的标题
        msg.description = shareInfo.getDesc();                     //分享的描述

        safeThumbShare(line, msg);
    }

    @Override
    public void shareText(boolean line) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareInfo.getContent();               //分享的文字内容
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.mediaObject = textObj;
        msg.description = shareInfo.getDesc();

        // Text shares carry no thumbnail, so the message goes straight to initSendReq.
        initSendReq(line, msg);
    }

    @Override
    public void shareVideo(boolean line) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareInfo.getShareUrl();                    //分享的视频

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareInfo.getTitle();                            //分享的标题
        msg.description = shareInfo.getDesc();                       //分享的描述

        safeThumbShare(line, msg);
    }

    @Override
    public void shareWeb(boolean line) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getShareUrl();               //分享的网页链接

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.getTitle();                           //分享的标题
        msg.description = shareInfo.getDesc();                      //分享的描述

        safeThumbShare(line, msg);
    }
}
