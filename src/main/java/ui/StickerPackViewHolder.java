/*
 * Adapts a row view to the field names PacksFragment's adapter uses, borrowing the view lookup
 * from PackViewHolder, and keeps the fragment so row clicks can reach addToWhatsApp.
 */
package ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.stickers.PackViewHolder;

/**
 * One row of PacksFragment's list: the views PackViewHolder finds and builds for a PacksActivity
 * row, under the names the adapter reads.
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
        // This PackViewHolder serves only to find the views: its first argument is null, and
        // nothing holds the object once its fields are copied.
        PackViewHolder row = new PackViewHolder(null, itemView);
        badgeView = row.icon;
        titleView = row.title;
        countView = row.info;
        addButton = row.addButton;
        addedView = row.addedIndicator;
        previewRow = row.iconsLayout;
    }
}
