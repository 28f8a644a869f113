/*
 * Decodes the drawable in doInBackground, off the UI thread, and applies the bitmap on the UI
 * thread in onPostExecute.
 */
package gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.emoji.EmojiItem;

/** Decodes one grid item's drawable into its cell, unless the cell was reused meanwhile. */
public final class ImageTask extends AsyncTask<Void, Void, Bitmap> {
    public final EmojiGridAdapter adapter;
    public final ImageView imageView;
    public final EmojiItem item;

    public ImageTask(EmojiGridAdapter adapter, ImageView imageView, EmojiItem item) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // An index of 0 means there is no drawable, so nothing is decoded and the cell stays
        // empty.
        return item.index == 0 ? null : BitmapFactory.decodeResource(imageView.getResources(), item.index);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The task leaves pendingTasks whatever the outcome, just as onCancelled does below.
        adapter.pendingTasks.remove(this);
        // Tag identity shows whether the cell still belongs to this task.
        if (imageView.getTag() == this && bitmap != null) imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onCancelled() {
        adapter.pendingTasks.remove(this);
    }
}
