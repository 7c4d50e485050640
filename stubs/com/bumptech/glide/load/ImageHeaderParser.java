// Stand-in for Glide's ImageHeaderParser (see Glide.java): reads an image's type from its header;
// the stand-in lets the platform decoder do that.
package com.bumptech.glide.load;

public interface ImageHeaderParser {
}
