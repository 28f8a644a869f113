/*
 * Holds one sticker preview image, found by its sticker_preview id when the holder is created, so
 * binding needs no lookup.
 */
package stickers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

public final class StickerPreviewViewHolder extends RecyclerView.ViewHolder {
    public final ImageView previewImage;

    public StickerPreviewViewHolder(View itemView) {
        super(itemView);
        this.previewImage = (ImageView) itemView.findViewById(R.id.sticker_preview);
    }
}
