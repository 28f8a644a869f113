package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

/**
 * One row of PacksFragment's list, with four preview slots built once here.
 */
public final class StickerPackViewHolder extends RecyclerView.ViewHolder {
    public final PacksFragment fragment;
    public final View badgeView;
    public final TextView titleView;
    public final TextView countView;
    public final View addButton;
    public final View addedView;
    public final LinearLayout previewRow;

    public StickerPackViewHolder(PacksFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        badgeView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        countView = itemView.findViewById(R.id.info);
        addButton = itemView.findViewById(R.id.add);
        addedView = itemView.findViewById(R.id.added);
        previewRow = itemView.findViewById(R.id.icons);
        int size = itemView.getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack_list);
        int padding = itemView.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding_in_pack_list);
        // Each slot is a RelativeLayout holding its centred ImageView, as the adapter reads them.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(previewRow.getContext());
            imageView.setPadding(padding, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout slot = new RelativeLayout(previewRow.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            slot.addView(imageView, params);
            previewRow.addView(slot, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
