package com.cytavel.corebundle.net;

import android.content.Context;

import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;

/**
 * The older requests' entry to the long connection.
 */
public class NetClient {

    /**
     * Restarts the long connection with this user and TCP server.
     */
    public static void request(Context context, NetData data, TcpInfo tcpInfo) {
        NetworkHelper.startSocket(context, true, data, tcpInfo);
    }

    /**
     * Commands keep only the application context and stop at their callbacks' isDestroy (a
     * destroyed presenter), so a screen holds nothing here to cancel.
     */
    public static void cancel(Context context) {
    }
}
