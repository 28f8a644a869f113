/*
 * Runs after each layout pass of the host's pack list and turns the list's width into a count of
 * preview cells per row.
 */
package listeners;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.renrevan.love.activities.SPStickerPackListActivity;
import com.renrevan.love.fb.StickerPackListActivity;

/** Works out how many sticker previews fit a row of the pack list (kind 0: SPStickerPackListActivity, 1: StickerPackListActivity). */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity host;
    public final int kind;

    public GlobalLayoutListener(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        RecyclerView list = kind == 0 ? ((SPStickerPackListActivity) host).recyclerView : ((StickerPackListActivity) host).packList;
        // A cell is one preview plus its padding; for example, a 1080 px list with 100 + 8 px
        // cells fits 10 per row.
        int cell = host.getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack_list)
                + host.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding_in_pack_list);
        // The width is 0 until the list is measured, and the max turns that into 1.
        int numInColumn = Math.max(1, list.getWidth() / cell);
        // Rows bound before the first layout are bound again with the new count.
        if (numInColumn != StickerPackListActivity.numInColumn) {
            // Both kinds store the count in StickerPackListActivity's static field. Notifying
            // starts another layout and another call here, which then finds the count unchanged
            // and stops.
            StickerPackListActivity.numInColumn = numInColumn;
            ((RecyclerView.Adapter) list.getAdapter()).notifyDataSetChanged();
        }
    }
}
