/*
 * Carries a pack between screens as a Parcelable. Identity and the animated flag are fixed at
 * construction, while the sticker list and the added and cached flags are filled in later, as
 * PackLoadTask does.
 */
package stickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A pack read from the app's own sticker content provider. */
public final class RemotePack implements Parcelable {
    public final String id;
    public final String name;
    public final String imageDataVersion;
    public final boolean animated;
    public List<RemoteSticker> stickers = new ArrayList<>();
    public boolean added;
    public boolean cached;

    public RemotePack(String id, String name, String imageDataVersion, boolean animated) {
        this.id = id;
        this.name = name;
        this.imageDataVersion = imageDataVersion;
        this.animated = animated;
    }

    public static final Creator<RemotePack> CREATOR = new Creator<RemotePack>() {
        @Override
        public RemotePack createFromParcel(Parcel in) {
            // Reads in the exact order writeToParcel writes: id, name, image data version,
            // animated, stickers, added, cached. Changing one side without the other misreads
            // every later field.
            RemotePack pack = new RemotePack(in.readString(), in.readString(), in.readString(), in.readInt() != 0);
            in.readTypedList(pack.stickers, RemoteSticker.CREATOR);
            pack.added = in.readInt() != 0;
            pack.cached = in.readInt() != 0;
            return pack;
        }

        @Override
        public RemotePack[] newArray(int size) {
            return new RemotePack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(imageDataVersion);
        // Booleans travel as ints, 1 for true; the reader takes any nonzero value as true.
        out.writeInt(animated ? 1 : 0);
        out.writeTypedList(stickers);
        out.writeInt(added ? 1 : 0);
        out.writeInt(cached ? 1 : 0);
    }
}
