// Stand-in for the AppLovin SDK's interstitial dialog (ad service, not rebuilt); the project only
// shows one it is handed, and nothing in it creates one.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public interface AppLovinInterstitialAdDialog {
    void show();

    void showAndRender(AppLovinAd ad);
}
