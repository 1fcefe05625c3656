/*
 * Login-required counterpart of the app request base, built on MustLoginApiRequest with the
 * configured base URL. It carries the same recovery path: textNetCallback looks up custom HTTP and
 * TCP hosts and resets the configuration on a failed lookup. It reconnects through NetClient only
 * when the TCP host failed.
 */
package com.cytavel.main.netapi;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.config.ConfigReader;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.corebundle.net.NetClient;
import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;
import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.main.config.AppConfig;
import com.cytavel.main.config.AppManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class AppMustLoginApiRequest<Data> extends MustLoginApiRequest<Data> {

    public static final String TAG = "AppMustLoginApiRequest";

    public AppMustLoginApiRequest(String cmd) {
        // cmd is passed to the superclass together with the base URL read from the AppManager
        // configuration.
        super(cmd, AppManager.getInstance().getAppConfig().getBaseUrl());
        setSystemCode("92");
    }

    /**
     * Blocking DNS lookup of url; returns true only for a non-empty resolved address, otherwise
     * logs the exception and returns false.
     */
    private boolean testDomain(String url) {
        try {
            InetAddress inetAddress = InetAddress.getByName(url);
            return !TextUtils.isEmpty(inetAddress.getHostAddress());
        } catch (UnknownHostException e) {
            Logger.errorTagged(TAG, "test net UnknownHostException", e);
        } catch (Exception e) {
            Logger.errorTagged(TAG, "test net Exception", e);
        }
        return false;
    }

    @Override
    public void textNetCallback(final Context context) {
        AppConfig config = AppManager.getInstance().getAppConfig();
        // Hosts that are null or equal to their defaults skip the lookup and count as reachable.
        boolean httpResult = true;
        if (config.getHttpServer() != null && !config.getHttpServer().equals(config.getDefaultHttpServer())){
            httpResult = testDomain(config.getHttpServer());
        }
        boolean tcpResult = true;
        if (config.getTcpServer() != null && !config.getTcpServer().equals(config.getDefaultTcpServer())){
            tcpResult = testDomain(config.getTcpServer());
        }
        if (!httpResult || !tcpResult) {
            config.reset();
        }
        YTaxiUserData userData = UserDataCache.getUserData();
        NetData data = new NetData().setGuid(userData.guid)
                .setClientId(ConfigReader.read("systemid.cfg"))
                .setToken(userData.token)
                .setKey(userData.key);

        // Read after the possible reset(), so the reconnect uses the configuration as reset() left
        // it.
        TcpInfo tcpInfo = new TcpInfo();
        tcpInfo.setTcpServer(AppManager.getInstance().getAppConfig().getTcpServer());
        tcpInfo.setTcpPort(AppManager.getInstance().getAppConfig().getTcpPort());
        // An HTTP-only failure resets without reconnecting.
        if ((!tcpResult) && data != null) {
            NetClient.request(context, data, tcpInfo);
        }
    }
}
