/*
 * Sizes a RecyclerView grid so that as many fixed-width columns fit as the free space allows. The
 * constructor fixes the column width, falling back to 48dp when given zero or less.
 * onLayoutChildren then recomputes the span count before a layout pass only when the width, the
 * height or the column width has changed since the last pass.
 */
package com.renrevan.lovestickerswautils;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {
    /**
     * Forces the next layout pass to recompute the span count even if the size is unchanged; it is
     * cleared after each recomputation.
     */
    public boolean needsRecalculation = true;
    public int lastWidth;
    public int lastHeight;

    public int columnWidth;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        // Starts with one span; the real count is set at the first layout that has a known size.
        super(context, 1);
        if (columnWidth <= 0) {
            columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, context.getResources().getDisplayMetrics());
        }
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            needsRecalculation = true;
        }
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();
        // Recompute the span count from the free space whenever the size or column width changed
        if (columnWidth > 0 && width > 0 && height > 0 && (needsRecalculation || lastWidth != width || lastHeight != height)) {
            int totalSpace;
            if (getOrientation() == RecyclerView.VERTICAL) {
                totalSpace = width - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = height - getPaddingTop() - getPaddingBottom();
            }
            // For example, 1080 px of free width with 200 px columns gives 5 spans; space narrower
            // than one column still yields 1, never 0.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            needsRecalculation = false;
        }
        // Stored even when the recomputation was skipped, such as while the size is zero, so the
        // next pass compares against the latest size.
        lastWidth = width;
        lastHeight = height;
        super.onLayoutChildren(recycler, state);
    }

}
