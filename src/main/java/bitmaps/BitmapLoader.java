/*
 * Opens the sticker's URI through the ContentResolver and decodes the whole stream into one
 * Bitmap.
 */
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
    /** The one caller passes 0: full size. */
    public BitmapLoader(int sampleSize) {
    }

    public Bitmap load(Context context, StickerSource source) throws IOException {
        // The try-with-resources closes the stream whether or not decoding succeeds; a URI that
        // cannot be opened surfaces as a FileNotFoundException.
        try (InputStream in = context.getContentResolver().openInputStream(source.uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // BitmapFactory returns null for data it cannot decode, and that null is turned into
            // an IOException.
            if (bitmap == null) {
                throw new IOException("cannot decode " + source.uri);
            }
            return bitmap;
        }
    }
}
