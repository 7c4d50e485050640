// Stand-in for the Facebook SDK's core (not rebuilt): getAutoLogAppEventsEnabled() is the SDK's
// switch for its own automatic logging, off here as nothing sets the SDK up.
package com.facebook;

public final class FacebookSdk {
    public static boolean getAutoLogAppEventsEnabled() {
        return false;
    }
}
