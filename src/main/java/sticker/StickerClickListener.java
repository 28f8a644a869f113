/*
 * Handles a click on one local sticker: reads the EmojiItem at its position in the adapter's
 * StickerPack and passes its name and index to AppUtils.onStickerClick with the adapter's context.
 */
package sticker;

import android.view.View;

import utils.AppUtils;
import app.emoji.EmojiItem;
import pack.StickerPack;

public final class StickerClickListener implements View.OnClickListener {

    public final StickerAdapter adapter;
    public final int position;

    public StickerClickListener(final StickerAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The cast holds because StickerAdapter attaches this listener only in its viewType 0
        // branch.
        StickerPack parent = (StickerPack) adapter.data;

        final int emojiIndex = ((EmojiItem) parent.stickers.get(position)).index;
        final String name = ((EmojiItem) parent.stickers.get(position)).name;

        AppUtils.onStickerClick(adapter.context, name, emojiIndex);
    }
}
