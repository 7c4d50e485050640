// Stand-in for the IronSource SDK (ad service, not rebuilt): the activity lifecycle calls.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
