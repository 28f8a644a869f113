// Stand-in for Glide's WebpDrawable: an animated WebP's first frame (not animated) and its frame count, as GifDrawable holds a GIF's.
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class WebpDrawable extends GifDrawable {
    public WebpDrawable(Resources res, Bitmap firstFrame, int frameCount) {
        super(res, firstFrame, frameCount);
    }
}
