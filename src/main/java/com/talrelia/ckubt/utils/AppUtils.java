package com.talrelia.ckubt.utils;

import android.content.Context;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The application's label as the launcher shows it.
     */
    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
