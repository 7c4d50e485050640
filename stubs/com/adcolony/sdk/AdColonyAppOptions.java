// Stand-in for the AdColony SDK (ad service, not rebuilt): app options.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private int orientation;

    public AdColonyAppOptions setAppOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }
}
