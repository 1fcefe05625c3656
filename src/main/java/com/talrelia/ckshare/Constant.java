/*
 * Shared wx app id and the local broadcast action for share results.
 */
package com.talrelia.ckshare;

/**
 * 常量类
 */
public class Constant {
    public static String WXAPPID;

    public static String RECEIVER_ACTION_SHARE = "ckshare.action.receiver";
}
