package com.cytavel.ytaxi.web.util;

import android.content.Context;

import com.cytavel.ytaxi.utils.AppInfoUtils;
import com.cytavel.ytaxi.web.WebConfig;

/**
 * What the app appends to the web view's user agent, so pages know they run in the driver app.
 */
public class UserAgentUtils {

    public static String getUserAgent(Context context) {
        if (WebConfig.userAgent == null) {
            WebConfig.userAgent = " YTaxiDriver/" + AppInfoUtils.getVersionName(context);
        }
        return WebConfig.userAgent;
    }
}
