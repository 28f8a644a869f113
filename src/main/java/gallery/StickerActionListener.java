/*
 * Lets PreviewDialogs reach its host activity; toggleFavorite also receives the dialog and the
 * clicked button view.
 */
package gallery;

import android.view.View;

import app.emoji.EmojiItem;

/** What a preview's buttons ask of their host: share the item, or store/remove it as a favourite. */
public interface StickerActionListener {
    void shareSticker(EmojiItem item);

    void toggleFavorite(PreviewDialogs dialog, EmojiItem item, View favoriteButton);
}
