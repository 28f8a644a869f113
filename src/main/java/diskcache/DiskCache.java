/*
 * Keeps cache entries as plain files in one folder. Readers only ever see committed names, because
 * writers work on the .tmp file and completeEdit moves it into place.
 */
package diskcache;

import java.io.File;
import java.io.IOException;

/**
 * A disk cache in one folder: each entry is the file named by its key. An edit writes
 * <key>.tmp, which a successful completeEdit renames to <key>.
 */
public final class DiskCache {
    public final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    public DiskCacheEditor edit(String key) {
        return new DiskCacheEditor(this, key);
    }

    public DiskCacheSnapshot get(String key) {
        File file = new File(directory, key);
        // A key that has only a pending .tmp file, or that names a folder, reads as absent.
        return file.isFile() ? new DiskCacheSnapshot(new File[]{file}) : null;
    }

    public static void completeEdit(DiskCache cache, DiskCacheEditor editor, boolean success) throws IOException {
        File file = editor.getFile();
        // If the rename fails, the throw comes before the delete, so the .tmp file stays on disk.
        if (success && !file.renameTo(new File(cache.directory, editor.key))) {
            throw new IOException("cannot commit " + editor.key);
        }
        // After a successful rename the .tmp path no longer exists, so this matters only on abort,
        // where it removes the partial write.
        file.delete();
    }
}
