// Stand-in for Glide's WebpDrawable: shows an animated WebP's first frame (not animated) and knows its frame count.
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class WebpDrawable extends BitmapDrawable {
    private final int frameCount;

    public WebpDrawable(Resources res, Bitmap firstFrame, int frameCount) {
        super(res, firstFrame);
        this.frameCount = frameCount;
    }

    public int getFrameCount() {
        return frameCount;
    }
}
