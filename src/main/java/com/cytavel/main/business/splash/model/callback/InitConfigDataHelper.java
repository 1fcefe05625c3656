/*
 * Stores the client section of an init-config response locally. The client id goes to a config
 * file through ConfigReader, and the API and TCP servers go into the AppConfig held by AppManager,
 * each only when present. Both init callbacks call persistence on success.
 */
package com.cytavel.main.business.splash.model.callback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cytavel.basebundle.config.ConfigReader;
import com.cytavel.main.business.splash.model.entity.InitClientResult;
import com.cytavel.main.config.AppConfig;
import com.cytavel.main.config.AppManager;

import com.cytavel.main.business.splash.model.entity.InitConfigData;

public class InitConfigDataHelper
{
    public static void persistence(@NonNull Context context, @NonNull InitConfigData data, String cityCode, String adCode) {
        InitClientResult clientInfo = data.getClientInfo();
        // With no client section nothing is written, and earlier values stay in force.
        if (clientInfo == null) {
            return;
        }
        // The client id is read back by the requests' network test (AppApiRequest), the servers by
        // AppConfig, which then prefers them to the environment's.
        if (!TextUtils.isEmpty(clientInfo.getClientId())) {
            ConfigReader.write(clientInfo.getClientId(), "systemid.cfg");
        }
        AppConfig config = AppManager.getInstance().getAppConfig();
        if (!TextUtils.isEmpty(clientInfo.getApiServer())) {
            config.setHttpServer(clientInfo.getApiServer());
        }
        // Host and port are set as a pair, and only when the port is positive. A port omitted from
        // the JSON stays 0, so the old pair is kept.
        if (!TextUtils.isEmpty(clientInfo.getTcpServer()) && clientInfo.getTcpPort() > 0) {
            config.setTcpServer(clientInfo.getTcpServer());
            config.setTcpPort(clientInfo.getTcpPort());
        }
    }
}
