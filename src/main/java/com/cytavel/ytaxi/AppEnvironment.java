package com.cytavel.ytaxi;

import android.content.res.Resources;

import com.cytavel.android.component.envrionment.ServerProfile;
import com.cytavel.android.component.envrionment.TaggedEnvironment;
import com.cytavel.basebundle.YTaxiGlobal;

/**
 * The app's server environments. Every profile takes its addresses from the server setting: the
 * system properties ytaxi.server.url, ytaxi.tcp.server and ytaxi.tcp.port where they are set (runs
 * and tests point them at the server on this machine), else res/values/config.xml.
 */
public class AppEnvironment extends TaggedEnvironment {

    public AppEnvironment(String modulePackageName, String tag) {
        super(modulePackageName, tag);
    }

    private static ServerProfile settingProfile() {
        // createServerInfo runs inside the super constructor, so the setting is read statically.
        Resources res = YTaxiGlobal.instance.getApplicationContext().getResources();
        String url = System.getProperty("ytaxi.server.url", res.getString(R.string.server_url));
        String tcpServer = System.getProperty("ytaxi.tcp.server", res.getString(R.string.tcp_server));
        int tcpPort = Integer.parseInt(System.getProperty("ytaxi.tcp.port", res.getString(R.string.tcp_port)));
        return ServerProfile.create(url, tcpServer, tcpPort, null, url + "/h5/");
    }

    @Override
    protected ServerProfile devProfile() {
        return settingProfile();
    }

    @Override
    protected ServerProfile fatProfile() {
        return settingProfile();
    }

    @Override
    protected ServerProfile uatProfile() {
        return settingProfile();
    }

    @Override
    protected ServerProfile vuatProfile() {
        return settingProfile();
    }

    @Override
    protected ServerProfile proProfile() {
        return settingProfile();
    }
}
