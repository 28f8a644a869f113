package app.sticker;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

/**
 * The view holder for a single item displaying sticker pack.
 */
public final class StickerPackViewHolder extends RecyclerView.ViewHolder {
    /** The preview views for displaying the icons of the sticker pack. */
    public final LinearLayout iconsLayout;

    /** The view for displaying the name of the sticker pack. */
    public final TextView titleView;

    /** The view for displaying the info of the sticker pack. */
    public final TextView infoView;

    /** The fragment calling the holder */
    public final StickerPackSelectFragment fragment;

    /**
     * The item view holder containing the name of the sticker pack.
     *
     * @param fragment  the fragment that displays this item
     * @param inflater  the layout inflater to inflate the layout of the item
     * @param parent  the holder container
     */
    public StickerPackViewHolder(StickerPackSelectFragment fragment, LayoutInflater inflater,
                                 RecyclerView parent) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the item view to the
        // list.
        super(inflater.inflate(R.layout.fragment_sticker_pack_select_item, parent, false));

        this.fragment = fragment;

        titleView = itemView.findViewById(R.id.title);
        infoView = (TextView) itemView.findViewById(R.id.info);
        iconsLayout = itemView.findViewById(R.id.icons);

        // Appends exactly six ImageViews to the icons layout. Each is a square of
        // sticker_item_in_pack_list_small pixels with sticker_item_padding_in_pack_list on every
        // side, and the image is scaled to fit inside the padding.
        for (int i = 0; i < 6; i ++) {
            ImageView iconView = new ImageView(iconsLayout.getContext());
            int trayImageSize = iconView.getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack_list_small);
            int trayImagePadding = iconView.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding_in_pack_list);
            iconView.setPadding(trayImagePadding, trayImagePadding, trayImagePadding, trayImagePadding);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(trayImageSize, trayImageSize);
            iconsLayout.addView(iconView, layoutParams);
        }
    }
}
