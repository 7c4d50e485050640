// Stand-in for the Facebook SDK's user-data store (not rebuilt): it holds no user data
// (getInternalHashedUserData), so there are no keys to drop (removeRules).
package com.facebook.appevents;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UserDataStore {
    public static Map<String, String> getInternalHashedUserData() {
        return Collections.emptyMap();
    }

    public static void removeRules(List<String> keys) {
    }
}
