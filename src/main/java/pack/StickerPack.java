package pack;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.emoji.EmojiItem;

/** A built-in pack of emoji drawables: m is its title, v whether it is animated. */
public final class StickerPack implements Parcelable {
    public String m;
    public boolean v;
    public List<EmojiItem> stickers = new ArrayList<>();

    public final void a(List<EmojiItem> list) {
        this.stickers = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(m);
        out.writeInt(v ? 1 : 0);
        out.writeTypedList(stickers);
    }
}
