// Stand-in for the Mintegral SDK (ad service, not rebuilt): the splash show listener.
package com.mintegral.msdk.out;

public interface MTGSplashShowListener {
    void onAdClicked();

    void onAdTick(long millisLeft);

    void onDismiss(int type);

    void onShowFailed(String msg);

    void onShowSuccessed();
}
