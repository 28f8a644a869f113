/*
 * Runs on every global layout of the list and recomputes the span count from the list's current
 * width.
 */
package stickers;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;

import com.renrevan.love.R;

/** Gives a pack's grid as many columns as sticker cells fit its width. */
public final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GridLayoutManager gridLayoutManager;
    public final View list;

    public GridLayoutListener(GridLayoutManager gridLayoutManager, View list) {
        this.gridLayoutManager = gridLayoutManager;
        this.list = list;
    }

    @Override
    public void onGlobalLayout() {
        int cell = list.getResources().getDimensionPixelSize(R.dimen.sticker_item_grid_size);
        // Width is divided by cell size and rounded down: 1080 px over 240 px cells gives 4
        // columns, and a width of 0 before the first layout still yields 1.
        int columns = Math.max(1, list.getWidth() / cell);
        if (columns != gridLayoutManager.getSpanCount()) gridLayoutManager.setSpanCount(columns);
    }
}
