/*
 * Starts one ImageTask in each getView, tags the cell with that task, and keeps the task in
 * pendingTasks until it finishes or is cancelled. The tag lets a late result for a reused cell be
 * recognised and dropped.
 */
package gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrevan.lovestickerswautils.weiget.CSImageView;

import java.util.ArrayList;
import java.util.HashSet;

/** MainActivity's grid of the selected menu's items: square cells whose thumbnails ImageTasks load. */
public final class EmojiGridAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList items;
    public final HashSet<ImageTask> pendingTasks = new HashSet<>();

    public EmojiGridAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null item list shows an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView = view == null ? new CSImageView(context) : (ImageView) view;
        // Clears the previous item's image, so a reused cell stays blank until its own bitmap
        // arrives.
        imageView.setImageDrawable(null);
        ImageTask task = new ImageTask(this, imageView, (app.emoji.EmojiItem) items.get(position));
        // The tag marks the newest task for this cell; older tasks still running see a different
        // tag and leave the image alone.
        imageView.setTag(task);
        pendingTasks.add(task);
        task.execute();
        return imageView;
    }
}
