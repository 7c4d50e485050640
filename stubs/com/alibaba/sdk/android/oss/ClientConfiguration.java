// Stand-in for the Alibaba OSS SDK's ClientConfiguration: the settings the project makes (connection
// timeout in ms, socket timeout in ms, most concurrent requests, most retries after an error).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    int connectionTimeout = 60 * 1000;
    int socketTimeout = 60 * 1000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeoutMs) {
        connectionTimeout = connectionTimeoutMs;
    }

    public void setSocketTimeout(int socketTimeoutMs) {
        socketTimeout = socketTimeoutMs;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
