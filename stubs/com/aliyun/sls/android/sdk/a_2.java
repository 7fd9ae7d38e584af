// Stand-in for the Aliyun SLS Android SDK's client configuration (known to the app by its
// shrunk name): a = connection timeout ms, d = socket timeout ms, b = max concurrent requests,
// c = max error retries.
package com.aliyun.sls.android.sdk;

public class a_2 {

    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void a(int connectionTimeoutMs) {
        connectionTimeout = connectionTimeoutMs;
    }

    public void d(int socketTimeoutMs) {
        socketTimeout = socketTimeoutMs;
    }

    public void b(int maxConcurrent) {
        maxConcurrentRequest = Math.max(1, maxConcurrent);
    }

    public void c(int maxRetry) {
        maxErrorRetry = Math.max(0, maxRetry);
    }

    int getConnectionTimeout() {
        return connectionTimeout;
    }

    int getSocketTimeout() {
        return socketTimeout;
    }

    int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
