/*
 * Runs a background load whose work depends on kind. Kind 2 creates a StickerPackAdapter's
 * DiskCache off the UI thread and wakes any thread waiting on its cacheLock. Every kind other than
 * 1 and 2 reads the user packs, marks each one as added or not through WhatsApp's whitelist check,
 * and hands the list to the host's StickerPacksAdapter. The callback can deliver an earlier list
 * through onPacksLoaded, which publishes it as progress, and onPostExecute later replaces it with
 * the finished list.
 */
package async;

import android.content.Context;
import android.os.AsyncTask;

import com.renrevan.love.activities.SPStickerPackListActivity;
import com.renrevan.lovestickerswautils.PacksActivity;

import java.io.File;
import java.util.List;

import app.stickers.PackListCallbackAdapter;
import app.stickers.StickerPack;
import app.stickers.StickerPacksAdapter;
import diskcache.DiskCache;
import packs.PackUtils;
import stickers.StickerPackAdapter;
import ui.PacksFragment;
import utils.AppUtils;

/**
 * Kind 1: refreshes SPStickerPackListActivity's list; kind 2: opens the StickerPackAdapter's disk
 * cache in the given folder; any other kind: the user packs of a PacksActivity or PacksFragment host.
 */
public final class LoadPacksTask extends AsyncTask<File, List, List> {
    public final Object host;
    public final int kind;

    public LoadPacksTask(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    protected List doInBackground(File... dirs) {
        // Kind 1 does no background work; only the refresh in onPostExecute matters for it.
        if (kind == 1) return null;
        if (kind == 2) {
            StickerPackAdapter adapter = (StickerPackAdapter) host;
            // The cache and flag are set while holding cacheLock, so a thread woken by notifyAll
            // on that lock sees both already set.
            synchronized (adapter.cacheLock) {
                adapter.cache = new DiskCache(dirs[0]);
                adapter.initializing = false;
                adapter.cacheLock.notifyAll();
            }
            return null;
        }
        boolean activity = host instanceof PacksActivity;
        // A PacksActivity is its own Context; any other host is treated as a PacksFragment and
        // lends its context.
        Context context = activity ? (Context) host : ((PacksFragment) host).getContext();
        List<StickerPack> packs = AppUtils.loadPacks(context, new PackListCallbackAdapter(this, activity ? 0 : 1));
        // The added flag is taken from the pack id of the pack's first sticker URI; a pack without
        // stickers counts as not added.
        for (StickerPack p : packs) p.added = PackUtils.isInstalled(context, p.getStickerUris(context), "com.renrevan.lovestickerswautils.provider");
        return packs;
    }

    /** The saved list, shown while the folders are read. */
    public void onPacksLoaded(List list) {
        publishProgress(list);
    }

    @Override
    protected void onProgressUpdate(List... lists) {
        adapter().setPacks(lists[0]);
    }

    @Override
    protected void onPostExecute(List list) {
        // Kind 2 has nothing to show, and its null result is ignored here.
        if (kind == 1) ((SPStickerPackListActivity) host).adapter.notifyDataSetChanged();
        else if (kind != 2) adapter().updatePacks(list);
    }

    /**
     * Only meaningful for the pack-list kinds; any host that is not a PacksActivity is cast to
     * PacksFragment.
     */
    StickerPacksAdapter adapter() {
        return host instanceof PacksActivity ? ((PacksActivity) host).adapter : ((PacksFragment) host).adapter;
    }
}
