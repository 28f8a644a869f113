/*
 * Plays a GIF file as a FrameSource by reading the whole file into a Glide StandardGifDecoder
 * whose bitmaps come from Glide's shared bitmap and array pools. The constructor decodes once.
 * Every other method forwards to the decoder, with the interface's current-frame and delay calls
 * mapped onto the decoder's next-frame and next-delay calls, so the frame position lives only in
 * the decoder and moves only through advance and reset.
 */
package app.stickers;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class GifFrameSource implements FrameSource {
    public final StandardGifDecoder decoder;

    public GifFrameSource(Context context, File file) throws FileNotFoundException {
        StandardGifDecoder standardGifDecoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(context).getBitmapPool(), Glide.get(context).getArrayPool()));
        this.decoder = standardGifDecoder;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The file length is passed as the expected content size. The finally block closes the
            // stream whether or not reading succeeded.
            standardGifDecoder.read(fileInputStream, (int) file.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file is logged and rethrown, so no instance exists without a read source.
            throw e;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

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
