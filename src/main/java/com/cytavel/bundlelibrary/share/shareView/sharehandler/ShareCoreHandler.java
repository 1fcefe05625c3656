/*
 * Handles share types 1 to 5 by calling ShareCore's WeChat, QQ and Sina share methods with the
 * current ShareInfo and a source type. Each result goes to the inherited listener or, when none is
 * set, to a success or failure toast. The constructor configures ShareCore once; updateShareInfo
 * swaps the content and release closes it.
 */
package com.cytavel.bundlelibrary.share.shareView.sharehandler;

import android.content.Context;

import com.talrelia.ckshare.ShareCore;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.IShareCallback;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.share.shareView.BaseShareHandler;

public class ShareCoreHandler extends BaseShareHandler {

    private ShareCore shareCore;
    /**
     * One instance shared by every handler made with the one-argument constructor.
     */
    private static final ShareInfo defaultShareInfo = new ShareInfo();

    /**
     * Always passed by handle; shareByType may override it for a single call.
     */
    private int sourceType = 5;
    private Context context;

    public ShareCoreHandler(Context context) {
        this(context,defaultShareInfo);
    }

    public ShareCoreHandler(Context context, ShareInfo shareInfo) {
        this.context = context;
        shareCore = new ShareCore(context);
        shareCore.setWxAppId("YOUR_WX_APP_ID");
        shareCore.setQqAppID("YOUR_QQ_APP_ID");
        shareCore.setSinaAppId("YOUR_SINA_APP_ID");
        shareCore.setShareInfo(shareInfo);
        shareCore.setiShareCallback(new IShareCallback() {
            @Override
            public void callback(int type, int errorCode) {
                // An errorCode of 0 counts as success; the result carries the type from the latest
                // shareByType call, not the callback's own type argument.
                boolean success = errorCode == 0;
                if (resultListener != null) {
                    resultListener.onShareResult(shareType, success);
                } else {
                    int toastText = success ? R.string.share_success : R.string.share_fail;
                    MidToast toast = MidToast.makeText(ShareCoreHandler.this.context,
                            context.getString(toastText), 0);
                    if(toast != null) {
                        toast.show();
                    }
                }
            }
        });
    }

    @Override
    public boolean handle(int shareType) {
        return shareByType(shareType, sourceType);
    }

    @Override
    public boolean supports(int shareType) {
        return shareType == 1 ||
                shareType == 2 ||
                shareType == 3 ||
                shareType == 4 ||
                shareType == 5;
    }

    /**
     * Set on each shareByType call and read by the callback, so overlapping shares all report the
     * latest type.
     */
    private int shareType;

    public boolean shareByType(int shareType, int sourceType) {
        this.shareType = shareType;
        // Returns false without sharing when no ShareInfo is set.
        if (shareCore == null || shareCore.getShareInfo() == null) {
            return false;
        }
        ShareInfo shareInfo = shareCore.getShareInfo();
        boolean support = true;
        switch (shareType) {
            case 1:
                // a mini program share when the mini program user name and path are set
                if(shareInfo != null && shareInfo.getMiniProgramUserName() != null && shareInfo.getMiniProgramPath() != null){
                    // Only the local parameter changes; the sourceType field keeps its value for
                    // later shares.
                    sourceType = 6;
                    shareCore.wxShare(false, sourceType);
                }else {
                    shareCore.wxShare(false, sourceType);
                }
                break;
            case 2:
                shareCore.wxShare(true, sourceType);
                break;
            case 3:
                shareCore.qqShare(false, sourceType);
                break;
            case 4:
                shareCore.qqShare(true, sourceType);
                break;
            case 5:
                shareCore.sinaShare(sourceType);
                break;
            // Unknown types return false; every type that supports accepts returns true once the
            // share call is made.
            default:
                support = false;
                break;
        }
        return support;
    }

    public void release() {
        shareCore.close();
    }

    public void updateShareInfo(ShareInfo shareInfo) {
        shareCore.setShareInfo(shareInfo);
    }
}
