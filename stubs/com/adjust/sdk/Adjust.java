/*
 * Stand-in for the Adjust attribution SDK (not served by a registry). Off a device there is no
 * attribution server: the config is kept, sessions are counted, and no attribution is reported.
 */
package com.adjust.sdk;

public class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
