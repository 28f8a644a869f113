package app.stickers;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;

public final class PacksGridLayoutManager extends GridLayoutManager
{
    /**
     * gridWidth is passed on as the span count.
     */
    public PacksGridLayoutManager(final Context context, final int gridWidth)
    {
        super(context, gridWidth);
        new Rect();
    }

    public PacksGridLayoutManager(final Context context, final int gridWidth, final int orientation)
    {
        super(context, gridWidth);
        new Rect();
    }
}
