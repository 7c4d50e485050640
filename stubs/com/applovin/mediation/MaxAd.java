// Stand-in for AppLovin MAX (ad service, not rebuilt): a loaded ad.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
