/*
 * Passes a long-pressed grid item to the host's shareSticker. The item is read from the adapter at
 * the pressed position and must be an EmojiItem.
 */
package actions;

import android.widget.AdapterView;
import android.view.View;

import app.emoji.EmojiItem;
import gallery.StickerActionListener;

/** A long press on a grid item shares it through the host. */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final StickerActionListener host;

    public ItemLongClickListener(StickerActionListener host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        host.shareSticker((EmojiItem) parent.getItemAtPosition(position));
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
