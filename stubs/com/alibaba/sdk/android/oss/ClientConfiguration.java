// Stand-in for the Alibaba OSS SDK's ClientConfiguration: the settings the project makes, under the
// names it calls them by (seAVg: connection timeout in ms, zRNEo: socket timeout in ms, iKKLr: most
// concurrent requests, PUrez: most retries after an error).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    int connectionTimeout = 60 * 1000;
    int socketTimeout = 60 * 1000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    public void seAVg(int connectionTimeoutMs) {
        connectionTimeout = connectionTimeoutMs;
    }

    public void zRNEo(int socketTimeoutMs) {
        socketTimeout = socketTimeoutMs;
    }

    public void iKKLr(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void PUrez(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
