/*
 * Share operations a share core offers: set the content, send it to WeChat, QQ or Sina by type,
 * show the share bar, and release with close.
 */
package com.talrelia.ckshare.intf;

import android.view.View;

import com.talrelia.ckshare.ShareInfo;

/**
 * The share entry points of BaseShareCore / ShareCore.
 */
public interface IShare {
    void initShare();

    void setShareInfo(ShareInfo shareInfo);

    ShareInfo getShareInfo();

    void wxShare(boolean isTimeline, int shareType);

    void qqShare(boolean isQZone, int shareType);

    void sinaShare(int shareType);

    void showShareDialog();

    void showShareDialog(View view);

    void close();
}
