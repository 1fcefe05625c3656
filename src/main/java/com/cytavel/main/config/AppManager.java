/*
 * Creates one shared AppConfig lazily on the first getAppConfig call. That method is synchronized,
 * so concurrent first calls receive the same object.
 */
package com.cytavel.main.config;

/**
 * Holds the app's AppConfig.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private AppConfig appConfig;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }
}
