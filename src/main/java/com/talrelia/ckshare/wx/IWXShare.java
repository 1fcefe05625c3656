package com.talrelia.ckshare.wx;

import com.talrelia.ckshare.ShareInfo;

/**
 * WeChat shares by type: 1 text, 2 image, 3 music, 4 video, 5 web page, 6 mini program; line true
 * = timeline.
 */
public interface IWXShare {
    void setShareInfo(ShareInfo shareInfo);

    void share(boolean line, int type);

    void shareText(boolean line);

    void shareImage(boolean line);

    void shareMusic(boolean line);

    void shareVideo(boolean line);

    void shareWeb(boolean line);

    void shareMiniProgram(boolean line);
}
