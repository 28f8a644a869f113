/*
 * Feeds both recycler lists of the pack editor from the activity's shared state, and mode picks
 * which one. The gallery mode draws historyItems, preceded by the add and video action tiles while
 * isFirstLoad holds, and a tap on an image adds it to the selection. The strip mode draws
 * selectedItems, and a tap removes that item. Both modes wire SelectClickListener with the same
 * Refreshable, so a change from either list reaches listener.refresh(). Counts, view types and
 * bound items all read the activity's lists at call time.
 */
package app.stickers;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;
import com.renrevan.lovestickerswautils.weiget.CSImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.gallery.GalleryImage;

/**
 * mode 0 is the gallery grid of historyItems, with leading add and video slots during first load;
 * any other value is the strip of selected items.
 */
public final class PackEditAdapter extends RecyclerView.Adapter {

    public final PackEditActivity activity;
    /**
     * Passed to every SelectClickListener and called after each add or remove; when it is null, no
     * refresh happens.
     */
    public final Refreshable listener;
    public final int mode;

    public PackEditAdapter(PackEditActivity activity, Refreshable listener, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 0:
                // During first load position 0 is the add slot, type 1, and position 1 the video
                // slot, type 2; every other position is type 0.
                return activity.isFirstLoad && position < 2 ? position + 1 : 0;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        CSImageView view;
        switch (mode) {
            case 0:
                view = new CSImageView(activity);
                return new PackEditHolder(activity, view);
            default:
                view = new CSImageView(activity);
                // The selected strip sets portrait orientation on its CSImageView, while the
                // gallery leaves the view as constructed.
                view.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                return new PackEditHolder(activity, view);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 0:
                // During first load, position 1, the video tile, gets id -2; every other gallery
                // position gets -1.
                if (activity.isFirstLoad) {
                    if (position == 1) {
                        return -2;
                    }
                }
                return -1;
            default:
                try {
                    // Uses the hash of the item's URI as the id; an out-of-range position falls
                    // into the catch and gets a random id.
                    return activity.selectedItems.get(position).uri.hashCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    return (long) (Math.random() * Long.MAX_VALUE);
                }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        GalleryImage item;
        switch (mode) {
            case 0:
                ImageView imageView = (ImageView) itemView;
                int type = getItemViewType(position);
                if (type == 1) {
                    // add static sticker
                    imageView.setImageResource(R.drawable.ic_document);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageAlpha(255);
                    // The document tile opens the image picker through mode 0 of
                    // AddStickerClickListener.
                    imageView.setOnClickListener(new AddStickerClickListener(this, 0));

                } else if (type == 2) {
                    // add dynamic sticker
                    imageView.setImageResource(R.drawable.ic_edit);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    // The tile is fully opaque when the pack is animated or nothing is selected,
                    // and dimmed to 64 of 255 otherwise. The dimmed case is the one
                    // AddStickerClickListener refuses with a dialog.
                    if (activity.isAnimated || activity.selectedItems.isEmpty()) {
                        imageView.setImageAlpha(255);
                    } else {
                        imageView.setImageAlpha(64);
                    }
                    imageView.setOnClickListener(new AddStickerClickListener(this, 1));
                } else {
                    // position - 2 skips the two action slots, so position 2 shows historyItems[0].
                    item = activity.historyItems.get(position - 2);

                    PackEditHolder packEditHolder = (PackEditHolder) holder;
                    // Passing true makes the listener add the historyItems entry at adapter
                    // position minus two.
                    imageView.setOnClickListener(new SelectClickListener(packEditHolder, true, listener));

                    if (type == 3) {
                        Glide.with(activity).load(item.uri).addListener(new StickerImageListener(activity))
                                .into((ImageView) holder.itemView);
                    } else {
                        // static image
                        Glide.with(activity).load(item.uri).addListener(new StickerImageListener(activity))
                                .into((ImageView) holder.itemView);
                    }
                }

                break;

            default:
                imageView = (ImageView) itemView;
                item = activity.selectedItems.get(position);

                PackEditHolder packEditHolder = (PackEditHolder) holder;

                imageView.setOnClickListener(new SelectClickListener(packEditHolder, false, listener));

                RequestBuilder<Drawable> request = Glide.with(activity).load(item.uri);

                // Items whose URI text contains llsticker skip both Glide caches, so they are read
                // fresh on each bind.
                if (item.uri != null &&
                        item.uri.toString().contains("llsticker")) {
                    request = request.diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);
                }
                request.into(imageView
                );
        }
    }

    @Override
    public int getItemCount() {
        int count;
        switch (mode) {
            case 0:
                // A null history list gives an empty grid, with no action tiles either.
                if (activity.historyItems == null) {
                    return 0;
                }
                count = activity.historyItems.size();
                if (activity.isFirstLoad) {
                    // On first load, 10 history images give 12 items.
                    count += 2; // add sticker and video slots
                }
                return count;
            default:
                return activity.selectedItems.size();
        }
    }
}
