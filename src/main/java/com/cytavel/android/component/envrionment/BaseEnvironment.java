/*
 * Resolves an environment's server endpoints lazily: the constructor stores the module package and
 * tag, then asks the subclass once for a ServerInfo, and the getters read from it. getApiUrl
 * prefers the explicit API URL and otherwise falls back to a default URL the subclass builds.
 */
package com.cytavel.android.component.envrionment;

import android.text.TextUtils;

import com.cytavel.android.component.envrionment.model.ServerInfo;

public abstract class BaseEnvironment {
    protected String modulePackageName;

    protected ServerInfo serverInfo;

    protected String tag;

    public BaseEnvironment(String modulePackageName, String tag) {
        this.modulePackageName = modulePackageName;
        this.tag = tag;
        // Runs during construction, so a subclass's createServerInfo sees only modulePackageName
        // and tag, not its own fields.
        initServerInfo();
    }

    private void initServerInfo() {
        if (this.serverInfo == null) {
            ensureServerInfo();
        }
    }

    public String getApiUrl() {
        // A null or empty API URL selects buildDefaultUrl.
        return !TextUtils.isEmpty(this.serverInfo.getApiServerUrl()) ? this.serverInfo.getApiServerUrl() : buildDefaultUrl();
    }

    protected abstract String buildDefaultUrl();

    protected abstract ServerInfo createServerInfo();

    public String getTcpServer(){
        return this.serverInfo.getTcpServer();
    }
    public int getTcpPort(){
        return this.serverInfo.getTcpPort();
    }
    public String getWebviewUrl(){
        return this.serverInfo.getWebviewUrl();
    }

    public void ensureServerInfo() {
        if (this.serverInfo == null) {
            this.serverInfo = createServerInfo();
        }
    }

    public String getTag() {
        return this.tag;
    }
}
