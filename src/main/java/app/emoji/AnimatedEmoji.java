/*
 * Extends EmojiItem with an AnimatedImage and two RectF bounds and always reports itself as
 * animated; EmojiPack's pack 2 receives these objects from StickerLoader.loadEmoji.
 */
package app.emoji;

import android.graphics.RectF;

import app.animation.AnimatedImage;

public class AnimatedEmoji extends EmojiItem {

    public final int index2;
    public final String path2;
    public final AnimatedImage animation;
    public final RectF sourceBounds;
    public final RectF targetBounds;

    public AnimatedEmoji(String path, int index, AnimatedImage animatedImage, RectF sourceBounds, RectF targetBounds) {
        // The path goes into EmojiItem's name slot, so the inherited path field stays null; path2
        // keeps the value.
        super(index, path);
        this.index2 = index;
        this.path2 = path;
        this.animation = animatedImage;
        this.sourceBounds = sourceBounds;
        this.targetBounds = targetBounds;
    }

    @Override
    public final boolean isAnimated() {
        return true;
    }

}
