package com.cytavel.main.config;

import com.cytavel.android.component.envrionment.EnvironmentManager;

/**
 * Addresses of the app's web pages.
 */
public class UrlConfig {

    /**
     * The environment's web page address with the given query, e.g. buildUrl("guid=...").
     */
    public static String buildUrl(String query) {
        return EnvironmentManager.instance.getAppEnvironment().getWebviewUrl() + "?" + query;
    }
}
