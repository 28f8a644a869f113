/*
 * Built from a folder on disk. The constructor lists the sticker files and reads the optional
 * stickers.info, which supplies the name, author and id. Whether the pack is animated is worked
 * out on the first request and then cached. Identifiers and provider Uris all derive from the
 * folder name, so renaming the folder changes them.
 */
package app.stickers;

import android.content.Context;
import android.net.Uri;

import com.renrevan.love.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import sticker.ImageConverter;
import streams.StreamUtils;

/** A user pack: a folder (files/Stickers/<index> for the app's own) of images and a stickers.info JSON with title and author. */
public final class StickerPack {
    public final File folder;
    public File[] files;
    public String name;
    public String author;
    private String externalId;
    public boolean added;
    private Boolean animated;

    public StickerPack(File folder) {
        this.folder = folder;
        // listFiles returns null when the folder is not a directory, and getCount then gives 0.
        this.files = folder.listFiles(file -> file.isFile() && !file.getName().equals("stickers.info"));
        // Sorted oldest first by modification time, the order both the editor and the provider
        // Uris follow.
        if (files != null) Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        try (FileInputStream in = new FileInputStream(new File(folder, "stickers.info"))) {
            JSONObject info = new JSONObject(new String(StreamUtils.readBytes(in), "UTF-8"));
            // Falling back to null leaves any missing key null instead of an empty string.
            name = info.optString("title", null);
            author = info.optString("author", null);
            externalId = info.optString("id", null);
        } catch (IOException | JSONException e) {
            // no info: the pack has the default name and no author
        }
    }

    public static File findPackDir(Context context, String identifier) {
        File dir = new File(new File(context.getFilesDir(), "Stickers"), identifier);
        return dir.isDirectory() ? dir : null;
    }

    public int getCount() {
        return files == null ? 0 : files.length;
    }

    /** The id the provider serves the pack under: its folder's name. */
    public String getIdentifier(Context context) {
        return folder.getName();
    }

    public String getName(Context context) {
        return name == null || name.isEmpty() ? context.getString(R.string.sticker_pack_name, folder.getName()) : name;
    }

    public String getExternalId() {
        return externalId;
    }

    /** True when every sticker is animated. */
    public boolean isAnimated(Context context) {
        // Computed only once, so later changes to files do not reset it. The loop stops at the
        // first static file, and an empty pack counts as animated.
        if (animated == null) {
            animated = true;
            for (int i = 0; i < getCount() && animated; i++) animated = ImageConverter.isAnimated(context, files[i]);
        }
        return animated;
    }

    /** Kept in the app's own files folder. */
    public boolean isDownloaded(Context context) {
        // A plain path-prefix test against getFilesDir().
        return folder.getAbsolutePath().startsWith(context.getFilesDir().getAbsolutePath());
    }

    public boolean isValid(Context context) {
        return folder.isDirectory() && getCount() > 0;
    }

    public ArrayList<Uri> getStickerUris(Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            // One Uri per file, in the order of files, built from the folder name and the file
            // name.
            uris.add(Uri.parse("content://com.renrevan.lovestickerswautils.provider/stickers_asset/" + getIdentifier(context) + "/" + files[i].getName()));
        }
        return uris;
    }
}
