/*
 * Binds a RecyclerView list of sticker packs, each row with a title, four preview images and an
 * add button. The constructor sets a default Glide signature and starts a LoadPacksTask on the
 * cache directory. The cache, cacheLock and initializing fields are shared with PreviewLoadTask,
 * which waits on cacheLock until initializing is false. Animated packs on versions other than
 * Android 7.0 and 7.1 get their previews through PreviewLoadTasks that go through the disk cache
 * and are tracked in tasks. All other packs load sticker URIs straight into Glide. Row clicks and
 * add clicks go to kind-0 and kind-1 StickerPackClickListeners.
 */
package stickers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import async.LoadPacksTask;
import bitmaps.BitmapLoader;
import diskcache.DiskCache;
import packs.PackUtils;
import storage.CacheDirs;
import text.StickerHelper;

import java.util.HashSet;
import java.util.List;

public final class StickerPackAdapter extends RecyclerView.Adapter {
    /**
     * While null, PreviewLoadTask saves nothing and every cache lookup returns null.
     */
    public DiskCache cache;
    /**
     * Monitor that getFromCache waits on; whoever sets initializing to false must notify it, or
     * waiting tasks never wake.
     */
    public final Object cacheLock = new Object();
    /**
     * Tasks are added in loadPreview and removed in onPostExecute, both on the main thread.
     */
    public final HashSet<PreviewLoadTask> tasks;
    /**
     * Starts true, so every preview load blocks in getFromCache until it is cleared.
     */
    public boolean initializing = true;
    public final BitmapLoader bitmapLoader;
    public final Context context;
    public List stickerPacks;
    public final AddPackListener callback;
    public int pending;

    public StickerPackAdapter(Context context,
                              List stickerPacks, AddPackListener callback) {

        super();
        this.context = context;
        this.stickerPacks = stickerPacks;
        this.callback = callback;
        RequestOptions requestOptions = new RequestOptions();
        // A fixed signature on every Glide request from this context; changing the string makes
        // Glide treat earlier cached images as different entries.
        requestOptions.signature(new ObjectKey("2.6.75"));
        Glide.with(context).setDefaultRequestOptions(requestOptions);
        // Decodes sticker sources into bitmaps for PreviewLoadTask.saveToCache.
        this.bitmapLoader = new BitmapLoader(0);
        this.tasks = new HashSet();
        new LoadPacksTask(this, 2).execute(CacheDirs.getCacheDir(context));
    }

    /**
     * Each call starts a new task, even for a view that already has one running; the tag check in
     * onPostExecute keeps stale results off the view.
     */
    public final void loadPreview(ImageView imageView, RemotePack pack, RemoteSticker sticker) {
        try {
            PreviewLoadTask task = new PreviewLoadTask(this, imageView);
            this.tasks.add(task);
            task.execute(pack, sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return this.stickerPacks.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_sticker_packs_list_item, parent, false);
        return new StickerPackViewHolder(v);
    }

    /**
     * Indexes stickers 0 to 3 without a size check, so every pack needs at least four stickers.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerPackViewHolder stickerPackViewHolder = (StickerPackViewHolder) holder;
        RemotePack stickerPack = (RemotePack) this.stickerPacks.get(position);
        ImageView preview1Image = stickerPackViewHolder.preview1;
        ImageView preview2Image = stickerPackViewHolder.preview2;
        ImageView preview3Image = stickerPackViewHolder.preview3;
        ImageView preview4Image = stickerPackViewHolder.preview4;
        ImageView addButton = stickerPackViewHolder.addButton;
        final Context context = addButton.getContext();
        stickerPackViewHolder.itemView.setOnClickListener(new StickerPackClickListener(stickerPack, context));
        stickerPackViewHolder.titleView.setText(stickerPack.name);
        RequestManager requestManager;
        // Each preview is tagged with this row's position, which a PreviewLoadTask keeps as its
        // rate, so a task started for another row does not fill a recycled view.
        preview1Image.setTag(R.string.action_rate, position);
        preview2Image.setTag(R.string.action_rate, position);
        preview3Image.setTag(R.string.action_rate, position);
        preview4Image.setTag(R.string.action_rate, position);
        if (stickerPack.animated) {
            int version = Build.VERSION.SDK_INT;
            // Android 7.0 and 7.1 (N, N_MR1) take the direct Glide path even for animated packs.
            boolean crashedNormal = version == Build.VERSION_CODES.N || version == Build.VERSION_CODES.N_MR1;
            if (!crashedNormal) {
                loadPreview(preview1Image, stickerPack, (RemoteSticker) stickerPack.stickers.get(0));
                loadPreview(preview2Image, stickerPack, (RemoteSticker) stickerPack.stickers.get(1));
                loadPreview(preview3Image, stickerPack, (RemoteSticker) stickerPack.stickers.get(2));
                loadPreview(preview4Image, stickerPack, (RemoteSticker) stickerPack.stickers.get(3));

                // From the fifth sticker on, tasks with no view only fill the disk cache: a pack
                // of 30 stickers starts 4 + 26 = 30 tasks on each bind.
                for (int i = 4; i < stickerPack.stickers.size(); ++i) {
                    loadPreview(null, stickerPack, (RemoteSticker) stickerPack.stickers.get(i));
                }
            } else {
                // Direct path: Glide loads each sticker URI from PackUtils without going through
                // the disk cache.
                requestManager = Glide.with(context);
                requestManager.load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(0)).id)).into(preview1Image);
                Glide.with(context).load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(1)).id)).into(preview2Image);
                Glide.with(context).load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(2)).id)).into(preview3Image);
                Glide.with(context).load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(3)).id)).into(preview4Image);
            }
        } else {
            requestManager = Glide.with(context);
            requestManager.load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(0)).id)).into(preview1Image);
            Glide.with(context).load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(1)).id)).into(preview2Image);
            Glide.with(context).load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(2)).id)).into(preview3Image);
            Glide.with(context).load(PackUtils.getStickerUri(stickerPack.id, ((RemoteSticker) stickerPack.stickers.get(3)).id)).into(preview4Image);
        }
        // Views are recycled, so both branches set the icon, the listener and the background; an
        // added pack gets no listener and no ripple.
        if (stickerPack.added) {
            addButton.setImageResource(R.drawable.sticker_3rdparty_added);
            addButton.setClickable(false);
            addButton.setOnClickListener(null);
            addButton.setBackground(null);
        } else {
            addButton.setImageResource(R.drawable.sticker_3rdparty_add);
            // The add button gets the adapter itself as host, which the kind-1 path needs to reach
            // the callback.
            addButton.setOnClickListener(new StickerPackClickListener(this, stickerPack));
            TypedValue outValue = new TypedValue();
            addButton.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            addButton.setBackgroundResource(outValue.resourceId);
        }

    }

    /**
     * The disk-cache key for a pack and sticker pair; saving and reading both go through this
     * method, so their keys always match.
     */
    public static String cacheKey(String packId, String stickerId) {
        return StickerHelper.join(packId, "_", stickerId);
    }
}
