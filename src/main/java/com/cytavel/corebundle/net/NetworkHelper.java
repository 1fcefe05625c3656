/*
 * Static wrapper over the CKNetworking singleton. init2 passes logging, system code, channel and
 * version data; startSocket sets the client, user and TCP host and then starts or restarts the
 * connection; stop shuts it down.
 */
package com.cytavel.corebundle.net;

import android.content.Context;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.cytavel.basebundle.logger.Logger;
import com.cytavel.corebundle.net.model.data.InitData;
import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;

public class NetworkHelper {

    public static void stop(Context context) {
        CKNetworking.getInstance().stop(context);
    }

    public static void init2(Context context, InitData initData) {
        CKNetworking.getInstance().enableLog(initData.isHasEnableLog());
        CKNetworking.getInstance().init(context, initData.getSystemCode(), initData.getChannel(), initData.getVersionCode());
        CKNetworking.getInstance().setAppVersion(initData.getVersionName());
    }

    /**
     * @param isRestart 是否为重启socket
     */
    public static void startSocket(Context context, boolean isRestart, NetData netData, TcpInfo tcpInfo) {

        // When netData is non-null, tcpInfo is dereferenced as well and must not be null.
        if (netData != null) {
            CKNetworking.getInstance().initClient(netData.getClientId());
            CKNetworking.getInstance().setUserInfo(netData.getToken(), netData.getGuid(), netData.getKey());
            CKNetworking.getInstance().setTcpHost(tcpInfo.getTcpServer(), tcpInfo.getTcpPort());

            // If ConnectionInfo is not ready, the client, user and host settings are still applied
            // but nothing is started.
            if (ConnectionInfo.getInstance().isReady()) {
                if (isRestart) {
                    CKNetworking.getInstance().restart(context);
                } else {
                    CKNetworking.getInstance().start(context);
                }
            }
        } else {
            Logger.error("CKNetworkingHelper", "start socket manager fail=>netData is null");
        }

    }

}
