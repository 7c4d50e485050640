// Stand-in for the AppLovin SDK's native ad (ad service, not rebuilt); the project only binds one
// it is handed, and nothing in it loads one.
package com.applovin.nativeAds;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;

public interface AppLovinNativeAd extends AppLovinAd {
    String getIconUrl();

    String getTitle();

    String getDescriptionText();

    String getCtaText();

    String getImageUrl();

    void launchClickTarget(Context context);
}
