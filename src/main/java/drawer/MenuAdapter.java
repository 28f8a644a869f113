/*
 * Feeds the drawer list with rows built in code, creating a row only when no recycled one is
 * offered.
 */
package drawer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.emoji.EmojiItem;

/** The drawer's list: each entry's icon (index) and caption (path). */
public final class MenuAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<EmojiItem> items;

    public MenuAdapter(Context context, ArrayList<EmojiItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already holds its image and text children and only receives new content
        // below.
        if (view == null) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Converts 48 dp to pixels: at a density of 2.0 this gives 96, used as both the icon's
            // width and height.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(context));
            view = row;
        }
        // The lines below rely on the child order set above (0 for the icon, 1 for the caption)
        // and use item.index as a drawable resource id.
        EmojiItem item = items.get(position);
        ((ImageView) ((ViewGroup) view).getChildAt(0)).setImageResource(item.index);
        ((TextView) ((ViewGroup) view).getChildAt(1)).setText(item.path);
        return view;
    }
}
