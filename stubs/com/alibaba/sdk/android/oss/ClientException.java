// Stand-in for the Alibaba OSS SDK's ClientException: a local failure (no connection, no file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
