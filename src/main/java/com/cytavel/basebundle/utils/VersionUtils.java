package com.cytavel.basebundle.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public final class VersionUtils {

    /**
     * Source id (8 characters, sent in every long-connection header) when the package names none.
     */
    private static final String DEFAULT_SOURCE_ID = "00000000";

    private VersionUtils() {
    }

    /**
     * The package's versionName; null when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The channel the build was made for: the application meta-data "SOURCE_ID" of the manifest,
     * else DEFAULT_SOURCE_ID.
     */
    public static String getSourceId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object sourceId = metaData == null ? null : metaData.get("SOURCE_ID");
            if (sourceId != null && !TextUtils.isEmpty(sourceId.toString())) {
                return sourceId.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_SOURCE_ID;
    }
}
