/*
 * Provides byte-copy helpers built on one buffered loop, plus zip extraction and recursive delete.
 * copy and readBytes close nothing; unzip closes its zip stream and with it the given stream.
 */
package streams;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Stream and file helpers. */
public final class StreamUtils {

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 at the end of the stream; neither stream is
        // closed here, so callers own both.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** The stream's remaining bytes, or null when it cannot be read. */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } catch (IOException e) {
            // On a read failure, the bytes read so far are dropped and null is returned.
            return null;
        }
        return out.toByteArray();
    }

    /** Writes the zip archive's files into dir. */
    public static void unzip(File dir, InputStream in) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The zip stream yields only the current entry's bytes, so copy stops at each
                    // entry's end; an existing file with the same name is overwritten.
                    copy(zip, out);
                }
            }
        }
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        // Children go first because a folder with contents cannot be deleted. A plain file has no
        // listing and is simply deleted, and failed deletes are ignored.
        if (children != null) for (File child : children) deleteRecursively(child);
        file.delete();
    }
}
