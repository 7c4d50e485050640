// Stand-in for Glide's GlideBuilder (see Glide.java): the options a module may set; the stand-in has none.
package com.bumptech.glide;

public final class GlideBuilder {
}
