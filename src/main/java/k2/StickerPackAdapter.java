/*
 * Nests one RecyclerView per pack. Each bind gives a row's inner list a grid of numInColumn
 * columns and a new sticker.StickerAdapter, so a change to the shared count takes effect once rows
 * are bound again.
 */
package k2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.fb.StickerPackListActivity;

import java.util.List;

import pack.StickerPack;
import sticker.StickerAdapter;

/** The built-in packs list: per row the pack's title and its stickers (sticker.StickerAdapter), numInColumn to a row. */
public final class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.Row> {
    public final Activity activity;
    public final List packs;

    public StickerPackAdapter(Activity activity, List packs) {
        this.activity = activity;
        this.packs = packs;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView stickers;

        public Row(LinearLayout view) {
            super(view);
            // The children are read by position, in the order onCreateViewHolder adds them: the
            // title first, then the sticker grid.
            title = (TextView) view.getChildAt(0);
            stickers = (RecyclerView) view.getChildAt(1);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(new TextView(activity));
        row.addView(new RecyclerView(activity));
        return new Row(row);
    }

    @Override
    public void onBindViewHolder(Row holder, int position) {
        StickerPack pack = (StickerPack) packs.get(position);
        holder.title.setText(pack.title);
        // The count is clamped to 1 because GridLayoutManager rejects a span count below 1, which
        // would happen if numInColumn were still 0.
        holder.stickers.setLayoutManager(new GridLayoutManager(activity, Math.max(1, StickerPackListActivity.numInColumn)));
        // A new layout manager and adapter on every bind pick up the current numInColumn after
        // GlobalLayoutListener calls notifyDataSetChanged.
        holder.stickers.setAdapter(new StickerAdapter(activity, activity.getLayoutInflater(), pack));
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }
}
