// Stand-in for Glide's GifBitmapProvider: gives decoders new bitmaps (no pooling).
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class GifBitmapProvider {
    public GifBitmapProvider(BitmapPool bitmapPool, ArrayPool arrayPool) {
    }

    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // A new bitmap on every call; Glide's provider takes one from the BitmapPool instead.
        return Bitmap.createBitmap(width, height, config);
    }
}
