// Stand-in for the Alibaba OSS SDK's OSSLog: logging of the stand-in client's requests, off until
// enabled.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static boolean isEnableLog() {
        return enabled;
    }

    public static void logDebug(String message) {
        if (enabled) Log.d("OSS-Android-SDK", message);
    }
}
