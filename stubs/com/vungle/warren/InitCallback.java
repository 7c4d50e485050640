// Stand-in for the Vungle SDK's init callback (ad service, not rebuilt).
package com.vungle.warren;

public interface InitCallback {
    default void onSuccess() {
    }
}
