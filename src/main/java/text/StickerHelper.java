/*
 * Holds small string and list builders that keep no state.
 */
package text;

import android.content.Context;

import java.util.List;

import app.emoji.EmojiItem;
import utils.AppUtils;

/** Small builders for sticker lists and names. */
public final class StickerHelper {

    /** Appends the drawables named first, second and third, in that order. */
    public static void i(Context context, String first, List list, String second, String third) {
        // Each name becomes an EmojiItem with the drawable id getResourceId finds for it, or 0
        // when none matches.
        for (String name : new String[]{first, second, third}) list.add(new EmojiItem(AppUtils.getResourceId(context, name), name));
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String concat(String text, int number) {
        // For example, "pack" and 3 give "pack3".
        return text + number;
    }
}
