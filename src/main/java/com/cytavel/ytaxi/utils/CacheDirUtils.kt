/*
 * Returns the path of the app's external cache directory when external storage is mounted or not
 * removable, and otherwise the internal cache directory.
 */
package com.cytavel.ytaxi.utils

import android.content.Context
import android.os.Environment
import java.io.File

fun getCachePath(context: Context): String? {
    val cacheDir: File = when {
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable() -> {
            // externalCacheDir can still be null here, so internal cache is the fallback.
            context.externalCacheDir ?: context.cacheDir
        }
        else -> {
            context.cacheDir
        }
    }
    return cacheDir.path
}
