package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a web page in the app's web screen (ytaxi/web/WebActivity, which reads the "url" extra).
 */
public class PageRouter {

    public static void open(Context context, String url, int flags) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.cytavel.ytaxi.web.WebActivity");
        intent.setFlags(flags);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
