/*
 * Recreates EmojiItem objects from parcels and creates EmojiItem arrays for the Parcelable
 * framework.
 */
package androidx.activity.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.EmojiItem;

/** The project's Parcelable.Creator group (the shrinker merged it into this package): kind 12 EmojiItem. */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * kind is not stored, so every instance produces EmojiItem.
     */
    public ParcelableCreator(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new EmojiItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new EmojiItem[size];
    }
}
