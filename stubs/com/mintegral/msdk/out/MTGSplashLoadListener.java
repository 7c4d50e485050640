// Stand-in for the Mintegral SDK (ad service, not rebuilt): the splash load listener.
package com.mintegral.msdk.out;

public interface MTGSplashLoadListener {
    void onLoadFailed(String msg, int code);

    void onLoadSuccessed(int code);
}
