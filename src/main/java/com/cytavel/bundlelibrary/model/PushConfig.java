/*
 * Constants for push messages: a validity time value, plus the string codes that tell notification
 * kinds apart.
 */
package com.cytavel.bundlelibrary.model;

public class PushConfig {
    public static final long PUSH_MESSAGE_VALID_TIME = 60000;

    public static final class NotifyCode {
        public static final String APP_PUSH_CODE = "1005";
        public static final String CAR_CHECK_CODE = "2001";
        public static final String CODE_QRCODE = "9001";
        public static final String USER_INFO_INVALID = "0000";
    }
}
