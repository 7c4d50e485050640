// Stand-in for the Alibaba OSS SDK's OSSCredentialProvider: the key pair a request is signed with.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    String getAccessKeyId();

    String getAccessKeySecret();
}
