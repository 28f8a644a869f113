// Stand-in for Glide's BitmapPool: nothing is pooled, bitmaps are created as needed.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface BitmapPool {
}
