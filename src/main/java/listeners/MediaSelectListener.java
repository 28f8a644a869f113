/*
 * Serves as a Refreshable callback that notifies one of PackEditActivity's adapters, chosen by
 * kind, after the media selection changes.
 */
package listeners;

import com.renrevan.lovestickerswautils.PackEditActivity;

import app.stickers.Refreshable;

/** Redraws one of PackEditActivity's lists after a pick: 23 the gallery grid, 20 the selected strip. */
public final class MediaSelectListener implements Refreshable {
    public final PackEditActivity activity;
    public final int kind;

    public MediaSelectListener(PackEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Any kind other than 23 refreshes the selected strip.
     */
    @Override
    public void refresh() {
        (kind == 23 ? activity.allMediaAdapter : activity.selectedMediaAdapter).notifyDataSetChanged();
    }
}
