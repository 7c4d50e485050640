/*
 * Stand-in for the Bugly crash-report SDK. There is no crash server here: it keeps the app id it
 * was started with and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }
}
