/*
 * Base for the share feature. Setters store the wx, qq and sina app ids and the ShareInfo, and
 * initShare builds the wx helper. The per-platform methods either hand the ShareInfo to
 * WXShareCore or start QQShareWindow or SinaShareWindow with a copy of it in the Intent. Each
 * platform method first checks its app id and throws NullAppIdException when it is empty, then
 * reports a fixed code to the click callback. setShareInfo must run before qqShare or sinaShare,
 * because those work on the copy it makes.
 */
package com.talrelia.ckshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrelia.ckshare.dialog.ShareDialog;
import com.talrelia.ckshare.exception.NullAppIdException;
import com.talrelia.ckshare.intf.IShare;
import com.talrelia.ckshare.intf.IShareClickCallback;
import com.talrelia.ckshare.qq.QQShareWindow;
import com.talrelia.ckshare.sina.SinaShareWindow;
import com.talrelia.ckshare.wx.WXShareCore;

/**
 * 封装的分享逻辑
 */

public abstract class BaseShareCore implements IShare {

    protected Context context;
    protected ShareDialog shareDialog;
    protected String wxAppId;
    protected String qqAppID;
    protected String sinaAppId;
    protected ShareInfo shareInfo;
    /**
     * Copy of shareInfo made in setShareInfo. qqShare and sinaShare clear its bitmaps and put it
     * in the Intent, leaving the original's bitmaps for close and wxShare.
     */
    private ShareInfo shareInfoCopy;
    private IShareClickCallback iShareClickCallback;
    protected WXShareCore wxShareCore;

    public BaseShareCore(Context context) {
        this.context = context;
    }

    @Override
    public void close() {
        if (shareInfo != null) {
            // Recycling frees the pixel memory of both bitmaps; the isRecycled check avoids
            // recycling again on a second close or a bitmap already freed elsewhere.
            Bitmap bitmap = shareInfo.getBitmapEntity();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            bitmap = shareInfo.getShareImageBtmp();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }
    }

    @Override
    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    public void initShare() {
        if (!TextUtils.isEmpty(wxAppId)) {
            wxShareCore = new WXShareCore(context, wxAppId);
            // Also publishes the id in Constant.WXAPPID, where code without this instance can read
            // it.
            Constant.WXAPPID = wxAppId;
        }
    }

    @Override
    public void qqShare(boolean isQZone, int shareType) {
        if (TextUtils.isEmpty(qqAppID)) {
            throw new NullAppIdException("qq share's appId is null or empty,call qqShare before you need to call setQqAppID and initShare!");
        }
        if (iShareClickCallback != null) {
            // Click codes are 1 wx session, 2 wx timeline, 3 qq, 4 qzone and 5 sina; ShareCore's
            // dialog positions use the same numbers.
            iShareClickCallback.onShareClick(isQZone ? 4 : 3);
        }
        // Bitmaps are cleared on the copy only, so the Intent extra holds no decoded bitmaps while
        // the original ShareInfo keeps them.
        shareInfoCopy.setShareImageBtmp(null);
        shareInfoCopy.setBitmapEntity(null);
        Intent intent = new Intent(context, QQShareWindow.class);
        intent.putExtra("qqAppId", qqAppID);
        intent.putExtra("shareInfo", shareInfoCopy);
        intent.putExtra("isQZone", isQZone);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }

    public void setQqAppID(String qqAppID) {
        this.qqAppID = qqAppID;
    }

    @Override
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        try {
            // If cloning fails the error is only printed, and shareInfoCopy keeps its previous
            // value, which is null before the first successful call.
            shareInfoCopy = (ShareInfo) shareInfo.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSinaAppId(String sinaAppId) {
        this.sinaAppId = sinaAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setiShareClickCallback(IShareClickCallback iShareClickCallback) {
        this.iShareClickCallback = iShareClickCallback;
    }

    @Override
    public void showShareDialog(View view) {
        // A new dialog is built only when none is showing, so repeated calls while it is open do
        // nothing.
        if (shareDialog == null || !shareDialog.isShowing()) {
            // A View can have only one parent, so it is detached from any earlier dialog before it
            // is added to the new layout.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            shareDialog = new ShareDialog(context);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.view_share_dialog, null);
            LinearLayout llt = (LinearLayout) dialogView.findViewById(R.id.view_dialog_llt);
            llt.addView(view);
            dialogView.findViewById(R.id.view_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            });
            shareDialog.setContentView(dialogView);
            shareDialog.show();
        }
    }

    @Override
    public void sinaShare(int shareType) {
        if (TextUtils.isEmpty(sinaAppId)) {
            throw new NullAppIdException("sina share's appId is null or empty,call sinaShare before you need to call setSinaAppId and initShare!");
        }
        if (iShareClickCallback != null) {
            iShareClickCallback.onShareClick(5);
        }
        shareInfoCopy.setShareImageBtmp(null);
        shareInfoCopy.setBitmapEntity(null);
        Intent intent = new Intent(context, SinaShareWindow.class);
        intent.putExtra("sinaAppId", sinaAppId);
        intent.putExtra("shareInfo", shareInfoCopy);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }


    @Override
    public void wxShare(boolean isTimeline, int shareType) {
        if (TextUtils.isEmpty(wxAppId)) {
            throw new NullAppIdException("wx share's appId is null or empty,call wxShare before you need to call setWxAppId and initShare!");
        }
        if (iShareClickCallback != null) {
            iShareClickCallback.onShareClick(isTimeline ? 2 : 1);
        }
        if (wxShareCore == null) {
            // wxAppId was checked above, so initShare is certain to create wxShareCore here; this
            // covers callers that set the id but skipped initShare.
            initShare();
        }
        // Unlike qq and sina, wx receives the original ShareInfo with its bitmaps, passed by
        // reference rather than through an Intent.
        wxShareCore.setShareInfo(shareInfo);
        wxShareCore.share(isTimeline, shareType);
    }
}
