// Stand-in for Glide's entry point: one instance per process holding its (unused) pools.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class Glide {
    private static Glide glide;
    private final BitmapPool bitmapPool = new BitmapPool() {};
    private final ArrayPool arrayPool = new ArrayPool() {};

    public static synchronized Glide get(Context context) {
        if (glide == null) glide = new Glide();
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    public ArrayPool getArrayPool() {
        return arrayPool;
    }
}
