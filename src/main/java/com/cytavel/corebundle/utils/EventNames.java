/*
 * Builds success and failure event names. For example, ("pay", "wx") gives "pay_wx_success", and
 * ("pay", null) or ("pay", "") gives "pay_success".
 */
package com.cytavel.corebundle.utils;

import android.text.TextUtils;

/**
 * Names of the UBT events recorded for a command: "<name>[_<param>]_success" / "_failure".
 */
public final class EventNames {

    private EventNames() {
    }

    public static String successEvent(String eventName, String eventParam) {
        return join(eventName, eventParam) + "_success";
    }

    public static String failureEvent(String eventName, String eventParam) {
        return join(eventName, eventParam) + "_failure";
    }

    private static String join(String eventName, String eventParam) {
        // TextUtils.isEmpty treats null and "" alike, so neither adds a separator.
        return TextUtils.isEmpty(eventParam) ? eventName : eventName + "_" + eventParam;
    }
}
