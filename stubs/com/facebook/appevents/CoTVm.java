// Stand-in for the Facebook SDK's user-data store (not rebuilt), under the scrambled names the
// project calls: it holds no user data (GoyGr), so there are no keys to drop (seAVg).
package com.facebook.appevents;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CoTVm {
    public static Map<String, String> GoyGr() {
        return Collections.emptyMap();
    }

    public static void seAVg(List<String> keys) {
    }
}
