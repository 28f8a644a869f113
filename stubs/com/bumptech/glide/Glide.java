// Stand-in for Glide's entry point: one instance per process holding its (unused) pools.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class Glide {
    private static final Glide glide = new Glide();
    private final BitmapPool bitmapPool = new BitmapPool() {};
    private final ArrayPool arrayPool = new ArrayPool() {};

    public static Glide get(Context context) {
        return glide;
    }

    public static RequestManager with(Context context) {
        // A new manager is made on each call here and is tied to no lifecycle, unlike Glide.
        return new RequestManager(context);
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    public ArrayPool getArrayPool() {
        return arrayPool;
    }
}
