/*
 * Keeps a TCP server address and port that are set from outside, and starts the push socket with
 * them when connect is called. The socket is opened with the cached user's guid, token and key
 * plus a fixed client id. setTcpServer and setTcpPort must run before connect; otherwise the
 * initial defaults are what gets passed.
 */
package com.cytavel.ytaxi.network

import android.content.Context
import android.text.TextUtils
import com.cytavel.basebundle.logger.Logger
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.net.NetworkHelper
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo

object TcpConnector {

    private var tcpServer = ""
    private var tcpPort = 0

    fun connect(context : Context) {
        val userData = UserDataCache.getUserData()
        // Without a cached user or with an empty token, no socket is started and nothing is
        // logged.
        if (userData == null || TextUtils.isEmpty(userData.token)) return

        Logger.debug("init socket guid = ${userData.guid}")
        Logger.debug("socket tcp server = $tcpServer port = $tcpPort")
        val netInitData = NetData()
                .setGuid(userData.guid)
                .setClientId("ytaxi-driver-android")
                .setToken(userData.token)
                .setKey(userData.key)
        // The address is read at call time, so changing server or port affects only later connect
        // calls.
        val info = TcpInfo()
        info.setTcpServer(tcpServer)
        info.setTcpPort(tcpPort)
        NetworkHelper.startSocket(context, false, netInitData, info)
    }

    fun setTcpServer(tcpServer: String) {
        this.tcpServer = tcpServer
    }

    fun setTcpPort(tcpPort: Int) {
        this.tcpPort = tcpPort
    }
}
