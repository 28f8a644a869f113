/*
 * Routes a tap on a pack row by the action fixed at construction; the holder supplies the fragment
 * used for the add.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.stickers.StickerPack;

import com.renrevan.lovestickerswautils.PackActivity;

import utils.AppUtils;

/**
 * A PacksFragment row: action 0 (its add button) adds the pack to WhatsApp, 1 opens the pack.
 */
public final class PackClickListener implements View.OnClickListener {
    public final StickerPackViewHolder holder;
    public final StickerPack pack;
    public final int action;

    public PackClickListener(StickerPackViewHolder holder, StickerPack pack, int action) {
        this.holder = holder;
        this.pack = pack;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            holder.fragment.addToWhatsApp(pack);
            return;
        }
        Context context = v.getContext();
        // PackActivity learns which pack to open only from its folder's absolute path in the
        // "folder" extra; the tap is then logged to Firebase Analytics.
        context.startActivity(new Intent(context, PackActivity.class).putExtra("folder", pack.folder.getAbsolutePath()));
        AppUtils.logEvent(context, "btn", "PA", "paAc");
    }
}
