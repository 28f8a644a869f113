/*
 * Backs two lists with one adapter, and the constructor used picks which one. The PackActivity
 * form shows a pack as a grid of at least three cells, padding short packs with a bundled
 * placeholder image. For an animated pack under 30 stickers, that form also adds one trailing
 * add-sticker cell. The StickerPackSelectFragment form lists packs with a title, a sticker count
 * and preview icons, and a tap selects the pack. data holds a StickerPack in the first form and a
 * List of StickerPack in the second, so every cast depends on viewType.
 */
package app.stickers;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PackSelectClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackActivity;
import com.renrevan.lovestickerswautils.weiget.CSImageView;
import com.bumptech.glide.Glide;

import app.sticker.StickerPackSelectFragment;
import app.sticker.StickerPackViewHolder;

import java.io.File;
import java.util.List;

public final class StickerAdapter extends RecyclerView.Adapter {

    /**
     * A PackActivity when viewType is 0 and a StickerPackSelectFragment when it is 1.
     */
    public final Object host;
    /**
     * In the activity form, data stays null until PackLoadTask sets it, and getItemCount returns 0
     * until then.
     */
    public Object data;
    public final int viewType;

    public StickerAdapter(PackActivity host) {
        viewType = 0;
        this.host = host;
    }

    public StickerAdapter(StickerPackSelectFragment host, List<StickerPack> data) {
        viewType = 1;
        this.host = host;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            case 0:
                PackActivity activity = (PackActivity) host;
                // Only positions past the slots can be the add cell; for an animated pack of 5
                // stickers, slots are 0 to 4 and position 5 is type 1.
                if (((StickerPack) data).isAnimated(activity) && position >= getSlotCount() &&
                        ((StickerPack) data).getCount() < 30) {
                    return 1; // add sticker item
                }
                return 0;
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        switch (viewType) {
            case 0:
                if (i == 0) {
                    return new StickerItemHolder(new CSImageView(parent.getContext()));
                }
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_sticker_item, parent
                                , false);
                // Clicks on the add cell go to DelegateClickListener with code 7.
                v.setOnClickListener(new base.DelegateClickListener(this, 7));
                return new StickerItemHolder(v);

            default:
                return new StickerPackViewHolder((StickerPackSelectFragment) host, LayoutInflater.from(parent
                        .getContext()), (RecyclerView) parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                StickerItemHolder imageHolder = (StickerItemHolder) holder;
                // The add cell at position getSlotCount gets no binding beyond its inflated layout
                // and click listener.
                if (position < getSlotCount()) {
                    // set image
                    Uri uri;
                    if (position < ((StickerPack) data).getCount()) {
                        uri = Uri.fromFile(new File(((StickerPack) data).files[position].getAbsolutePath()));
                    } else {
                        // Padding cells in packs of fewer than three stickers show the bundled
                        // static.webp asset.
                        uri = Uri.parse("file:///android_asset/static.webp");
                    }
                    Glide.with(((PackActivity) host).getBaseContext())
                            .load(uri)
                            .into((ImageView) imageHolder.itemView);

                    // image click
                    imageHolder.itemView.setOnClickListener(new PackClickListener(this, position, 0));


                }
                break;

            default:
                StickerPack stickerPack = ((List<StickerPack>) data).get(position);
                StickerPackViewHolder myHolder = (StickerPackViewHolder) holder;

                String title =
                        stickerPack.getName(myHolder.fragment.requireContext());
                myHolder.titleView.setText(title);
                myHolder.infoView.setText(myHolder.infoView.getResources().getQuantityString(R
                        .plurals.stickers_count, stickerPack.getCount(), stickerPack.getCount()));

                // Icons show only for the first getCount files; a pack of 2 with 4 icon views
                // shows two icons and hides two.
                for (int i = 0; i < myHolder.iconsLayout.getChildCount(); i++) {
                    ImageView icon = (ImageView) myHolder.iconsLayout.getChildAt(i);
                    if (i < stickerPack.getCount()) {
                        icon.setVisibility(View.VISIBLE);
                        Glide.with(icon.getContext()).load(Uri.fromFile(new File(stickerPack.files[i].getAbsolutePath())))
                                .into(icon);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                }

                myHolder.itemView.setOnClickListener(new PackSelectClickListener(3, myHolder, stickerPack));
        }
    }

    @Override
    public int getItemCount() {
        switch (viewType) {
            case 0:
                if (data != null) {
                    int count = getSlotCount();
                    // Must agree with getItemViewType: the extra add cell counts only for an
                    // animated pack below 30 stickers.
                    if (((StickerPack) data).isAnimated((PackActivity) host) &&
                            ((StickerPack) data).getCount() < 30) {
                        count++;
                    }
                    return count;
                } else return 0;

            default:
                List<StickerPack> stickerPacks = (List<StickerPack>) data;
                return stickerPacks != null ? stickerPacks.size() : 0;
        }
    }

    public int getSlotCount() {
        StickerPack stickerPack = (StickerPack) data;
        if (stickerPack == null) {
            return 0;
        } else {
            // Gives at least three slots: a pack of 1 gives 3, and a pack of 7 gives 7.
            return Math.max(stickerPack.getCount(), 3);
        }
    }

}
