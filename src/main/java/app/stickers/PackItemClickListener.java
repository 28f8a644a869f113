/*
 * Handles a tap on one pack row. ACTION_ADD passes the pack to the holder's activity through
 * addToWhatsApp. Every other action value opens PackActivity for the pack and logs a button event.
 * The listener keeps no state beyond the three final fields set at construction.
 */
package app.stickers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renrevan.lovestickerswautils.PackActivity;

import utils.AppUtils;

public final class PackItemClickListener implements View.OnClickListener
{
    public final int action;
    public final PackViewHolder holder;
    public final StickerPack pack;

    static final int ACTION_ADD = 0;

    public PackItemClickListener(final PackViewHolder holder, final StickerPack pack, int action) {
        this.action = action;
        this.holder = holder;
        this.pack = pack;
    }

    @Override
    public void onClick(final View v)
    {
        switch (this.action) {
            case ACTION_ADD: {
                this.holder.activity.addToWhatsApp(this.pack);
                break;
            }
            // Any action code other than ACTION_ADD lands here, so opening the pack is the
            // fallback for unknown values.
            default: {
                final Context context = this.holder.activity;

                Intent i = new Intent(context, PackActivity.class);
                // The pack is identified to the next screen only by the absolute path of its
                // folder, under the "folder" extra.
                i.putExtra("folder", this.pack.folder.getAbsolutePath());
                context.startActivity(i);

                AppUtils.logEvent(context, "btn", "PA", "paAc");
                break;
            }
        }
    }
}
