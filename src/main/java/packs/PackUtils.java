/*
 * Builds content URIs in the layout that StickerContentProvider serves, and asks WhatsApp's
 * sticker_whitelist_check provider whether a pack has been added. getWhatsAppState uses the
 * presence of that provider to tell a sticker-capable install from an older one.
 */
package packs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.renrevan.love.BuildConfig;

import java.util.List;

/** URIs of the app's own sticker provider, and what WhatsApp's whitelist provider says about a pack. */
public final class PackUtils {

    public static Uri getStickerUri(String packId, String stickerId) {
        return new Uri.Builder().scheme("content").authority(BuildConfig.CONTENT_PROVIDER_AUTHORITY)
                .appendPath("stickers_asset").appendPath(packId).appendPath(stickerId).build();
    }

    public static Uri getTrayImageUri(String packId, String version) {
        // The provider maps the file name "icon" to the pack's tray image; the version query
        // parameter makes the URI differ whenever the version differs.
        return getStickerUri(packId, "icon").buildUpon().appendQueryParameter("version", version).build();
    }

    /** Whether the WhatsApp of that package lists the pack of this app's provider as added. */
    public static boolean isPackAdded(Context context, String identifier, String whatsappPackage) {
        return isWhitelisted(context, whatsappPackage, BuildConfig.CONTENT_PROVIDER_AUTHORITY, identifier);
    }

    /** Whether the pack the sticker URIs belong to is added to WhatsApp or WhatsApp Business. */
    public static boolean isInstalled(Context context, List<Uri> stickerUris, String authority) {
        if (stickerUris.isEmpty()) return false;
        String identifier = stickerUris.get(0).getPathSegments().get(1);
        // The Business app, com.whatsapp.w4b, is asked only when the regular app does not report
        // the pack.
        return isWhitelisted(context, "com.whatsapp", authority, identifier) || isWhitelisted(context, "com.whatsapp.w4b", authority, identifier);
    }

    static boolean isWhitelisted(Context context, String whatsappPackage, String authority, String identifier) {
        Uri uri = new Uri.Builder().scheme("content").authority(whatsappPackage + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted").appendQueryParameter("authority", authority)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor (no such provider) or an empty one gives false, and a cursor without a
            // result column throws an IllegalArgumentException. The try-with-resources skips
            // closing a null cursor.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }

    /** 0: a WhatsApp that takes sticker packs is installed, 1: only one too old for them, 2: none. */
    public static int getWhatsAppState(Context context) {
        // Starts at 2, meaning none installed; an installed package lowers the state.
        int state = 2;
        PackageManager pm = context.getPackageManager();
        for (String name : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            try {
                pm.getPackageInfo(name, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            // Returning at once lets a sticker-capable package win over a 1 found for the other
            // package.
            if (pm.resolveContentProvider(name + ".provider.sticker_whitelist_check", 0) != null) return 0;
            // For example, if only an old regular app is installed, it sets 1, the missing w4b is
            // skipped, and the method returns 1.
            state = 1;
        }
        return state;
    }
}
