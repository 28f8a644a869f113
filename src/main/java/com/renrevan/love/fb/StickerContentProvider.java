/*
 * Serves sticker packs from the app's assets to other apps. query answers pack metadata and
 * sticker lists from contents.json, which getPacks parses once and keeps in packs. openAssetFile
 * streams the image files themselves, and getType names the result type for each URI. The insert,
 * update and delete calls change nothing.
 */
package com.renrevan.love.fb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.renrevan.love.BuildConfig;
import com.renrevan.lovestickerswautils.StickerProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * Read-only provider of the store's packs, described by assets/contents.json with their images in
 * assets/<pack id>/. Same URI scheme and columns as StickerProvider.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * The match codes are: 1 for all packs' metadata, 2 for one pack's metadata, 3 for one pack's
     * stickers and 4 for one asset file. For codes 2 and 3 the last path segment is the pack
     * identifier.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Stays null until the first getPacks call, then holds the parsed array for the provider's
     * lifetime.
     */
    public JSONArray packs;

    static {
        String authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY;
        URI_MATCHER.addURI(authority, "metadata", 1);
        URI_MATCHER.addURI(authority, "metadata/*", 2);
        URI_MATCHER.addURI(authority, "stickers/*", 3);
        URI_MATCHER.addURI(authority, "stickers_asset/*/*", 4);
    }

    @Override
    public final boolean onCreate() {
        // Nothing is read here; contents.json is parsed on the first query or file request.
        return true;
    }

    /** The packs of contents.json, read once. */
    public final synchronized JSONArray getPacks() throws IOException, JSONException {
        // Because the method is synchronized, concurrent callers cannot parse the file twice or
        // see a half-set field.
        if (packs == null) {
            try (InputStream in = getContext().getAssets().open("contents.json")) {
                // The \A delimiter makes next() return the whole stream as one token, so the
                // complete JSON text is parsed at once.
                packs = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("sticker_packs");
            }
        }
        return packs;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = URI_MATCHER.match(uri);
        // Code 4 names a file, which only openAssetFile serves, so query accepts only codes 1 to
        // 3.
        if (code < 1 || code > 3) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Sticker queries get the sticker columns, and both metadata codes get the pack columns.
        MatrixCursor cursor = new MatrixCursor(code == 3 ? StickerProvider.STICKER_COLUMNS : StickerProvider.PACK_COLUMNS);
        try {
            JSONArray all = getPacks();
            for (int i = 0; i < all.length(); i++) {
                JSONObject pack = all.getJSONObject(i);
                // Codes 2 and 3 skip every pack whose identifier differs from the URI's last
                // segment, so an unknown identifier yields an empty cursor.
                if (code != 1 && !pack.getString("identifier").equals(uri.getLastPathSegment())) {
                    continue;
                }
                if (code == 3) {
                    JSONArray stickers = pack.getJSONArray("stickers");
                    for (int j = 0; j < stickers.length(); j++) {
                        JSONObject sticker = stickers.getJSONObject(j);
                        // JSONArray.join keeps the quotes around string elements, so ["a","b"]
                        // becomes "a","b", and the replace turns that into a,b.
                        cursor.addRow(new Object[]{sticker.getString("image_file"), sticker.getJSONArray("emojis").join(",").replace("\"", "")});
                    }
                } else {
                    // The values are positional, so their order has to follow PACK_COLUMNS; the
                    // animated flag is sent as 1 or 0.
                    cursor.addRow(new Object[]{pack.getString("identifier"), pack.getString("name"), pack.getString("publisher"),
                            pack.getString("tray_image_file"), "https://play.google.com/store/apps/details?id=com.renrevan.love",
                            pack.getString("image_data_version"), pack.getBoolean("animated_sticker_pack") ? 1 : 0});
                }
            }
        } catch (IOException | JSONException e) {
            // Unreadable assets and malformed JSON both reach the caller as an unchecked
            // exception.
            throw new IllegalStateException("contents.json", e);
        }
        return cursor;
    }

    /** stickers_asset/<pack id>/<file>: the file assets/<pack id>/<file>, for reading only. */
    @Override
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (URI_MATCHER.match(uri) != 4) {
            throw new FileNotFoundException("Unknown URI " + uri);
        }
        // The segments are stickers_asset, the pack id and the file name, so index 2 is the file.
        List<String> paths = uri.getPathSegments();
        String file = paths.get(2);
        try {
            // "icon" (PackUtils.getTrayImageUri) stands for the pack's tray image.
            if (file.equals("icon")) {
                JSONArray all = getPacks();
                for (int i = 0; i < all.length(); i++) {
                    // If several packs share the identifier, the last one's tray image is used. If
                    // none matches, file stays "icon", openFd finds no such asset, and the caller
                    // gets a FileNotFoundException.
                    if (all.getJSONObject(i).getString("identifier").equals(paths.get(1))) {
                        file = all.getJSONObject(i).getString("tray_image_file");
                    }
                }
            }
            // AssetManager.openFd works only on assets stored uncompressed in the package.
            return getContext().getAssets().openFd(paths.get(1) + "/" + file);
        } catch (IOException | JSONException e) {
            // Every failure is reported as a FileNotFoundException, the only checked exception
            // this method may throw.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public final String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + ".metadata";
            case 2:
                return "vnd.android.cursor.item/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + ".metadata";
            case 3:
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + ".stickers";
            case 4:
                // The type depends only on the extension: a.webp gives image/webp, and anything
                // else, "icon" included, gives image/png.
                return uri.getLastPathSegment().endsWith(".webp") ? "image/webp" : "image/png";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The provider is read-only, so writes are accepted and ignored and report no rows and no
        // URI.
        return 0;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
