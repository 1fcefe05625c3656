/*
 * Deprecated wrapper that opens a URL through WebLauncherBuilder with only the URL set, so all
 * other options keep their builder defaults.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;

@Deprecated
public class LegacyWebLauncher {
    //打开url的式样
    public static int STYLE_DEFAULT = 0x00;
    public static int STYLE_TYPE_1 = 0x01;
    public static int STYLE_TYPE_2 = 0x02;


    public static void openWeb(Context context, String url) {
        WebLauncherBuilder.from(context).withUrl(url).start();
    }

}
