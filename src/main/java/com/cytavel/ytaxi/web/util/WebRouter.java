package com.cytavel.ytaxi.web.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytavel.ytaxi.web.WebActivity;

/**
 * Opens a page in WebActivity: {@code WebRouter.with(context).url(url).title(title).start()}.
 * The callers name the steps several ways (with/builder/from, url/setUrl/open, start/go); each
 * pair does the same.
 */
public class WebRouter {
    private final Context context;
    private String url;
    private String title;

    private WebRouter(Context context) {
        this.context = context;
    }

    public static WebRouter with(Context context) {
        return new WebRouter(context);
    }

    public static WebRouter builder(Context context) {
        return with(context);
    }

    public static WebRouter from(Context context) {
        return with(context);
    }

    public WebRouter url(String url) {
        this.url = url;
        return this;
    }

    public WebRouter setUrl(String url) {
        return url(url);
    }

    public WebRouter open(String url) {
        return url(url);
    }

    /**
     * Without a title the page's own title is shown.
     */
    public WebRouter title(String title) {
        this.title = title;
        return this;
    }

    public void start() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void go() {
        start();
    }
}
