/*
 * Carries one environment's five endpoint values with no setters, so they stay as passed to
 * create; TaggedEnvironment copies them field by field into a ServerInfo.
 */
package com.cytavel.android.component.envrionment;

/**
 * Holds the endpoints for one environment and is built only through create. The port is taken as
 * given.
 */
public final class ServerProfile {
    private ServerProfile(String defaultServerUrl, String tcpServer, int tcpPort, String apiServerUrl, String webviewUrl) {
        this.defaultServerUrl = defaultServerUrl;
        this.tcpServer = tcpServer;
        this.tcpPort = tcpPort;
        this.apiServerUrl = apiServerUrl;
        this.webviewUrl = webviewUrl;
    }

    /**
     * Arguments pass straight through with no checks, so null URLs or an unset port reach
     * ServerInfo unchanged.
     */
    public static ServerProfile create(String defaultServerUrl, String tcpServer, int tcpPort, String apiServerUrl, String webviewUrl) {
        return new ServerProfile(defaultServerUrl, tcpServer, tcpPort, apiServerUrl, webviewUrl);
    }

    public String getDefaultServerUrl() {
        return this.defaultServerUrl;
    }

    public String getTcpServer() {
        return this.tcpServer;
    }

    public int getTcpPort() {
        return this.tcpPort;
    }

    public String getWebviewUrl() {
        return this.webviewUrl;
    }

    public String getApiServerUrl() {
        return this.apiServerUrl;
    }

    /**
     * These five fields mirror the ServerInfo fields of the same names; there is no auth URL here,
     * so a profile never supplies one.
     */
    private String defaultServerUrl;
    private String tcpServer;
    private int tcpPort;
    private String webviewUrl;
    private String apiServerUrl;
}
