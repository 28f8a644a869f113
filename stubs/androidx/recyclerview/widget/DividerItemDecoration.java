// Stand-in for androidx.recyclerview.widget.DividerItemDecoration: the theme's list divider under each item (every caller's list is vertical).
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    final Drawable divider;

    /**
     * The orientation is ignored and no item offset is reserved, so the divider overlaps the
     * bottom edge of each item.
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            divider.setBounds(v.getLeft(), v.getBottom() - divider.getIntrinsicHeight(), v.getRight(), v.getBottom());
            divider.draw(canvas);
        }
    }
}
