// Stand-in for the Mintegral SDK's interstitial (ad service, not rebuilt); the project only shows
// one it is handed, and nothing in it creates one.
package com.mintegral.msdk.out;

public class MTGInterstitialHandler {
    public void show() {
    }
}
