// Stand-in for Facebook Audience Network (ad service, not rebuilt): set-up has nothing to do, and
// the ads run in the app's own process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static void initialize(Context context) {
    }
}
