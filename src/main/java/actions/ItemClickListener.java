/*
 * One listener class serves both the navigation drawer list and the item grid of MainActivity, and
 * kind tells them apart. A grid click opens a preview dialog for the clicked EmojiItem. A drawer
 * click either starts another activity or records the chosen menu and loads its items on a new
 * thread through ItemLoader.
 */
package actions;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.renrevan.love.MainActivity;
import com.renrevan.love.activities.SPStickerPackListActivity;
import com.renrevan.lovestickerswautils.PacksActivity;

import app.emoji.EmojiItem;
import gallery.PreviewDialogs;

/** Kind 0: a drawer entry (1 built-in packs, 2 own packs, else that menu in the grid). Kind 1: a grid item's preview. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity main;
    public final int kind;

    public ItemClickListener(MainActivity main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 1) {
            EmojiItem item = (EmojiItem) parent.getItemAtPosition(position);
            PreviewDialogs.newInstance(item, null, !item.isAnimated(), true)
                    .show(main.getSupportFragmentManager(), "s_preview");
            return;
        }
        // Drawer positions 1 and 2 go to other screens and leave selectedMenu unchanged.
        if (position == 1) {
            main.startActivity(new Intent(main, SPStickerPackListActivity.class));
        } else if (position == 2) {
            main.startActivity(new Intent(main, PacksActivity.class));
        } else {
            main.selectedMenu = position;
            // Kind 0 makes the loaded list reach the controller as a message whose what is 0.
            new Thread(new ItemLoader(main, position, 0)).start();
        }
        // Only drawer clicks reach this line, because grid clicks returned above.
        main.drawerLayout.closeDrawer(Gravity.START);
    }
}
