/*
 * Both kinds resolve to the same fragment and the same URI list. They differ only in the folder
 * passed on: null for the footer, and the row's pack folder otherwise.
 */
package androidx.appcompat.widget;

import android.view.View;

import java.util.ArrayList;

import app.sticker.FileListCallback;
import app.sticker.StickerPackSelectFragment;
import app.sticker.StickerPackViewHolder;
import app.stickers.StickerPack;

/**
 * Project click listener (the shrinker put it in this package). Kind 2: (fragment, uris), the footer
 * adds the URIs to a new pack; kind 3: (holder, pack), a row adds the fragment's URIs to that pack.
 * Both hand them to the host's FileListCallback and close the dialog.
 */
public final class PackSelectClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public PackSelectClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // A row reaches its fragment through the view holder.
        StickerPackSelectFragment fragment = kind == 2 ? (StickerPackSelectFragment) owner : ((StickerPackViewHolder) owner).fragment;
        // A row reads the URIs from the fragment's arguments under sticker_uris instead of holding
        // its own copy.
        ArrayList uris = kind == 2 ? (ArrayList) data : fragment.requireArguments().getParcelableArrayList("sticker_uris");
        ((FileListCallback) fragment.getActivity()).onFilesLoaded(kind == 2 ? null : ((StickerPack) data).folder, uris);
        // The dialog is dismissed only after onFilesLoaded has the URIs. The host activity must
        // implement FileListCallback, or the cast above throws.
        fragment.dismiss();
    }
}
