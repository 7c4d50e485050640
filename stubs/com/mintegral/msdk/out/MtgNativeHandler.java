// Stand-in for the Mintegral SDK's native handler (ad service, not rebuilt); the project only
// registers views on one it is handed and destroys it, and nothing in it loads one.
package com.mintegral.msdk.out;

import android.view.View;

import java.util.List;

public class MtgNativeHandler {
    public void registerView(View view, List<View> clickViews, Campaign campaign) {
    }

    public void destroy() {
    }
}
