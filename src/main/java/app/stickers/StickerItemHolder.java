/*
 * Holds one cell of the sticker grid, either an image or the add-sticker layout, and pads it on
 * all sides by sticker_item_padding.
 */
package app.stickers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

public final class StickerItemHolder extends RecyclerView.ViewHolder {

    public StickerItemHolder(@NonNull View itemView) {
        super(itemView);
        int p = itemView.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding);
        itemView.setPadding(p, p, p, p);
    }
}
