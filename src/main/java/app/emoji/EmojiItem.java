/*
 * Parcelable emoji entry holding an index, a name and an optional path. The two-argument
 * constructor leaves path null, and the three-argument one leaves name empty.
 */
package app.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import utils.AppUtils;

public class EmojiItem extends AppUtils implements Parcelable {

    public final int index;
    public final String name;
    public String path;

    public static final Creator<EmojiItem> CREATOR
            = new androidx.activity.result.ParcelableCreator(12);

    public EmojiItem(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public final int describeContents() { return 0; }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.index);
        out.writeString(this.name);
        out.writeString(this.path);
    }

    // The trailing int only selects this overload; the name is left empty and the value is stored as path.
    public EmojiItem(int index, String path, int marker) {
        this.index = index;
        this.name = "";
        this.path = path;
    }

    public EmojiItem(Parcel in) {
        this.index = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
    }

}
