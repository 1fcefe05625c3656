/*
 * Collects options for a web page and starts the web activity, named by a class string, with them
 * as extras. from creates the builder, withUrl sets the link, and start builds and fires the
 * Intent. Unset fields keep their defaults: flags -1, the default style and the top bar shown.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class WebLauncherBuilder{
    //打开url的式样
    public static int STYLE_DEFAULT = 0x00;
    public static int STYLE_TYPE_1 = 0x01;
    public static int STYLE_TYPE_2 = 0x02;
    public static int STYLE_TYPE_3 = 0x03;

    private Context context;

    private String url;
    private String title;
    //控制放入的下级activity的标识位
    private int flags = -1;

    //用于标识url打开的方式
    private int style = STYLE_DEFAULT;
    //是否显示顶部的topbar
    private boolean showTopbar = true;

    private String channel;

    /**
     * @param context 上下文对象
     */
    private WebLauncherBuilder(Context context) {
        this.context = context;
    }

    /**
     * @param context 上下文对象
     * @return create new builder
     */
    public static WebLauncherBuilder from(Context context) {
        return new WebLauncherBuilder(context);
    }

    /**
     * The title is added only when non-empty, so the receiving screen sees no key at all for a
     * missing one. The channel is put even when null.
     */
    private Bundle buildExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("showTopbar", showTopbar);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        bundle.putInt("style", style);
        bundle.putString("channel", channel);
        return bundle;
    }

    /**
     * @param url :  'http://....'
     */
    public WebLauncherBuilder withUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 启动activity打开链接
     */
    public void start() {
        Intent intent = new Intent();
        intent.setClassName(context, "com.cytavel.advertbundle.business.web.WebActivity");

        //设置flag时 按设置的打开
        if (flags != -1) {
            intent.setFlags(flags);
        }
        intent.putExtras(buildExtras());
        context.startActivity(intent);
    }
}
