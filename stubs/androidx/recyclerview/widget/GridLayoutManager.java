// Stand-in for androidx.recyclerview.widget.GridLayoutManager: as many columns as spans.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount == this.spanCount) return;
        // A count below 1 is accepted here, where AndroidX throws IllegalArgumentException.
        this.spanCount = spanCount;
        if (view != null) view.requestLayout();
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    int columns(int itemCount) {
        return spanCount;
    }
}
