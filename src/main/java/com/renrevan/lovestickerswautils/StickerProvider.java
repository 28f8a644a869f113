/*
 * Serves sticker packs to other apps as a read-only content provider. query returns a pack's
 * metadata row, the sticker list of a pack, and the display name and size of a shared archive.
 * openFile streams the pack icon, individual sticker images and the archive. Sticker files are
 * published under random UUID names kept in stickerIds, which the stickers query fills and
 * openFile searches to find the local file. This means a sticker image only resolves after its
 * name has been handed out by a stickers query in the same process. Icons and stickers are
 * converted on demand into the cache directory and reused from there. Many failures fall back to a
 * placeholder PNG or a bundled static WebP copied into the cache.
 */
package com.renrevan.lovestickerswautils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import sticker.ImageConverter;
import app.stickers.StickerPack;

import com.renrevan.imageio.IOUtils;
import com.renrevan.love.R;
import com.bumptech.glide.util.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import streams.StreamUtils;

public class StickerProvider extends ContentProvider {

    private static final int METADATA_CODE = 1;
    private static final int STICKERS_CODE = 2;
    private static final int STICKERS_ASSET_ICON_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;
    private static final int SHARE_PACK_CODE = 5;

    /**
     * A path whose last segment is literally icon maps to the icon code, because UriMatcher
     * prefers an exact segment over *. Any other last segment is treated as a sticker name.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * query adds the metadata row values in exactly this column order.
     */
    public static final String[] PACK_COLUMNS = new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "image_data_version", "animated_sticker_pack"};
    public static final String[] STICKER_COLUMNS = new String[]{"sticker_file_name", "sticker_emoji"};
    public static final String[] FILE_COLUMNS = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /**
     * Maps a sticker's local file name to the UUID handed out for it. It is keyed by the file name
     * alone, and entries are added but never removed.
     */
    public final ConcurrentHashMap stickerIds = new ConcurrentHashMap<String, String>();
    /**
     * Maps a pack id to its animated flag and is filled by query, or by a sticker asset request
     * for a pack not queried since the process started.
     */
    public final ConcurrentHashMap animatedPacks = new ConcurrentHashMap<String, Boolean>();

    static {
        URI_MATCHER.addURI("com.renrevan.lovestickerswautils.provider", "metadata/*", METADATA_CODE);
        URI_MATCHER.addURI("com.renrevan.lovestickerswautils.provider", "stickers/*", STICKERS_CODE);
        URI_MATCHER.addURI("com.renrevan.lovestickerswautils.provider", "stickers_asset/*/icon", STICKERS_ASSET_ICON_CODE);
        URI_MATCHER.addURI("com.renrevan.lovestickerswautils.provider", "stickers_asset/*/*", STICKERS_ASSET_CODE);
        URI_MATCHER.addURI("com.renrevan.lovestickerswautils.provider", "share_pack", SHARE_PACK_CODE);
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    /**
     * Turns a ContentResolver mode string into ParcelFileDescriptor flags. For example, "wa"
     * becomes write-only, create and append. An unknown string throws. openFile rejects everything
     * except "r" before it calls this.
     */
    public static int toModeFlags(String mode) {
        if ("r".equals(mode)) {
            return ParcelFileDescriptor.MODE_READ_ONLY;
        } else if ("w".equals(mode) || "wt".equals(mode)) {
            return ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if ("wa".equals(mode)) {
            return ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_APPEND;
        } else if ("rw".equals(mode)) {
            return ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE;
        } else if ("rwt".equals(mode)) {
            return ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
    }

    /**
     * Builds a 96x96 PNG from the placeholder drawable on the first call and returns the cached
     * file on later calls, because existence is the only check. Returns null when there is no
     * context.
     */
    public final File getPlaceholderFile() {
        final Context context = getContext();
        if (context == null) {
            return null;
        }

        File cachedFileEmpty = new File(context.getCacheDir(), "icon_invalid.png");
        if (cachedFileEmpty.exists())
            return cachedFileEmpty;

        final Bitmap bitmapEmpty = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sticker_placeholder),
                96, 96, true);
        FileOutputStream f = null;
        try {
            f = new FileOutputStream(cachedFileEmpty);
            bitmapEmpty.compress(Bitmap.CompressFormat.PNG, 100, f);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        bitmapEmpty.recycle();
        StreamUtils.closeQuietly(f);

        return cachedFileEmpty;
    }

    /**
     * Copies the bundled static WebP asset, either the animated or the plain variant, into the
     * cache under an underscore-prefixed name. The copy is reused once it exists. Returns null
     * when there is no context or the copy fails.
     */
    public final File getStaticFile(boolean animated) {

        final Context context = getContext();
        if (context == null) {
            return null;
        }

        File cachedFileEmpty = new File(context.getCacheDir(), "_" + (animated ? "anstatic2.webp" : "static.webp"));
        if (cachedFileEmpty.exists())
            return cachedFileEmpty;


        InputStream inputStream = null;
        FileOutputStream f = null;
        try {
            inputStream = context.getAssets().open(animated ? "anstatic2.webp" : "static.webp");

            f = new FileOutputStream(cachedFileEmpty);
            StreamUtils.copy(inputStream, f);

            return cachedFileEmpty;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(f);
        }

        return null;
    }

    @Override
    public final String getType(Uri uri) {
        final int code = URI_MATCHER.match(uri);
        if (code == METADATA_CODE) {
            return "vnd.android.cursor.dir/vnd.com.renrevan.lovestickerswautils.provider.sticker.packs";
        } else if (code == STICKERS_CODE) {
            return "vnd.android.cursor.dir/vnd.com.renrevan.lovestickerswautils.provider.sticker.items";
        } else if (code == STICKERS_ASSET_ICON_CODE) {
            return "image/png";
        } else if (code == STICKERS_ASSET_CODE) {
            return "image/webp";
        } else if (code == SHARE_PACK_CODE) {
            return "application/vnd.com.renrevan.packs-archive";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) {

        // Every non-"r" mode is refused, so callers can only read.
        if (!"r".equals(mode)) {
            throw new SecurityException("Only read access is supported: " + mode);
        }

        final Context context = getContext();
        if (context == null) {
            return null;
        }

        final int code = URI_MATCHER.match(uri);
        if (code == STICKERS_ASSET_ICON_CODE) {

            // For stickers_asset/abc/icon the segments are [stickers_asset, abc, icon], so size
            // minus 2 selects the pack id abc.
            final List<String> paths = uri.getPathSegments();
            if (paths.size() < 2) {
                try {
                    return ParcelFileDescriptor.open(getPlaceholderFile(), toModeFlags(mode));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            final String packId = paths.get(paths.size() - 2);

            StickerPack sp = null;
            final File f = StickerPack.findPackDir(context, packId);
            if (f != null) {
                sp = new StickerPack(f);
            }
            // A missing pack folder, or one with no files, serves the placeholder icon instead.
            if (sp == null || sp.files == null || sp.files.length == 0) {
                try {
                    return ParcelFileDescriptor.open(getPlaceholderFile(), toModeFlags(mode));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            final File firstFile = sp.files[0];

            // The cache name joins the pack id with the first sticker's file name. If the first
            // sticker changes, a new icon is generated under a new name.
            File cachedFile = new File(getContext().getCacheDir(), "icon" + packId + "_" + firstFile.getName() + ".png");
            if (!cachedFile.exists()) {


                Bitmap bitmap = BitmapFactory.decodeFile(firstFile.getAbsolutePath());
                if (bitmap == null) {
                    try {
                        return ParcelFileDescriptor.open(getPlaceholderFile(), toModeFlags(mode));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // The icon is scaled to exactly 96x96, so non-square stickers are stretched.
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, 96, 96, true);

                // White top-left pixel: redraw onto a fresh ARGB bitmap and process that copy
                if (bitmapScaled.getPixel(0, 0) == Color.WHITE) {
                    // createBitmap returns a mutable ARGB_8888 bitmap, so the copy has an alpha
                    // channel and can be modified in place, unlike a scaled bitmap whose config
                    // follows the decoded source.
                    Bitmap bitmapCopy = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                    new Canvas(bitmapCopy)
                            .drawBitmap(bitmapScaled, new Rect(0, 0, 96, 96), new Rect(0, 0, 96, 96), new Paint());
                    IOUtils.dojob3(bitmapCopy);
                    bitmapScaled = bitmapCopy;
                }

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(cachedFile);
                    bitmapScaled.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

                bitmapScaled.recycle();

                StreamUtils.closeQuietly(out);
            }
            try {
                return ParcelFileDescriptor.open(cachedFile, toModeFlags(mode));
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            }


            return null;
        } else if (code == STICKERS_ASSET_CODE) {

            // For stickers_asset/abc/<uuid>, the last segment is the published UUID and the one
            // before it is the pack id.
            final List<String> paths = uri.getPathSegments();
            if (paths.size() < 2) {
                try {
                    return ParcelFileDescriptor.open(getStaticFile(false), toModeFlags(mode));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            final String imageName = uri.getLastPathSegment();
            final String packId = paths.get(paths.size() - 2);

            String stickerLocalName = null;
            // Linear reverse lookup from UUID to local file name. A UUID that was never handed
            // out, such as the padding name invalid, leaves stickerLocalName null and leads to the
            // static fallback.
            Iterator it = stickerIds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if (pair.getValue().equals(imageName)) {
                    stickerLocalName = (String) pair.getKey();
                    break;
                }
            }

            // A pack not queried since the process started takes its flag from its folder.
            if (!animatedPacks.containsKey(packId)) {
                final File dir = StickerPack.findPackDir(context, packId);
                animatedPacks.put(packId, dir != null && new StickerPack(dir).isAnimated(context));
            }
            // The key is always present here: either query stored it or the block above just did.
            final boolean isanimatedPack = Preconditions.checkNotNull((Boolean) animatedPacks.get(packId)).booleanValue();

            if (stickerLocalName == null) {

                try {
                    return ParcelFileDescriptor.open(getStaticFile(isanimatedPack), toModeFlags(mode));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }

            // The cache name includes the pack, the local file name and an _animated suffix, so
            // the animated and static conversions of one file never share a cache entry.
            File cachedFile = new File(context.getCacheDir(), packId + "_" + stickerLocalName + (isanimatedPack ? "_animated" : "") + ".webp");
            // Size caps are 500 KiB for animated and 100 KiB for static stickers. A cached
            // 150000-byte static file exceeds 102400 and is regenerated from the source.
            long maxSize = (isanimatedPack ? 512000 : 102400);
            if (!cachedFile.exists() || cachedFile.length() > maxSize) {

                File packDirectory = StickerPack.findPackDir(context, packId);
                if (packDirectory == null) {

                    try {
                        return ParcelFileDescriptor.open(getStaticFile(isanimatedPack), toModeFlags(mode));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                File stickerFile = new File(packDirectory, stickerLocalName);
                if (!stickerFile.exists()) {
                    try {
                        return ParcelFileDescriptor.open(getStaticFile(isanimatedPack), toModeFlags(mode));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Animated packs go through ImageConverter.convert. A false result deletes any
                // partial output and serves the static asset. Static packs are written with
                // writeStatic.
                if (isanimatedPack) {
                    try {
                        if (!ImageConverter.convert(context, stickerFile, cachedFile)) {
                            cachedFile.delete();
                            return ParcelFileDescriptor.open(getStaticFile(isanimatedPack), toModeFlags(mode));
                        }
                    } catch (IOException e) {
                        try {
                            return ParcelFileDescriptor.open(getStaticFile(isanimatedPack), toModeFlags(mode));
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    try {
                        ImageConverter.writeStatic(stickerFile, cachedFile);
                    } catch (final FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                stickerFile.toString();
            }
            // If conversion left no file or one over the cap, the bundled static asset is copied
            // into this cache entry. The next request then finds a file within the limit and skips
            // conversion.
            if (!cachedFile.exists() || cachedFile.length() > maxSize) {

                InputStream inputStream = null;
                FileOutputStream f = null;
                try {
                    inputStream = context.getAssets().open(isanimatedPack ? "anstatic2.webp" : "static.webp");


                    f = new FileOutputStream(cachedFile);
                    StreamUtils.copy(inputStream, f);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.closeQuietly(inputStream);
                    StreamUtils.closeQuietly(f);
                }

            }
            cachedFile.exists();
            cachedFile.length();
            try {
                return ParcelFileDescriptor.open(cachedFile, toModeFlags(mode));
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            }


            return null;
        } else if (code == SHARE_PACK_CODE) {
            // The archive is a fixed file in the app's private files directory, served as it
            // stands with nothing written here.
            final File zipPack = new File(context.getFilesDir(), "stickers.zip");
            try {
                return ParcelFileDescriptor.open(zipPack, toModeFlags(mode));
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int code = URI_MATCHER.match(uri);

        if (code == METADATA_CODE) {

            // The last path segment is the pack id used to find the folder.
            final String packId = uri.getLastPathSegment();
            final Context context = getContext();
            if (context != null) {
                StickerPack sp = null;
                final File f = StickerPack.findPackDir(context, packId);
                if (f != null && f.exists()) {
                    sp = new StickerPack(f);
                    // The animated flag is recorded here, so later sticker asset requests can read
                    // it without scanning the folder again.
                    animatedPacks.put(sp.getIdentifier(context), sp.isAnimated(context));

                    final MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
                    final MatrixCursor.RowBuilder row = cursor.newRow();
                    row.add(packId);
                    // An empty name falls back to Stickers and an empty author falls back to You.
                    row.add(TextUtils.isEmpty(sp.name) ? "Stickers" : sp.name);
                    row.add(TextUtils.isEmpty(sp.author) ? "You" : sp.author);
                    row.add("icon");
                    row.add("https://play.google.com/store/apps/details?id=com.renrevan.love");
                    // The image data version is the larger of the folder's modification time and a
                    // stored value in the versions preferences, keyed by the folder's absolute
                    // path. For example, with a modification time of 1000 and a stored 1500, the
                    // column is "1500". Raising either value raises the version.
                    row.add(Long.toString(Math.max(f.lastModified(),
                            context.getSharedPreferences("versions", Context.MODE_PRIVATE).getLong(f.getAbsolutePath(), 0L))));
                    // Writes 1 for animated and 0 otherwise.
                    row.add(sp.isAnimated(context) ? 1 : 0);
                    return cursor;
                }

            }

            return null;
        } else if (code == STICKERS_CODE) {

            final String packId = uri.getLastPathSegment();
            final Context context = getContext();
            if (context != null) {
                StickerPack sp = null;
                final MatrixCursor result = new MatrixCursor(STICKER_COLUMNS);
                final File f = StickerPack.findPackDir(context, packId);
                if (f != null) {
                    sp = new StickerPack(f);
                }
                if (sp != null) {

                    animatedPacks.put(sp.getIdentifier(context), sp.isAnimated(context));
                    int k = 0;
                    if (sp.files != null) {
                        for (final File file : sp.files) {
                            final MatrixCursor.RowBuilder row = result.newRow();
                            String value = file.getName();
                            // Existing UUIDs are reused, so repeated queries return the same names
                            // for the same files.
                            String newValue = (String) stickerIds.get(value);
                            if (newValue == null) {
                                String uid = UUID.randomUUID().toString();
                                stickerIds.put(value, uid);
                                newValue = uid;
                            }
                            row.add(newValue);
                            k += 1;
                            // At most 30 rows are listed, even if the folder holds more files.
                            if (k >= 30) {
                                break;
                            }
                        }
                    }

                    // Pad the list to at least three rows
                    for (; k < 3; k++) {
                        MatrixCursor.RowBuilder row = result.newRow();
                        row.add("invalid");
                    }

                    return result;

                }
            }

            return null;
        } else if (code == STICKERS_ASSET_ICON_CODE) {
            // The icon route has no cursor data and returns null. The sticker asset route has no
            // branch and falls to the exception below.
            return null;

        } else if (code == SHARE_PACK_CODE) {
            // The display name is the name query parameter, or the sticker_pack string when it is
            // empty, with .zip appended. The size comes from File.length, which is 0 when the
            // archive does not exist.
            final String name = uri.getQueryParameter("name");

            final Context context = getContext();
            if (context != null) {
                final MatrixCursor cursor = new MatrixCursor(FILE_COLUMNS);
                final File archive = new File(context.getFilesDir(), "stickers.zip");

                final MatrixCursor.RowBuilder row = cursor.newRow();
                row.add((TextUtils.isEmpty(name) ? getContext().getString(R.string.sticker_pack) : name) + ".zip");
                row.add(archive.length());

                return cursor;
            }

            return null;
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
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
