// Stand-in for androidx.recyclerview.widget.RecyclerView: a GridView whose columns come from its layout manager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView extends GridView {
    public static final int VERTICAL = 1;
    LayoutManager layout;
    final ArrayList<ItemDecoration> decorations = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        // A null manager throws NullPointerException here, where AndroidX accepts null.
        layout.view = this;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    public void scrollToPosition(int position) {
        setSelection(position);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The layout pass: the manager lays out for the new size, then sets the column count.
        if (layout != null) {
            layout.width = MeasureSpec.getSize(widthSpec);
            layout.height = MeasureSpec.getSize(heightSpec);
            // The manager gets a null Recycler and a null State, which AndroidX never passes.
            layout.onLayoutChildren(null, null);
            setNumColumns(layout.columns(getAdapter() == null ? 0 : getAdapter().getCount()));
        }
        // Unbounded (as inside another list), it grows to hold every row, as a RecyclerView does.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) heightSpec = MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Decorations draw after the children, so on top of them, and get a null State, where
        // AndroidX calls onDraw before the children with a real State.
        for (ItemDecoration decoration : decorations) decoration.onDraw(canvas, this, null);
    }

    /** Items as a list adapter: holders are created per view type and bound to each position. */
    public abstract static class Adapter<VH extends ViewHolder> extends BaseAdapter {
        final HashMap<View, VH> holders = new HashMap<>();
        boolean stableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void setHasStableIds(boolean hasStableIds) {
            stableIds = hasStableIds;
        }

        @Override
        public boolean hasStableIds() {
            return stableIds;
        }

        @Override
        public int getCount() {
            return getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return -1;
        }

        @Override
        public int getViewTypeCount() {
            // GridView recycles views in this many bins, one per view type, so view types must
            // stay from 0 to 3 here, where AndroidX takes any int.
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            VH holder = holders.get(convertView);
            if (holder == null) {
                holder = onCreateViewHolder(parent, type);
                holders.put(holder.itemView, holder);
            }
            holder.position = position;
            holder.type = type;
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return type;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView view;
        int width;
        int height;

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        abstract int columns(int itemCount);

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getPaddingLeft() {
            return view.getPaddingLeft();
        }

        public int getPaddingRight() {
            return view.getPaddingRight();
        }

        public int getPaddingTop() {
            return view.getPaddingTop();
        }

        public int getPaddingBottom() {
            return view.getPaddingBottom();
        }
    }

    public abstract static class ItemDecoration {
        public abstract void onDraw(Canvas canvas, RecyclerView parent, State state);
    }

    public static final class Recycler {
    }

    public static class State {
    }
}
