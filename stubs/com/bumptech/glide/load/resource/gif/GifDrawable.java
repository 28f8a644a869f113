// Stand-in for Glide's GifDrawable: shows a GIF's first frame (not animated) and knows its frame count.
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    private final int frameCount;

    public GifDrawable(Resources res, Bitmap firstFrame, int frameCount) {
        super(res, firstFrame);
        this.frameCount = frameCount;
    }

    public int getFrameCount() {
        return frameCount;
    }
}
