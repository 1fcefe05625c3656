package com.talrelia.ckshare.intf;

/**
 * Told when the share can not go out (client missing or type not offered).
 */
public interface INotSupportListener {
    void onNotSupport();
}
