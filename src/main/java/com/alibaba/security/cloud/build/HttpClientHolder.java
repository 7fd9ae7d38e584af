/*
 * Creates one OkHttpClient on first use, with 15-second connect, read and write timeouts. The
 * method lock keeps two threads from both building one, and every caller shares its connection
 * pool.
 */
package com.alibaba.security.cloud.build;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client used for the verification server.
 */
public class HttpClientHolder {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
