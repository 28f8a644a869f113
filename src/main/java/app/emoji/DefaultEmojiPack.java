/*
 * Builds a fixed list of 152 EmojiItem entries in display order: 16 names with a literal .gif
 * suffix, then 132 bare smile01_ names, then four names suffixed through
 * FileNameUtil.withExtension.
 */
package app.emoji;

import android.content.Context;

import java.util.ArrayList;

import utils.AppUtils;

import app.text.FileNameUtil;

public final class DefaultEmojiPack extends AppUtils {

    public final ArrayList items;
    public static DefaultEmojiPack instance;

    public DefaultEmojiPack(Context context) {
        this.items = new ArrayList();
        for (int i = 0; i < 16; i++) {
            String name = "smile001_" + (i + 1) + ".gif";
            // The value from getResourceId becomes the item's index, and the name string is kept
            // exactly as built.
            this.items.add(new EmojiItem(getResourceId(context, name), name));
        }
        for (int i = 0; i < 132; i++) {
            String name = "smile01_" + (i + 1);
            this.items.add(new EmojiItem(getResourceId(context, name), name));
        }
        // Only val2022_17 to val2022_20 are added.
        for (int i = 16; i < 20; i++) {
            String name = FileNameUtil.withExtension("val2022_" + (i + 1), ".gif");
            this.items.add(new EmojiItem(getResourceId(context, name), name));
        }
    }

}
