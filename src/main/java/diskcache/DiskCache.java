package diskcache;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/**
 * A disk cache in one folder: each entry is the file named by its key. An edit writes
 * <key>.tmp, which a successful completeEdit renames to <key>.
 */
public final class DiskCache {
    public final File directory;
    /** Keys with an edit in progress; edit() hands out one editor per key at a time. */
    public final HashSet<String> editing = new HashSet<>();

    public DiskCache(File directory) {
        this.directory = directory;
    }

    public static DiskCache open(File directory) {
        directory.mkdirs();
        return new DiskCache(directory);
    }

    public synchronized DiskCacheEditor edit(String key) {
        return editing.add(key) ? new DiskCacheEditor(this, key) : null;
    }

    public synchronized DiskCacheSnapshot get(String key) {
        File file = new File(directory, key);
        return file.isFile() ? new DiskCacheSnapshot(new File[]{file}) : null;
    }

    public static void completeEdit(DiskCache cache, DiskCacheEditor editor, boolean success) throws IOException {
        synchronized (cache) {
            cache.editing.remove(editor.key);
            File file = editor.getFile();
            if (success && !file.renameTo(new File(cache.directory, editor.key))) {
                throw new IOException("cannot commit " + editor.key);
            }
            file.delete();
        }
    }
}
