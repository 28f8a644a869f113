/*
 * Plays an animated WebP file as a FrameSource through Glide's WebpDecoder, reading the whole file
 * into memory and drawing bitmaps from Glide's shared pools. The constructor builds the decoder
 * once. The other methods forward to it, with getCurrentFrame and getCurrentFrameDelay calling the
 * decoder's next-frame and next-delay methods, so the frame position is held only by the decoder.
 */
package app.stickers;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import streams.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class WebpFrameSource implements FrameSource {
    public final WebpDecoder decoder;

    public WebpFrameSource(Context context, File file) {
        GifBitmapProvider gifBitmapProvider = new GifBitmapProvider(Glide.get(context).getBitmapPool(), Glide.get(context).getArrayPool());
        FileInputStream fileInputStream = null;
        // Stays null when the file can't be opened or read
        WebpDecoder webpDecoder = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] bytes = StreamUtils.readBytes(fileInputStream);
            if (bytes != null) {
                // One byte array backs both the parsed WebpImage and the wrapped buffer. Sample
                // size 1 decodes at full size, and NONE keeps no decoded frames cached.
                webpDecoder = new WebpDecoder(gifBitmapProvider, WebpImage.create(bytes), ByteBuffer.wrap(bytes), 1, WebpFrameCacheStrategy.NONE);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.decoder = webpDecoder;
    }

    /**
     * Each method calls decoder directly, so each depends on a construction that opened and read
     * the file.
     */
    @Override
    public final void advance() {
        this.decoder.advance();
    }

    public final void clear() {
        this.decoder.clear();
    }

    @Override
    public final int getCurrentFrameIndex() {
        return this.decoder.getCurrentFrameIndex();
    }

    @Override
    public final int getFrameCount() {
        return this.decoder.getFrameCount();
    }

    @Override
    public final int getCurrentFrameDelay() {
        return this.decoder.getNextDelay();
    }

    @Override
    public final Bitmap getCurrentFrame() {
        return this.decoder.getNextFrame();
    }

    @Override
    public final void reset() {
        this.decoder.resetFrameIndex();
    }
}
