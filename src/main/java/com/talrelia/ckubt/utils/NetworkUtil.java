/*
 * Classifies the active connection into one of the five integer codes below and names each code as
 * a short string.
 */
package com.talrelia.ckubt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type of the active connection: 0 none, 1 2G (and unknown mobile), 2 3G, 3 4G or newer,
 * 4 Wi-Fi.
 */
public final class NetworkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_WIFI = 4;

    private NetworkUtil() {
    }

    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, report none.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_NONE;
        }
        // Mobile subtypes are grouped by generation: the listed UMTS, EVDO, HSPA and eHRPD types
        // are 3G, while LTE and NR are both counted as 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_4G;
            // Everything else, including GPRS, EDGE, CDMA and unknown subtypes, falls to 2G, so a
            // new mobile type shows as 2G until it is listed.
            default:
                return NETWORK_2G;
        }
    }

    public static String getNetWorkTypeString(Context context) {
        // Any code outside the four named ones, which here means NETWORK_NONE, gives "none".
        switch (getNetWorkType(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_4G:
                return "4G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_2G:
                return "2G";
            default:
                return "none";
        }
    }
}
