/*
 * Loads a sticker pack from a folder off the main thread, then shows it in PackActivity.
 * doInBackground builds the StickerPack, checks whether its files mix animated and static images
 * and asks PackUtils whether its sticker URIs are already installed. onPostExecute runs on the
 * main thread: it hands the pack to the adapter and hides the progress view. It then toggles the
 * add button against the already-added label, shows or hides the limit and mixed-kind notices, and
 * sets the action bar's title and sticker count.
 */
package app.stickers;

import android.os.AsyncTask;
import android.view.View;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackActivity;

import packs.PackUtils;

import java.io.File;

import sticker.ImageConverter;

public final class PackLoadTask extends AsyncTask<Void, Void, StickerPack> {
    public final File dir;
    public final PackActivity activity;

    /**
     * Set in doInBackground and read in onPostExecute, where true shows animatedInfoView for a
     * pack that mixes animated and static files.
     */
    public boolean changed;

    public PackLoadTask(PackActivity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public StickerPack doInBackground(Void... params) {
        StickerPack result = new StickerPack(dir);

        // Packs of zero or one file cannot mix kinds, so the scan runs only from two files up; it
        // compares each file with the first and stops at the first difference.
        if (result.getCount() > 1) {
            File[] files = result.files;
            boolean animated = ImageConverter.isAnimated(activity, files[0]);
            changed = false;
            for (int i = 0; i < files.length; i++) {
                boolean fileAnimated = ImageConverter.isAnimated(activity, files[i]);
                if (animated != fileAnimated) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = false;
        }

        result.added = PackUtils.isInstalled(activity, result.getStickerUris(activity), "com.renrevan.lovestickerswautils.provider");

        return result;
    }

    @Override
    public void onPostExecute(StickerPack result) {
        StickerAdapter adapter = activity.adapter;
        adapter.data = result;
        adapter.notifyDataSetChanged();

        activity.progressView.setVisibility(View.GONE);

        if (result.added) {
            activity.addToWhatsAppButton.setVisibility(View.GONE);
            activity.alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            activity.addToWhatsAppButton.setVisibility(View.VISIBLE);
            activity.alreadyAddedText.setVisibility(View.GONE);
        }

        // The limit notice appears once the adapter shows more than 30 items.
        activity.limitInfoView.setVisibility(adapter.getItemCount() > 30 ? View.VISIBLE : View.GONE);
        activity.animatedInfoView.setVisibility(changed ? View.VISIBLE : View.GONE);
        androidx.appcompat.app.ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(result.getName(activity.getBaseContext()));
            supportActionBar.setSubtitle(activity.getResources().getQuantityString(R.plurals.stickers_count, result
                    .getCount(), result.getCount()));
        }
    }
}
