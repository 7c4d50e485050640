// Stand-in for Glide's Options (see Glide.java): a request's decode options; the stand-in sets none.
package com.bumptech.glide.load;

public final class Options {
}
