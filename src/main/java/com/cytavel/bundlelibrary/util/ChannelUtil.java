/*
 * Picks the distribution channel id, preferring the one Walle wrote into the APK.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.basebundle.utils.VersionUtils;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {

    public static String getChannel(Context context) {
        String channelCode = WalleChannelReader.getChannel(context);
        // A null or empty Walle channel falls back to the source id from VersionUtils.
        if (TextUtils.isEmpty(channelCode)) {
            return VersionUtils.getSourceId(context);
        } else {
            return channelCode;
        }
    }
}
