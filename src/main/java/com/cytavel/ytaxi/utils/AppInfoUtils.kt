/*
 * Top-level helpers report build and device facts: the version name with environment suffixes
 * removed, the distribution channel, whether the current environment tag is something other than
 * "pro", and whether location is switched on. The AppInfoUtils object forwards to these same
 * functions with @JvmStatic so Java code can call them as static methods. No state is kept between
 * calls.
 */
package com.cytavel.ytaxi.utils

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.basebundle.utils.VersionUtils
import com.meituan.android.walle.WalleChannelReader

fun getVersionName(context: Context): String {
    var versionName = VersionUtils.getVersionName(context)
    // Each suffix is removed wherever it occurs, so "3.2.0_uat" becomes "3.2.0".
    if (versionName != null) {
        versionName = versionName.replace("_dev", "").replace("_uat", "")
            .replace("_vuat", "").replace("_fat", "")
    }
    return versionName
}

fun isNotProduction(): Boolean {
    return EnvironmentManager.instance.getCurrentTag() != "pro"
}

fun getChannelId(context: Context): String {
    val channel: String? = WalleChannelReader.getChannel(context)
    // TextUtils.isEmpty is true for null as well as "", so the !! on the other branch only runs on
    // a non-empty channel; otherwise the source id is used.
    return if (TextUtils.isEmpty(channel)) VersionUtils.getSourceId(
        context
    ) else channel!!
}

private val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',  // 0x0~0x9
    'a', 'b', 'c', 'd', 'e', 'f'
) // 0xa~0xf

fun isLocationEnabled(context: Context): Boolean {
    var locationMode = 0
    try {
        locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
    } catch (e: Settings.SettingNotFoundException) {
        e.printStackTrace()
        locationMode = Settings.Secure.LOCATION_MODE_OFF
    }
    // Any mode other than off, such as sensors only or high accuracy, counts as enabled.
    return locationMode != Settings.Secure.LOCATION_MODE_OFF
}

/**
 * The same functions for the callers that write AppInfoUtils.x (Kotlin and Java).
 */
object AppInfoUtils {
    @JvmStatic
    fun getVersionName(context: Context) = com.cytavel.ytaxi.utils.getVersionName(context)

    @JvmStatic
    fun getChannel(context: Context) = getChannelId(context)

    @JvmStatic
    fun isNotProduction() = com.cytavel.ytaxi.utils.isNotProduction()

    @JvmStatic
    fun isLocationEnabled(context: Context) = com.cytavel.ytaxi.utils.isLocationEnabled(context)
}
