// Stand-in for the Mintegral SDK's banner view (ad service, not rebuilt); the project only frees
// one it is handed, and nothing in it loads one.
package com.mintegral.msdk.out;

public class MTGBannerView {
    public void release() {
    }
}
