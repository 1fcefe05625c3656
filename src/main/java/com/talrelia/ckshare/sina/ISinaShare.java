package com.talrelia.ckshare.sina;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.INotSupportListener;

/**
 * Weibo shares by type: 1 text, 2 image, 3 music, 4 video, 5 web page, 6 text + image + page.
 */
public interface ISinaShare {
    void setShareInfo(ShareInfo shareInfo);

    void setiNotSupportListener(INotSupportListener iNotSupportListener);

    void share(int shareType);

    void shareText();

    void shareImage();

    void shareMusic();

    void shareVideo();

    void shareWeb();

    void shareMulti();
}
