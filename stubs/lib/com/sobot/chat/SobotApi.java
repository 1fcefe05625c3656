// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served: no chat
// session ever runs here, so leaving it has nothing to close.
package com.sobot.chat;

import android.content.Context;

public class SobotApi {

    public static void disSobotChannel(Context context) {
    }

    public static void exitSobotChat(Context context) {
    }
}
