// Stand-in for Glide's Initializable (see Glide.java): a resource that prepares itself before use.
package com.bumptech.glide.load.engine;

public interface Initializable {
    void initialize();
}
