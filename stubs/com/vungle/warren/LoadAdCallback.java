// Stand-in for the Vungle SDK's load callback (ad service, not rebuilt); the project overrides
// onError with either argument type.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    default void onAdLoad(String placementId) {
    }

    default void onError(String placementId, Throwable throwable) {
    }

    default void onError(String placementId, VungleException exception) {
    }
}
