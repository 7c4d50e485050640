// Stand-in for the Mintegral SDK's native campaign (ad service, not rebuilt); the project only
// binds one it is handed, and nothing in it loads one.
package com.mintegral.msdk.out;

public interface Campaign {
    String getIconUrl();

    String getAppName();

    String getAppDesc();

    String getAdCall();

    String getImageUrl();
}
