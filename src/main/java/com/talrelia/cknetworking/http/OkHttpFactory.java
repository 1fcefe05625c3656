package com.talrelia.cknetworking.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFactory {

    /**
     * Every call builds a separate client with three 10-second limits. Clients from different
     * calls share no connection pool.
     */
    public final static OkHttpClient createClient() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .b(10L, TimeUnit.SECONDS)
                .c(10L, TimeUnit.SECONDS)
                .a(10L, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }
}
