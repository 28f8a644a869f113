/*
 * Handles a long press on one local sticker: looks up the EmojiItem at its position in the
 * adapter's StickerPack and shows it in a PreviewDialogs fragment tagged s_preview.
 */
package sticker;

import android.view.View;

import stickers.BaseActivity;
import app.emoji.EmojiItem;
import pack.StickerPack;
import gallery.PreviewDialogs;

public final class StickerLongClickListener implements View.OnLongClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public StickerLongClickListener(final StickerAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        StickerPack parent = (StickerPack) adapter.data;
        EmojiItem item = (EmojiItem) parent.stickers.get(position);
        final PreviewDialogs dialog = PreviewDialogs.newInstance(item, null, false, true);
        // The adapter's context must be a BaseActivity or this cast throws.
        dialog.show(((BaseActivity) adapter.context).getSupportFragmentManager(), "s_preview");

        // Returning true consumes the long press, so the view does not also deliver a click.
        return true;
    }
}
