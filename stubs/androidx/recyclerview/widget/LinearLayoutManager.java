// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: one column, or one row holding every item.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    int orientation;

    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored here, where AndroidX lays the items out from the far end when
        // it is true.
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    int columns(int itemCount) {
        return orientation == RecyclerView.VERTICAL ? 1 : Math.max(1, itemCount);
    }
}
