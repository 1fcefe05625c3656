/*
 * Builds an OkHttp client with fixed connect, read and write timeouts.
 */
package com.talrelia.ckubt.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpFactory {

    private OkHttpFactory() {
    }

    public static OkHttpClient createClient() {
        // Connecting may take up to 15 s; each read or write may wait up to 30 s.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
