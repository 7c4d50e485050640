// Stand-in for the Vungle SDK's banners (ad service, not rebuilt): a banner loads at once.
package com.vungle.warren;

public class Banners {
    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }
}
