// Stand-in for Glide's Registry (see Glide.java): the components a module may add; the stand-in
// decodes by itself and takes none.
package com.bumptech.glide;

public class Registry {
}
