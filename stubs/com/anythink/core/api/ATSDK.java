// Stand-in for the TopOn (anythink) SDK (ad service, not rebuilt): init only records that it ran.
package com.anythink.core.api;

import android.content.Context;

import java.util.List;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static boolean isChinaSDK() {
        return false;
    }

    public static void setExcludeMyOfferPkgList(List<String> packages) {
    }
}
