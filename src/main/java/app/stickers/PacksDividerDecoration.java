/*
 * A DividerItemDecoration for the packs list that adds nothing to the framework divider. Both
 * constructors pass only the context and the orientation to it.
 */
package app.stickers;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.DividerItemDecoration;

public final class PacksDividerDecoration extends DividerItemDecoration
{
    public PacksDividerDecoration(final Context context, final int orientation)
    {
        super(context, orientation);
        new Rect();
    }

    public PacksDividerDecoration(final Context context, final int gridWidth, final int orientation)
    {
        super(context, orientation);
        new Rect();
    }
}
