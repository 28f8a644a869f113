/*
 * Holds a built-in pack's title, animation flag and emoji items, and writes them to a Parcel in
 * that order.
 */
package pack;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.emoji.EmojiItem;

/** A built-in pack of emoji drawables. */
public final class StickerPack implements Parcelable {
    public String title;
    public boolean animated;
    public List<EmojiItem> stickers = new ArrayList<>();

    /**
     * The list is kept as given rather than copied, so later changes by the caller show up in the
     * pack.
     */
    public final void setStickers(List<EmojiItem> list) {
        this.stickers = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeInt(animated ? 1 : 0);
        // writeTypedList needs EmojiItem to be Parcelable; a reader must take the title, the 1/0
        // flag and the list in this same order.
        out.writeTypedList(stickers);
    }
}
