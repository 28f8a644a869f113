package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** An image decoded from a drawable resource: a GIF's frames through StandardGifDecoder, or one still frame. */
public final class AnimatedImage {
    /** Null for a still image. */
    public final StandardGifDecoder decoder;
    public final Bitmap still;

    public AnimatedImage(StandardGifDecoder decoder, Bitmap still) {
        this.decoder = decoder;
        this.still = still;
    }

    /** Null when the resource cannot be read or decoded. */
    public static AnimatedImage decode(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            byte[] data = in.readAllBytes();
            StandardGifDecoder decoder = null;
            if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(context).getBitmapPool(), Glide.get(context).getArrayPool()));
                decoder.read(new ByteArrayInputStream(data), data.length);
                if (decoder.getFrameCount() == 0) decoder = null;
            }
            AnimatedImage image = new AnimatedImage(decoder, decoder == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null);
            return image.getFrame(0) == null ? null : image;
        } catch (Exception e) {
            return null;
        }
    }

    public int getFrameCount() {
        return decoder == null ? 1 : decoder.getFrameCount();
    }

    /** Frame index (from 0) as a bitmap. */
    public Bitmap getFrame(int index) {
        if (decoder == null) return still;
        decoder.resetFrameIndex();
        for (int i = 0; i <= index; i++) decoder.advance();
        return decoder.getNextFrame();
    }

    public int getWidth() {
        return getFrame(0).getWidth();
    }

    public int getHeight() {
        return getFrame(0).getHeight();
    }
}
