// Stand-in for Glide's WebpDecoder: every frame and delay of an animated WebP; each frame decoded by BitmapFactory, composed at its offset.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.nio.ByteBuffer;

public class WebpDecoder extends StandardGifDecoder {
    private final WebpImage image;

    /**
     * rawData, sampleSize and cacheStrategy are ignored, so frames always come at full size; the
     * library's WebP decoder downsamples by sampleSize.
     */
    public WebpDecoder(GifBitmapProvider provider, WebpImage image, ByteBuffer rawData, int sampleSize, WebpFrameCacheStrategy cacheStrategy) {
        super(provider);
        this.image = image;
        width = image.width;
        height = image.height;
        frames.addAll(image.frames);
    }

    @Override
    protected int[] pixels(int i) {
        byte[] file = image.files.get(i);
        int[] f = frames.get(i), px = new int[f[2] * f[3]];
        Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
        if (bitmap == null) return null;
        bitmap.getPixels(px, 0, f[2], 0, 0, f[2], f[3]);
        bitmap.recycle();
        return px;
    }
}
