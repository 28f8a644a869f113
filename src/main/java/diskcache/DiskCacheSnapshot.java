/*
 * Wraps the files of one cache entry; DiskCache.get always gives exactly one.
 */
package diskcache;

import java.io.File;

/**
 * A committed DiskCache entry: its file.
 */
public final class DiskCacheSnapshot {
    public final File[] files;

    public DiskCacheSnapshot(File[] files) {
        this.files = files;
    }
}
