/*
 * Mutable holder of one module's server endpoints, keyed by module package name and environment
 * tag. TaggedEnvironment fills it through the setters, and BaseEnvironment reads it through the
 * getters.
 */
package com.cytavel.android.component.envrionment.model;

public class ServerInfo {
    private String modulePackageName;
    private String tag;
    private String apiServerUrl;
    /**
     * TaggedEnvironment does not copy this from a profile, so it stays null unless
     * setAuthServerUrl is called.
     */
    private String authServerUrl;
    private String defaultServerUrl;
    private String tcpServer;
    private int tcpPort;
    private String webviewUrl;

    /**
     * Only identity is set here; every other field stays null, and the port 0, until a setter
     * runs.
     */
    public ServerInfo(String modulePackageName, String tag) {
        this.modulePackageName = modulePackageName;
        this.tag = tag;
    }

    public String getApiServerUrl() {
        return this.apiServerUrl;
    }

    public String getAuthServerUrl() {
        return this.authServerUrl;
    }

    public String getDefaultServerUrl() {
        return this.defaultServerUrl;
    }

    public String getModulePackageName() {
        return this.modulePackageName;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Returns 0 when no profile supplied a port.
     */
    public int getTcpPort() {
        return this.tcpPort;
    }

    public String getTcpServer() {
        return this.tcpServer;
    }

    public String getWebviewUrl() {
        return this.webviewUrl;
    }

    public void setApiServerUrl(String apiServerUrl) {
        this.apiServerUrl = apiServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public void setDefaultServerUrl(String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }

    public void setModulePackageName(String modulePackageName) {
        this.modulePackageName = modulePackageName;
    }

    /**
     * Changing the tag here does not re-pick a profile; the endpoints stay as first copied.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTcpServer(String tcpServer) {
        this.tcpServer = tcpServer;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }
}
