// Stand-in for Glide's ArrayPool: nothing is pooled.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface ArrayPool {
}
