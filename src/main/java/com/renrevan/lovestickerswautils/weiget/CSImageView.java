/*
 * Squares the view after normal measuring; setOrientation requests a new layout so the changed
 * rule takes effect at once.
 */
package com.renrevan.lovestickerswautils.weiget;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;

/** A square ImageView: as high as it is wide, or, set to portrait, as wide as it is high. */
public class CSImageView extends ImageView {
    public int orientation;

    public CSImageView(Context context) {
        super(context);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure must run first so that both measured sizes exist; the default
        // orientation 0 is not ORIENTATION_PORTRAIT, so by default the width decides.
        int side = orientation == Configuration.ORIENTATION_PORTRAIT ? getMeasuredHeight() : getMeasuredWidth();
        setMeasuredDimension(side, side);
    }
}
