/*
 * Picks a ServerProfile by the environment tag and copies it into a fresh ServerInfo, with
 * subclasses supplying one profile per environment. It also derives the default API URL from the
 * profile's default server URL.
 */
package com.cytavel.android.component.envrionment;

import android.text.TextUtils;

import com.cytavel.android.component.envrionment.model.ServerInfo;

public abstract class TaggedEnvironment extends BaseEnvironment {

    public TaggedEnvironment(String modulePackageName, String tag) {
        super(modulePackageName, tag);
    }

    @Override
    protected String buildDefaultUrl() {

        String url = this.serverInfo.getDefaultServerUrl();

        if (!TextUtils.isEmpty(url) && url.startsWith("http"))
            return this.serverInfo.getDefaultServerUrl() + "/api";

        return "https://" + url + "/api";
    }

    @Override
    protected ServerInfo createServerInfo() {
        ServerInfo info = new ServerInfo(this.modulePackageName, this.tag);
        ServerProfile defaultProfile = null;

        // Switching on a String throws NullPointerException for a null tag, so the tag passed to
        // the constructor must be non-null.
        switch (tag) {
            case "pro":
                defaultProfile = proProfile();
                break;
            case "dev":
            case "devTest":
                defaultProfile = devProfile();
                break;
            case "fat":
                defaultProfile = fatProfile();
                break;
            case "uat":
                defaultProfile = uatProfile();
                break;
            case "vuat":
                defaultProfile = vuatProfile();
                break;

            default:
                // 默认_生产服
                defaultProfile = proProfile();
                break;
        }

        // A profile method may return null; the ServerInfo then keeps only package and tag, with
        // null URLs and port 0.
        if (defaultProfile != null) {
            info.setDefaultServerUrl(defaultProfile.getDefaultServerUrl());
            info.setTcpServer(defaultProfile.getTcpServer());
            info.setTcpPort(defaultProfile.getTcpPort());
            info.setWebviewUrl(defaultProfile.getWebviewUrl());
            info.setApiServerUrl(defaultProfile.getApiServerUrl());
        }

        return info;
    }

    protected abstract ServerProfile devProfile();

    protected abstract ServerProfile fatProfile();

    protected abstract ServerProfile uatProfile();

    protected abstract ServerProfile vuatProfile();

    protected abstract ServerProfile proProfile();


}
