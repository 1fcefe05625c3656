package com.cytavel.corebundle.executor;

/**
 * Where commands post their results (the main thread in the app).
 */
public interface AppConfig {

    void post(Runnable runnable);
}
