// Stand-in for Glide's Preconditions (see Glide.java): the null check the project's resources make.
package com.bumptech.glide.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T arg) {
        if (arg == null) throw new NullPointerException("Argument must not be null");
        return arg;
    }
}
