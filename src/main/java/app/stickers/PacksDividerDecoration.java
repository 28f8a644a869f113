package app.stickers;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.DividerItemDecoration;

public final class PacksGridLayoutManager extends DividerItemDecoration
{
    /**
     * gridWidth is the list's orientation, which the dividers follow.
     */
    public PacksGridLayoutManager(final Context context, final int gridWidth)
    {
        super(context, gridWidth);
        new Rect();
    }

    public PacksGridLayoutManager(final Context context, final int gridWidth, final int orientation)
    {
        super(context, orientation);
        new Rect();
    }
}
