package bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import sources.StickerSource;

/**
 * Decodes a sticker's image (the first frame of an animated one) into a Bitmap.
 */
public final class BitmapLoader {
    /** BitmapFactory's inSampleSize: 0 or 1 decodes at full size. */
    public final int sampleSize;

    public BitmapLoader(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public Bitmap load(Context context, StickerSource source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(source.uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source.uri);
            }
            return bitmap;
        }
    }
}
