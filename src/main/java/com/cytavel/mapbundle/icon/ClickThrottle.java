/*
 * One shared static timestamp throttles every caller, whatever interval each one passes.
 */
package com.cytavel.mapbundle.icon;

public class ClickThrottle {
    private static long lastCallTime = 0;

    /**
     * @return 按默认间隔 200 毫秒判断是否调用过于频繁
     */
    public static boolean isRapidCall() {
        return isRapidCall(200);
    }

    /**
     * @param intervalTime 时间间隔，单位毫秒
     * @return 是否调用过于频繁
     */
    public static boolean isRapidCall(long intervalTime) {
        long tmpTime = System.currentTimeMillis();
        long span = tmpTime - lastCallTime;
        // Only accepted calls move lastCallTime. With last=1000 and interval 200, a call at 1150
        // is rapid and leaves 1000 in place, while a call at 1250 is accepted. A span of zero or
        // less also counts as accepted.
        if (span < intervalTime && span > 0) {
            return true;
        } else {
            lastCallTime = tmpTime;
            return false;
        }
    }
}
