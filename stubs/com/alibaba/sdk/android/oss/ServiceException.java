// Stand-in for the Alibaba OSS SDK's ServiceException: the object store answered with an error.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;
    private final String requestId;

    public ServiceException(int statusCode, String message, String requestId) {
        super(message);
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "[StatusCode]: " + statusCode + ", [Message]: " + getMessage() + ", [RequestId]: " + requestId;
    }
}
