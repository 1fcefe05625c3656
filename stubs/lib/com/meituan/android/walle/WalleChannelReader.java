// Stand-in for com.meituan.android.walle (reads the channel from an APK signing block): there is no
// APK here, so no channel is found and callers use their fallback.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
