// Stand-in for the Vungle SDK's ad settings (ad service, not rebuilt).
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER, BANNER_SHORT, BANNER_LEADERBOARD, VUNGLE_MREC
    }
}
