/*
 * Runs either a deletion or a pack load on a background thread and applies the result on the main
 * thread. host and arg are cast according to kind. Kind 0 closes the activity only after the
 * folder has been deleted, so the screen never closes on a half-deleted pack.
 */
package app.stickers;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

import app.sticker.StickerPackSelectFragment;
import streams.StreamUtils;
import utils.AppUtils;

import java.io.File;
import java.util.List;

/** Kind 0: (PackActivity, pack folder) deletes the pack and closes the screen; kind 1: (StickerPackSelectFragment, uris) lists the user's packs in it. */
public final class StickerLoadTask extends AsyncTask<Void, Void, List<StickerPack>> {
    public final Object host;
    public final Object arg;
    public final int kind;

    public StickerLoadTask(Object host, Object arg, int kind) {
        this.host = host;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    protected List<StickerPack> doInBackground(Void... params) {
        if (kind == 0) {
            StreamUtils.deleteRecursively((File) arg);
            return null;
        }
        // Kind 1 loads the packs through the fragment's activity.
        return AppUtils.loadPacks(((StickerPackSelectFragment) host).getActivity(), null);
    }

    @Override
    protected void onPostExecute(List<StickerPack> packs) {
        if (kind == 0) {
            ((Activity) host).finish();
            return;
        }
        StickerPackSelectFragment fragment = (StickerPackSelectFragment) host;
        // The fragment's view may be gone by the time loading ends, and then the result is
        // dropped.
        if (fragment.getView() == null) return;
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        // Each finished load installs a new adapter, which replaces any earlier one.
        list.setAdapter(new StickerAdapter(fragment, packs));
    }
}
