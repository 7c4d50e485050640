// Stand-in for the Alibaba OSS SDK's OSS interface: the asynchronous object put the project calls
// (asyncPutObject), with the project's copies of the request and callback types.
package com.alibaba.sdk.android.oss;

import unnamed.HttpRequest;
import unnamed.LabelValue;
import unnamed.UploadCallback;

public interface OSS {
    void asyncPutObject(HttpRequest request, UploadCallback<HttpRequest, LabelValue> callback);
}
