/*
 * Builds a new OkHttpClient with 10-second connect, read and write timeouts. Each call returns a
 * separate client with its own connection pool.
 */
package com.talrelia.cknetworking.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFactory {

    public final static OkHttpClient createClient() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }
}
