// Stand-in for Glide's Resource (see Glide.java); the project's ValueResource is the plain holder.
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Class<Z> getResourceClass();

    Z get();

    int getSize();

    void recycle();
}
