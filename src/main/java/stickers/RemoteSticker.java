/*
 * Holds one sticker file name and writes it to a Parcel as a single string, so a RemotePack can
 * carry its stickers through an intent.
 */
package stickers;

import android.os.Parcel;
import android.os.Parcelable;

/** One sticker of a RemotePack: its file name in the provider. */
public final class RemoteSticker implements Parcelable {
    /**
     * Together with the pack id, this name forms the preview cache key PackLoadTask checks.
     */
    public final String id;

    public RemoteSticker(String id) {
        this.id = id;
    }

    public static final Creator<RemoteSticker> CREATOR = new Creator<RemoteSticker>() {
        @Override
        public RemoteSticker createFromParcel(Parcel in) {
            return new RemoteSticker(in.readString());
        }

        @Override
        public RemoteSticker[] newArray(int size) {
            return new RemoteSticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }
}
