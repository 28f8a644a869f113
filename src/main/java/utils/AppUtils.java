/*
 * Collects the helpers the screens share: resource lookup by file name, analytics events, toasts,
 * sharing a drawable through the FileProvider, and storing and listing the user's pack folders.
 * Sharing runs getStickerUri, which copies the resource into cache/share and wraps it with
 * getFileUri, before onStickerClick sends it. loadPacks and savePacks share the newline-separated
 * "packs" preference.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrevan.love.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog.ConfirmDialog;
import app.emoji.DialogClickHandler;
import app.stickers.ListCallback;
import app.stickers.StickerPack;
import streams.StreamUtils;

/** Helpers shared by the screens; the emoji classes extend it. */
public class AppUtils {

    /** An emoji item is a still image unless a subclass says otherwise. */
    public boolean isAnimated() {
        return false;
    }

    /** The drawable named like the file, without its extension; 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        int dot = name.lastIndexOf('.');
        // The extension is cut at the last dot, so "heart.png" and "heart" both look up the
        // drawable heart; getIdentifier returns 0 when none exists.
        return context.getResources().getIdentifier(dot < 0 ? name : name.substring(0, dot), "drawable", context.getPackageName());
    }

    public static void logEvent(Context context, String event, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority must match a FileProvider the app declares, and the file must lie under a
        // path that provider exposes, or getUriForFile throws.
        return FileProvider.getUriForFile(context, "com.renrevan.love.fileprovider", file);
    }

    /** The cache folder shared images are written to. */
    public static String getOutputDir(Context context) {
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A shareable copy of the emoji's drawable, or null when it cannot be written. */
    public static Uri getStickerUri(Context context, String name, int index) {
        File file = new File(getOutputDir(context), name);
        // The copy goes to a file named name, replacing any earlier copy with that name; index is
        // a raw resource id.
        try (InputStream in = context.getResources().openRawResource(index); OutputStream out = new FileOutputStream(file)) {
            StreamUtils.copy(in, out);
        } catch (IOException e) {
            return null;
        }
        return getFileUri(context, file);
    }

    public static int getNextPackIndex(Context context) {
        // Only reads the index, which is 1 until something stores "pack_index".
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("pack_index", 1);
    }

    /** The user packs under files/Stickers, newest first; callback first gets the list savePacks kept. */
    public static List<StickerPack> loadPacks(Context context, ListCallback callback) {
        if (callback != null) {
            ArrayList<StickerPack> saved = new ArrayList<>();
            // Saved paths are one per line. Empty entries and folders that no longer exist are
            // skipped, and the callback gets this list before the folder scan starts.
            for (String path : context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("packs", "").split("\n")) {
                if (!path.isEmpty() && new File(path).isDirectory()) saved.add(new StickerPack(new File(path)));
            }
            callback.onResult(saved);
        }
        ArrayList<StickerPack> packs = new ArrayList<>();
        File[] dirs = new File(context.getFilesDir(), "Stickers").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                StickerPack pack = new StickerPack(dir);
                // Only folders that StickerPack.isValid accepts are listed, and a missing Stickers
                // folder gives an empty list.
                if (pack.isValid(context)) packs.add(pack);
            }
        }
        Collections.sort(packs, (a, b) -> {
            String x = a.folder.getName(), y = b.folder.getName();
            // Longer names sort first and equal lengths sort in reverse order, so numeric names
            // fall in descending number order: 9, 10 and 11 come out as 11, 10, 9.
            return x.length() != y.length() ? y.length() - x.length() : y.compareTo(x);
        });
        return packs;
    }

    /** Keeps the pack folders in list order for the next loadPacks. */
    public static void savePacks(Context context, List<StickerPack> packs) {
        StringBuilder paths = new StringBuilder();
        for (StickerPack pack : packs) paths.append(pack.folder.getAbsolutePath()).append('\n');
        // apply writes in the background. Each path ends in a newline, and the empty-entry check
        // in loadPacks skips what is left after the last one.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("packs", paths.toString()).apply();
    }

    public static void showToast(Context context, int resId, int duration) {
        // duration goes straight to Toast, so 0 is short and 1 is long.
        Toast.makeText(context, resId, duration).show();
    }

    /** Offers the sticker's image to the apps that take an image. */
    public static void onStickerClick(Context context, String name, int index) {
        Uri uri = getStickerUri(context, name, index);
        // When the copy fails, nothing is shared.
        if (uri == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_dialog_title)));
    }

    /** A dialog titled message listing the two labels; choosing one runs first or second. */
    public static void showChoiceDialog(Activity activity, String message, String[] labels, ConfirmDialog first, ConfirmDialog second) {
        new AlertDialog.Builder(activity).setTitle(message).setItems(labels, new DialogClickHandler(first, second)).show();
    }
}
