/*
 * Holds the content URI a sticker image is read from and has no behaviour of its own.
 */
package sources;

import android.net.Uri;

/**
 * Where a sticker's image is read from: its content URI.
 */
public final class StickerSource {
    public final Uri uri;

    public StickerSource(Uri uri) {
        this.uri = uri;
    }
}
