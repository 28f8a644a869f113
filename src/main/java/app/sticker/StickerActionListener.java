package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.core.content.FileProvider;

import app.stickers.PackLoadTask;
import app.stickers.StickerPack;
import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackActivity;
import streams.StreamUtils;
import utils.AppUtils;

import java.io.File;

/**
 * The click listener for the sticker related actions.
 */
public final class StickerActionListener implements View.OnClickListener {
    /** The fragment displaying this class */
    public final StickerPreviewFragment fragment;

    /** The path of the file to act on */
    public final String filePath;

    /** The action to perform */
    public final int action;

    /** Constructor that sets the fragment, the file path and the action. */
    public StickerActionListener(StickerPreviewFragment fragment, String filePath,
                                 int action) {
        this.action = action;
        this.fragment = fragment;
        this.filePath = filePath;
    }

    /**
     * ACTION_REMOVE deletes the file. Any other action value, not only ACTION_SEND, shares it.
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            case StickerPreviewFragment.ACTION_REMOVE: {
                // Delete a sticker
                PackActivity activity = (PackActivity) fragment.requireActivity();
                // When adapter.data is null, the file is left in place and only fragment.dismiss()
                // runs.
                if (activity.adapter.data != null) {
                    File file = new File(filePath);
                    if (!file.delete()) {
                        file.toString();
                        AppUtils.showToast(activity, R.string.error_deleting_stickers, 1);
                    } else {
                        AppUtils.showToast(activity, R.string.sticker_deleted, 0);
                        // The count is read before the adapter is notified in the other branch.
                        // A value of 1 deletes the pack path and finishes the activity.
                        if (((StickerPack) activity.adapter.data).getCount() == 1) {
                            // The last sticker was removed, so the whole pack goes
                            StreamUtils.deleteRecursively(new File(activity.folderPath));
                            activity.finish();
                        } else {
                            activity.adapter.notifyDataSetChanged();
                            // The same count is used twice: to pick the plural form and as the
                            // number formatted into it.
                            activity.getSupportActionBar().setSubtitle(activity.getResources()
                                    .getQuantityString(R.plurals.stickers_count,
                                            ((StickerPack) activity.adapter.data).getCount(),
                                            ((StickerPack) activity.adapter.data).getCount()));
                            // Any earlier pack load is cancelled and replaced by a new one over
                            // the same pack directory. The new task runs on THREAD_POOL_EXECUTOR
                            // rather than the serial default executor.
                            AsyncTask task = activity.loadTask;
                            if (task != null) {
                                task.cancel(true);
                            }
                            (activity.loadTask = new PackLoadTask(activity, new File(activity.folderPath)))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    }
                }
                fragment.dismiss();
                break;
            }
            default:
                // Send a sticker
                Context context = (PackActivity)
                        fragment.requireActivity();
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its configured paths, otherwise getUriForFile throws
                // IllegalArgumentException.
                final Uri imageUri = FileProvider.getUriForFile(
                        context, "com.renrevan.love.fileprovider",
                        new File(filePath));
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Without this flag the app picked by the user cannot open the content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser shows the picker every time, even when a default app for images
                // exists. Request code 3 brings the tell-a-friend view up on return.
                ((PackActivity) context).startActivityForResult(Intent.createChooser(sendIntent,
                        context.getString(R.string.send_dialog_title)), 3);
                fragment.dismiss();
                break;
        }
    }
}
