/*
 * QQ sharing contract: content comes from setShareInfo, share takes a type code while the other
 * methods each send one kind, and cases that can't go out are reported to the INotSupportListener.
 */
package com.talrelia.ckshare.qq;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;

/**
 * QQ shares; toQQ true sends to QZone (see QQShareCore.shareWeb).
 */
public interface IQQShare {
    void setShareInfo(ShareInfo shareInfo);

    void setiNotSupportListener(INotSupportListener iNotSupportListener);

    void share(boolean toQQ, int shareType);

    void shareText(boolean toQQ);

    void shareImage(boolean toQQ);

    void shareMusic(boolean toQQ);

    void shareVideo(boolean toQQ);

    void shareWeb(boolean toQQ);
}
