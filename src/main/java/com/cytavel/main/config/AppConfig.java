/*
 * Resolves the servers the app talks to. Each getter reads a value kept in the private
 * "app_config" preferences and falls back to the current environment's value when the key is
 * absent. Setters write one value each with apply, and reset clears all of them. The class holds
 * no fields, so every instance reads and writes the same stored values.
 */
package com.cytavel.main.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.android.component.envrionment.TaggedEnvironment;
import com.cytavel.basebundle.YTaxiGlobal;

/**
 * The servers the requests of this package use: the ones the server handed out at start-up
 * (client.init.getConfigData, kept here), else the current environment's (the defaults).
 */
public class AppConfig {

    private static final String PREFS = "app_config";
    private static final String KEY_HTTP_SERVER = "httpServer";
    private static final String KEY_TCP_SERVER = "tcpServer";
    private static final String KEY_TCP_PORT = "tcpPort";

    /**
     * Opened from the global application context on each call; nothing caches it.
     */
    private static SharedPreferences prefs() {
        return YTaxiGlobal.instance.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static TaggedEnvironment environment() {
        return EnvironmentManager.instance.getAppEnvironment();
    }

    /**
     * The API address: built from the kept http server as the environment builds its own
     * (TaggedEnvironment.buildDefaultUrl), else the environment's.
     */
    public String getBaseUrl() {
        String server = prefs().getString(KEY_HTTP_SERVER, null);
        if (TextUtils.isEmpty(server)) {
            return environment().getApiUrl();
        }
        return (server.startsWith("http") ? server : "https://" + server) + "/api";
    }

    public String getDefaultHttpServer() {
        String apiUrl = environment().getApiUrl();
        return apiUrl.endsWith("/api") ? apiUrl.substring(0, apiUrl.length() - 4) : apiUrl;
    }

    public String getHttpServer() {
        // Unlike getBaseUrl, a stored empty string is returned as it is, because getString falls
        // back only when the key is absent.
        return prefs().getString(KEY_HTTP_SERVER, getDefaultHttpServer());
    }

    public String getDefaultTcpServer() {
        return environment().getTcpServer();
    }

    public String getTcpServer() {
        return prefs().getString(KEY_TCP_SERVER, getDefaultTcpServer());
    }

    public int getTcpPort() {
        String port = prefs().getString(KEY_TCP_PORT, null);
        // An absent or empty value falls back to the environment; a stored value that is not a
        // number makes Integer.parseInt throw NumberFormatException.
        return TextUtils.isEmpty(port) ? environment().getTcpPort() : Integer.parseInt(port);
    }

    public void setHttpServer(String httpServer) {
        prefs().edit().putString(KEY_HTTP_SERVER, httpServer).apply();
    }

    public void setTcpServer(String tcpServer) {
        prefs().edit().putString(KEY_TCP_SERVER, tcpServer).apply();
    }

    public void setTcpPort(int tcpPort) {
        // Stored as text so that getTcpPort can tell an absent port from any real number.
        prefs().edit().putString(KEY_TCP_PORT, String.valueOf(tcpPort)).apply();
    }

    /**
     * Back to the environment's servers.
     */
    public void reset() {
        prefs().edit().clear().apply();
    }
}
