/*
 * Runs in two phases. doInBackground, off the main thread, either reads the packs from the
 * provider or takes the packs passed to execute, sets each pack's added and cached flags in place,
 * and returns the list, or null on any failure. onPostExecute, on the main thread, chooses its
 * update by the host's class, so the constructor's host decides both the Context used and the
 * screen updated.
 */
package stickers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renrevan.love.BuildConfig;
import com.renrevan.love.R;
import com.renrevan.love.fb.EntryActivity;
import com.renrevan.love.fb.StickerPackDetailsActivity;
import com.renrevan.love.fb.StickerPackListActivity;

import fragments.PackListFragment;
import packs.PackUtils;
import storage.CacheDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the app's own packs from its provider (when given none) and marks each added or not by
 * WhatsApp's whitelist, then updates its host: EntryActivity opens the list (or the only pack's
 * details), StickerPackListActivity its rows, StickerPackDetailsActivity its add button,
 * PackListFragment its list.
 */
public final class PackLoadTask extends AsyncTask<RemotePack, Void, ArrayList<RemotePack>> {
    public final Object host;
    public final Context context;

    public PackLoadTask(Object host) {
        this.host = host;
        // A fragment host lends its activity as the Context, so it must be attached when the task
        // is built; any other host must itself be a Context.
        this.context = host instanceof Fragment ? ((Fragment) host).getActivity() : (Context) host;
    }

    /** Every pack of content://CONTENT_PROVIDER_AUTHORITY/metadata with its stickers. */
    public static ArrayList<RemotePack> readPacks(Context context) {
        Uri base = Uri.parse("content://" + BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        ArrayList<RemotePack> packs = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                // One metadata query lists the packs, then one stickers/<id> query per pack fills
                // its list. Only the value 1 marks a pack animated. A missing column throws from
                // getColumnIndexOrThrow, and any exception leaves this method to its caller.
                RemotePack pack = new RemotePack(cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_identifier")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("image_data_version")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("animated_sticker_pack")) == 1);
                try (Cursor stickers = context.getContentResolver().query(Uri.withAppendedPath(base, "stickers/" + pack.id), null, null, null, null)) {
                    while (stickers.moveToNext()) {
                        pack.stickers.add(new RemoteSticker(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"))));
                    }
                }
                packs.add(pack);
            }
        }
        return packs;
    }

    @Override
    protected ArrayList<RemotePack> doInBackground(RemotePack... given) {
        try {
            // Packs passed to execute are the caller's own objects, so the flags set below show in
            // them; when none are passed, the provider is read.
            ArrayList<RemotePack> packs = given.length == 0 ? readPacks(context) : new ArrayList<>(Arrays.asList(given));
            File cacheDir = CacheDirs.getCacheDir(context);
            for (RemotePack pack : packs) {
                pack.added = PackUtils.isPackAdded(context, pack.id, "com.whatsapp") || PackUtils.isPackAdded(context, pack.id, "com.whatsapp.w4b");
                // An animated pack is cached once StickerPackAdapter's previews hold all its stickers.
                boolean cached = pack.animated;
                for (RemoteSticker sticker : pack.stickers) {
                    // A still pack starts false and stays false. An animated pack with 3 stickers
                    // but only 2 cached files ends false, and one with no stickers ends true.
                    cached &= new File(cacheDir, StickerPackAdapter.cacheKey(pack.id, sticker.id)).isFile();
                }
                pack.cached = cached;
            }
            return packs;
        } catch (Exception e) {
            Log.e("PackLoadTask", "cannot read the sticker packs", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<RemotePack> packs) {
        if (host instanceof EntryActivity) {
            EntryActivity activity = (EntryActivity) host;
            activity.progressView.setVisibility(View.GONE);
            // EntryActivity treats a failed read like an empty one: it hides the progress, shows a
            // toast and stays open.
            if (packs == null || packs.isEmpty()) {
                Toast.makeText(activity, R.string.no_sticker_packs, Toast.LENGTH_LONG).show();
                return;
            }
            // Exactly one pack opens its details directly; two or more open the list. Both routes
            // pass the packs as Parcelable extras.
            Intent intent = packs.size() == 1
                    ? new Intent(activity, StickerPackDetailsActivity.class).putExtra("sticker_pack", packs.get(0))
                    : new Intent(activity, StickerPackListActivity.class).putParcelableArrayListExtra("sticker_pack_list", packs);
            activity.startActivity(intent);
            activity.finish();
            // Called after finish with 0, 0 so the entry screen closes without a transition
            // animation.
            activity.overridePendingTransition(0, 0);
        } else if (packs == null) {
            return;
        } else if (host instanceof StickerPackListActivity) {
            ((StickerPackListActivity) host).adapter.notifyDataSetChanged();
        } else if (host instanceof StickerPackDetailsActivity) {
            // The details host reads only the first pack, so its task must be executed with at
            // least that pack.
            StickerPackDetailsActivity activity = (StickerPackDetailsActivity) host;
            boolean added = packs.get(0).added;
            activity.addToWhatsappButton.setVisibility(added ? View.GONE : View.VISIBLE);
            activity.alreadyAddedText.setVisibility(added ? View.VISIBLE : View.GONE);
        } else {
            // Any host not matched above is taken to be a PackListFragment, whose adapter is
            // handed the new list before redrawing.
            PackListFragment fragment = (PackListFragment) host;
            fragment.adapter.stickerPacks = packs;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
