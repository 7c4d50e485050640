// Stand-in for Glide's LifecycleListener (see Glide.java).
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
