/* Stand-in for the Adjust SDK's attribution listener (see Adjust). */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
