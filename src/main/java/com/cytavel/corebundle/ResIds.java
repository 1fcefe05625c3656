package com.cytavel.corebundle;

public final class ResIds {

    /**
     * Fixed ids handed to Context.getString, so each must name a string resource packaged with the
     * app.
     */
    public static final class StringIds { // start public static final class StringIds
        public static final int status_bar_notification_info_overflow = 0x7f100191;
        public static final int app_name = 0x7f100028;
        public static final int data_error = 0x7f10004b;
        public static final int network_error = 0x7f1000f6;
        public static final int unknow_failed = 0x7f1001ac;
    } // end public static final class StringIds

}
