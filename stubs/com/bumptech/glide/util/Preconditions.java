// Stand-in for Glide's Preconditions.
package com.bumptech.glide.util;

import java.util.Objects;

public final class Preconditions {
    public static <T> T checkNotNull(T arg) {
        return Objects.requireNonNull(arg, "Argument must not be null");
    }
}
