// Stand-in for the Facebook SDK's core (not rebuilt), under the scrambled name the project calls:
// HLwwU() is the SDK's switch for its own automatic logging, off here as nothing sets the SDK up.
package com.facebook;

public final class tRwbD {
    public static boolean HLwwU() {
        return false;
    }
}
