/*
 * Adds or removes one pack-edit item on tap, depending on add, then calls listener.refresh() when
 * a listener is set.
 */
package app.stickers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.lovestickerswautils.PackEditActivity;

import utils.AppUtils;

public final class SelectClickListener implements View.OnClickListener {

    public final boolean add;
    public final Refreshable listener;
    public final PackEditHolder holder;

    public SelectClickListener(PackEditHolder holder, boolean add,
                        Refreshable listener) {
        this.holder = holder;
        this.add = add;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            if (add) {
                // The index is shifted down by two to match the gallery's leading action slots.
                holder.activity.addSelected(holder.activity.historyItems.get(holder.getAdapterPosition() - 2));
            } else {
                // removeSelected receives the raw adapter position, since the selected strip has
                // no leading tiles.
                PackEditActivity.removeSelected(holder.activity, holder.getAdapterPosition());
            }
        } catch (IndexOutOfBoundsException e) {
            // An index out of range, for example from a stale adapter position, is logged rather
            // than thrown, and the refresh below still runs.
            AppUtils.logEvent(holder.activity, add ? "AddOrRemoveException" : "RemoveException", add ?
                    "addToSelectedList" : "removeFromSelectedList", e
                    .getClass().getName());
        }


        if (listener != null) {
            RecyclerView parent = (RecyclerView) v.getParent();
            holder.getAdapterPosition();
            listener.refresh();
        }
    }
}
