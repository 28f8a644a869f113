/*
 * Ties one key to its DiskCache's temporary path. The caller does the writing and committing,
 * while abort discards the temporary file.
 */
package diskcache;

import java.io.File;
import java.io.IOException;

/**
 * One edit of a DiskCache entry: the caller writes getFile(), then commits or aborts.
 */
public final class DiskCacheEditor {
    public final DiskCache owner;
    public final String key;
    public boolean committed;

    public DiskCacheEditor(DiskCache owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public File getFile() {
        // Each call builds a new File for the same <key>.tmp path in the owner's folder.
        return new File(owner.directory, key + ".tmp");
    }

    public void abort() throws IOException {
        DiskCache.completeEdit(owner, this, false);
    }
}
