/*
 * Produces a sticker preview file through the adapter's disk cache and shows it in an ImageView.
 * doInBackground looks the pack and sticker key up in the cache; on a miss it builds a
 * StickerSource, encodes it into a cache entry with saveToCache and reads the cache again.
 * onPostExecute removes the task from the adapter's tasks set and hands the file's URI to Glide
 * only if the view still carries the tag captured at construction and the activity is alive. Reads
 * wait on the adapter's cacheLock while its initializing flag is true, so clearing that flag must
 * be paired with a notify on the lock.
 */
package stickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.renrevan.love.MainActivity;
import com.renrevan.love.R;
import com.bumptech.glide.Glide;

import diskcache.DiskCache;
import diskcache.DiskCacheEditor;
import diskcache.DiskCacheSnapshot;
import app.loader.StickerLoader;
import sources.StickerSource;
import utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PreviewLoadTask extends AsyncTask {
    /**
     * The view's R.string.action_rate tag when the task starts. The adapter tags each preview
     * with its row's position, so a result is applied only while the view still shows that row.
     */
    public final int rate;
    public final ImageView imageView;
    public RemotePack stickerPack;
    public RemoteSticker sticker;
    public final StickerPackAdapter adapter;

    public PreviewLoadTask(StickerPackAdapter stickerPackAdapter, ImageView imageView) {
        super();
        this.adapter = stickerPackAdapter;
        this.imageView = imageView;
        // A null view, as used for the stickers the adapter prefetches past the fourth, gets rate
        // 0. Otherwise the view must already carry an Integer tag under R.string.action_rate, as
        // onBindViewHolder sets before loading, because the cast unboxes it.
        this.rate = imageView == null ? 0 : (Integer) imageView.getTag(R.string.action_rate);
    }

    /**
     * Encodes the source as WEBP into the editor's file and commits the entry only if the last
     * compress call succeeded; a false result or an IOException aborts the uncommitted editor. It
     * locks on the cache object itself rather than cacheLock, and does nothing when the cache or
     * source is null or edit returns no editor.
     */
    public final void saveToCache(String netKey, StickerSource source) {
        if (adapter.cache == null) return;
        synchronized (adapter.cache) {
            if (source == null) return;
            DiskCacheEditor editor = null;
            try {
                editor = this.adapter.cache.edit(netKey);
                if (editor == null) return;

                Bitmap bmp = this.adapter.bitmapLoader.load(this.adapter.context, source);
                File file = editor.getFile();
                FileOutputStream outputStream = new FileOutputStream(file);
                boolean result = bmp.compress(Bitmap.CompressFormat.WEBP, 90, outputStream);

                //사진들은 100k이하로 제한하자...
                if (outputStream.getChannel().size() > 100 * 1024) {
                    // Quality starts at 90 and drops by 5 per pass. The check runs before the
                    // decrement, so 10 still passes and the last try is at 5: at most 17
                    // re-encodes (85, 80, ..., 5) before the loop gives up, even if the file is
                    // still over the limit.
                    int quality = 90;
                    while (outputStream.getChannel().size() > 100 * 1024 && quality >= 10) {
                        // 이 부분은 이미지의 퀄리티를 조절해 주는 부분입니다. 지정한 용량 이하로 떨어질 때까지 퀄리티를 5씩 줄입니다.
                        outputStream.close();
                        // Reopening the stream truncates the file, so each pass replaces the
                        // previous encoding instead of appending to it.
                        outputStream = new FileOutputStream(file);
                        quality -= 5;
                        result = bmp.compress(Bitmap.CompressFormat.WEBP, quality, outputStream);
                    }
                }
                outputStream.flush();
                outputStream.close();

                // Only the final compress call's result decides between commit and abort.
                if (result) {
                    DiskCache.completeEdit(editor.owner, editor, true);
                    // Marking the editor committed keeps the abort paths from undoing an entry
                    // that was already completed.
                    editor.committed = true;
                } else {
                    if (!editor.committed) {
                        try {
                            editor.abort();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (editor != null && !editor.committed) {
                    try {
                        editor.abort();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Blocks while the adapter is still initializing, then returns the snapshot for the key, or
     * null when no cache exists. An interrupt is only printed and the wait resumes.
     */
    public final DiskCacheSnapshot getFromCache(String key) throws IOException {
        synchronized (this.adapter.cacheLock) {
            while (this.adapter.initializing) {
                try {
                    this.adapter.cacheLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }//锁住了，等待唤醒
            }

            if (this.adapter.cache != null) {
                return this.adapter.cache.get(key);
            }

            return null;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // loadPreview passes exactly the pack and the sticker, in that order.
        this.stickerPack = (RemotePack) params[0];
        this.sticker = (RemoteSticker) params[1];

        try {
            String netKey = StickerPackAdapter.cacheKey(this.stickerPack.id, this.sticker.id);
            DiskCacheSnapshot snapshot = getFromCache(netKey);
            if (snapshot == null) {
                StickerSource source = StickerLoader.createSource(this.adapter.context, this.sticker.id, this.stickerPack.id);
                // The second lookup reads back what saveToCache committed; if the save was skipped
                // or aborted, the snapshot stays null.
                this.saveToCache(netKey, source);
                snapshot = this.getFromCache(netKey);
            }

            if (snapshot != null) {
                return snapshot.files[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null return, from a miss or from any exception above, is logged in onPostExecute and
        // leaves the view untouched.
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        File bitmapFile = (File) o;
        super.onPostExecute(bitmapFile);
        // Removal happens before the null check, so failed tasks also leave the adapter's set.
        this.adapter.tasks.remove(this);
        if (bitmapFile == null) {
            try {
                AppUtils.logEvent(MainActivity.instance, "StickerPacklist Ada exception", "onPostExecute", "\"onPostExecute bitmapFile is null\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Uri uri = AppUtils.getFileUri(this.adapter.context, bitmapFile);

        // Prefetch tasks have no view and only fill the cache.
        if (this.imageView != null) {
            Object object = this.imageView.getTag(R.string.action_rate);
            if (object != null) {
                // An equal tag means the recycled view still shows the row this task was started
                // for; any other row's task is dropped here.
                int newRate = Integer.parseInt(object.toString());
                if (this.rate == newRate) {

                    // The adapter's context must be an Activity for this cast. Glide is skipped
                    // when the activity is null, finishing or destroyed.
                    Activity activity = (Activity) this.adapter.context;
                    boolean activityDestroyed = true;
                    if (activity != null) {
                        if (!activity.isFinishing()) {
                            if (!activity.isDestroyed())
                                activityDestroyed = false;
                        }
                    }

                    if (!activityDestroyed) {
                        Glide.with(this.adapter.context).load(uri).into(this.imageView);
                    }
                }
            }
        }
    }
}
