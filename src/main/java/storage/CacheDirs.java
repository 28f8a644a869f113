/*
 * Returns cache/stickers, running mkdirs on every call so the folder exists before callers write
 * into it.
 */
package storage;

import android.content.Context;

import java.io.File;

/** The folder the sticker previews are cached in. */
public final class CacheDirs {
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "stickers");
        dir.mkdirs();
        return dir;
    }
}
