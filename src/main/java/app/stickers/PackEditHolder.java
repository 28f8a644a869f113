/*
 * Wraps a CSImageView for the pack-edit lists, padding it on all sides by sticker_item_padding and
 * keeping the activity so SelectClickListener can reach historyItems and the selection.
 */
package app.stickers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;
import com.renrevan.lovestickerswautils.weiget.CSImageView;

public final class PackEditHolder extends RecyclerView.ViewHolder {
    public final PackEditActivity activity;

    public PackEditHolder(PackEditActivity activity, @NonNull CSImageView view) {
        super(view);
        this.activity = activity;
        int padding = view.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding);
        view.setPadding(padding, padding, padding, padding);
    }
}
