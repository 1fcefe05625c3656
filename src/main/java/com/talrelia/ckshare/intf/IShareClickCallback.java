package com.talrelia.ckshare.intf;

/**
 * Told which channel a share starts on: 1 WeChat session, 2 timeline, 3 QQ, 4 QZone, 5 Sina.
 */
public interface IShareClickCallback {
    void onShareClick(int shareType);
}
