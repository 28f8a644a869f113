/*
 * Static helpers that build emojis from drawable resources and sticker sources from pack and
 * sticker ids.
 */
package app.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.animation.AnimatedImage;
import app.emoji.AnimatedEmoji;
import packs.PackUtils;
import sources.StickerSource;

/** Where emoji and sticker images come from. */
public final class StickerLoader {

    /** The drawable resource as an AnimatedEmoji named after it, or null when it cannot be decoded. */
    public static AnimatedEmoji loadEmoji(Context context, int resId) {
        // The emoji's name is the resource entry name, and both trailing constructor arguments are
        // null.
        AnimatedImage image = AnimatedImage.decode(context, resId);
        return image == null ? null : new AnimatedEmoji(context.getResources().getResourceEntryName(resId), resId, image, null, null);
    }

    public static StickerSource createSource(Context context, String stickerId, String packId) {
        // The Uri comes from PackUtils.getStickerUri, with the pack id passed first.
        return new StickerSource(PackUtils.getStickerUri(packId, stickerId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
