/*
 * Robolectric tests drive MainActivity through its drawer menu, sticker grid, preview dialog,
 * favourites table and options menu, checking adapter state, database rows and started intents.
 * Each test builds a fresh activity with start(). next pops the most recently started activity, so
 * each launch can be asserted only once. pick clicks a drawer row and, for rows past 2, waits
 * until the adapter holds a different list object, because those rows replace the list after the
 * click returns.
 */
package com.renrevan.love;

import static com.renrevan.lovestickerswautils.PackFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.activities.OurActivity;
import com.renrevan.love.activities.SPStickerPackListActivity;
import com.renrevan.love.fb.StoreActivity;
import com.renrevan.lovestickerswautils.PackEditActivity;
import com.renrevan.lovestickerswautils.PacksActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.emoji.AnimatedEmoji;
import app.emoji.EmojiDatabase;
import app.emoji.EmojiItem;
import app.sticker.StickerPackSelectFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs the activity through create, start and resume, so the drawer, grid and adapter
     * exist when this returns.
     */
    static MainActivity start() { return Robolectric.buildActivity(MainActivity.class).setup().get(); }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call for the same launch
     * yields null.
     */
    static Intent next(MainActivity a) { return shadowOf(a).getNextStartedActivity(); }

    static void pick(MainActivity a, int position) throws InterruptedException {
        // The list reference is kept so the wait compares identity; a list refilled in place would
        // not end the wait.
        ArrayList before = a.adapter.items;
        a.menuList.performItemClick(null, position, position);
        // Positions 1 and 2 launch other activities and leave the list as it is, so there is
        // nothing to wait for on them.
        if (position > 2) waitFor(() -> a.adapter.items != before);
    }

    @Test
    public void startShowsDrawerAndDefaultPack() throws Exception {
        MainActivity a = start();
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.START));
        ListView menu = a.findViewById(R.id.navi_menu_list);
        // The menu has 22 rows, 0 to 21. Row 1 is checked for its label and icon, and row 21, the
        // last, for the favourites title, which pick(a, 21) relies on later.
        assertEquals(22, menu.getAdapter().getCount());
        ViewGroup row = (ViewGroup) menu.getAdapter().getView(1, null, menu);
        assertEquals("WA Stickers", ((TextView) row.getChildAt(1)).getText().toString());
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
        row = (ViewGroup) menu.getAdapter().getView(21, null, menu);
        assertEquals(a.getString(R.string.favorites_section_title), ((TextView) row.getChildAt(1)).getText().toString());
        // The default list shows 152 items. Only cell 0's view is built, and its drawable arrives
        // after getView returns, so the test waits for it before checking that no image task is
        // left pending.
        assertEquals(152, a.gridView.getAdapter().getCount());
        ImageView cell = (ImageView) a.gridView.getAdapter().getView(0, null, a.gridView);
        waitFor(() -> cell.getDrawable() != null);
        assertTrue(a.adapter.pendingTasks.isEmpty());
    }

    @Test
    public void pickEntryShowsItsItemsOrOpensScreen() throws Exception {
        MainActivity a = start();
        // Row 3 holds animated items, so the first item must be an AnimatedEmoji. assertSame shows
        // the adapter uses the activity's own items list.
        pick(a, 3);
        assertEquals(3, a.selectedMenu);
        assertFalse(a.drawerLayout.isDrawerOpen(Gravity.START));
        assertTrue(a.adapter.getCount() > 0);
        assertSame(a.items, a.adapter.items);
        assertTrue(((EmojiItem) a.adapter.getItem(0)) instanceof AnimatedEmoji);
        // Row 8 yields 20 items.
        pick(a, 8);
        assertEquals(20, a.adapter.getCount());
        // Picking a row closes the drawer, so it is reopened before each launch row to confirm
        // that row closes it as well.
        a.drawerLayout.openDrawer(Gravity.START);
        // Rows 1 and 2 start SPStickerPackListActivity and PacksActivity without changing
        // selectedMenu, which stays at 8 from the last list row.
        pick(a, 1);
        assertEquals(SPStickerPackListActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(a.drawerLayout.isDrawerOpen(Gravity.START));
        a.drawerLayout.openDrawer(Gravity.START);
        pick(a, 2);
        assertEquals(PacksActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(a.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(8, a.selectedMenu);
    }

    @Test
    public void tapOpensPreviewWithFavouriteAndShare() throws Exception {
        MainActivity a = start();
        EmojiItem item = (EmojiItem) a.adapter.getItem(5);
        // A tap on grid item 5 opens the dialog tagged s_preview. Its children 0 to 2 must all be
        // on screen; child 1 is the favourite toggle and child 2 the share button.
        a.gridView.performItemClick(null, 5, 5);
        ViewGroup view = (ViewGroup) dialog(a, "s_preview").getView();
        ImageView favourite = (ImageView) view.getChildAt(1);
        idle();
        for (int i = 0; i < 3; i++) assertTrue(view.getChildAt(i).getGlobalVisibleRect(new Rect()));
        assertEquals(R.drawable.btn_favorite_n, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        // Clicking the toggle stores the item's name in the favourites database and swaps the icon
        // from btn_favorite_n to btn_favorite_y.
        favourite.performClick();
        assertTrue(new EmojiDatabase(a).hasContext(item.name));
        assertEquals(R.drawable.btn_favorite_y, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        dialog(a, "s_preview").dismiss();
        // Reopening the preview for the same item must read the stored state and show the filled
        // icon again.
        a.gridView.performItemClick(null, 5, 5);
        view = (ViewGroup) dialog(a, "s_preview").getView();
        assertEquals(R.drawable.btn_favorite_y, shadowOf(((ImageView) view.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // Share opens the sticker_import_dialog pack picker.
        view.getChildAt(2).performClick();
        assertNotNull(dialog(a, "sticker_import_dialog"));
    }

    @Test
    public void shareReachesPackPickerAndEditor() throws Exception {
        MainActivity a = start();
        // A pack folder is created first, so the picker lists exactly one row. Choosing that row
        // opens PackEditActivity with the folder's path and the same URIs.
        File pack = pack(1, null, 1, false);
        // A long press on grid item 0 shares it, and the picker receives one URI in its
        // sticker_uris argument.
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, null, 0, 0);
        StickerPackSelectFragment f = (StickerPackSelectFragment) dialog(a, "sticker_import_dialog");
        ArrayList<Uri> uris = f.getArguments().getParcelableArrayList("sticker_uris");
        assertEquals(1, uris.size());
        RecyclerView list = f.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        Intent edit = next(a);
        assertEquals(PackEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(pack.getAbsolutePath(), edit.getStringExtra("folder"));
        assertEquals(uris, edit.getParcelableArrayListExtra("add_uris"));
        // The picker is dismissed once a pack is chosen.
        assertNull(dialog(a, "sticker_import_dialog"));
        // an animated item is rendered into send_lys.jpg; the footer starts a new pack
        AnimatedEmoji animated = (AnimatedEmoji) a.loadItems(3).get(0);
        // The rendered frame is 256 pixels wide and is written to the share folder under the cache
        // directory.
        a.shareSticker(animated);
        File jpg = new File(new File(a.getCacheDir(), "share"), "send_lys.jpg");
        assertEquals(256, BitmapFactory.decodeFile(jpg.getPath()).getWidth());
        f = (StickerPackSelectFragment) dialog(a, "sticker_import_dialog");
        uris = f.getArguments().getParcelableArrayList("sticker_uris");
        assertTrue(uris.get(0).toString().endsWith("send_lys.jpg"));
        // The new-pack footer starts the editor without a folder extra but with the same URIs.
        f.rootView.findViewById(R.id.add_to_new_sticker_pack).performClick();
        idle();
        edit = next(a);
        assertFalse(edit.hasExtra("folder"));
        assertEquals(uris, edit.getParcelableArrayListExtra("add_uris"));
    }

    @Test
    public void favouritesStoredListedAndReloaded() throws Exception {
        MainActivity a = start();
        ArrayList<EmojiItem> all = a.loadItems(0);
        // Items 0 and 16 of list 0 are picked so their names differ in length; the favourites list
        // later shows the shorter name first.
        EmojiItem longName = all.get(0), shortName = all.get(16);
        assertTrue(longName.name.length() > shortName.name.length());
        View button = new ImageView(a);
        // toggleFavorite gets null as its first argument and a spare ImageView as the button. Four
        // toggles leave only two rows, so neither the animated item from list 3 nor the item with
        // a blank name is stored.
        a.toggleFavorite(null, longName, button);
        a.toggleFavorite(null, shortName, button);
        a.toggleFavorite(null, (EmojiItem) a.loadItems(3).get(0), button);
        a.toggleFavorite(null, new EmojiItem(all.get(1).index, " "), button);
        assertEquals(2, rows(a));
        // A row naming a drawable that does not exist is inserted straight into T_BR_EMO_STAR.
        // Loading favourites skips this row and deletes it, so only the two real items show.
        ContentValues gone = new ContentValues();
        gone.put("context", "no_such_drawable");
        gone.put("length", 1);
        a.dbHelper.getWritableDatabase().insert("T_BR_EMO_STAR", null, gone);
        // Row 21 is the favourites list, ordered here with the shorter name first.
        pick(a, 21);
        assertEquals(2, a.adapter.getCount());
        assertEquals(shortName.name, ((EmojiItem) a.adapter.getItem(0)).name);
        assertEquals(longName.name, ((EmojiItem) a.adapter.getItem(1)).name);
        assertFalse(a.dbHelper.hasContext("no_such_drawable"));
        // Unfavouriting from the preview closes the dialog, deletes the row and reloads the list
        // as a new object, which is why the identity of items is watched.
        a.gridView.performItemClick(null, 0, 0);
        ArrayList before = a.adapter.items;
        ((ViewGroup) dialog(a, "s_preview").getView()).getChildAt(1).performClick();
        waitFor(() -> a.adapter.items != before);
        assertEquals(1, a.adapter.getCount());
        assertEquals(longName.name, ((EmojiItem) a.adapter.getItem(0)).name);
        assertNull(dialog(a, "s_preview"));
        assertEquals(1, rows(a));
    }

    /**
     * Counts every row in the favourites table, including rows the activity would skip when
     * listing.
     */
    static int rows(MainActivity a) { return a.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM T_BR_EMO_STAR", null).getCount(); }

    @Test
    public void optionsMenuStartsItsScreens() {
        MainActivity a = start();
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into.
        Menu menu = new PopupMenu(a, a.gridView).getMenu();
        a.onCreateOptionsMenu(menu);
        // The GIF app icon item is hidden on this screen.
        assertFalse(menu.findItem(R.id.action_gif_app_icon).isVisible());
        // no store app: the market link throws and the web page opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        browser(Uri.parse("https://play.google.com/store/apps/details?id=com.renrevan.love"));
        browser(Uri.parse("http://play.google.com/store/search?q=exampledev"));
        a.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertEquals("https://play.google.com/store/apps/details?id=com.renrevan.love", next(a).getDataString());
        a.onOptionsItemSelected(menu.findItem(R.id.action_more_apps));
        assertEquals("http://play.google.com/store/search?q=exampledev", next(a).getDataString());
        // Once the market URI resolves as well, rate uses it directly instead of the web fallback.
        browser(Uri.parse("market://details?id=com.renrevan.love"));
        a.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertEquals("market://details?id=com.renrevan.love", next(a).getDataString());
        // Resolution checks are turned off again so the share chooser and the in-app screens start
        // without registered resolvers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        a.onOptionsItemSelected(menu.findItem(R.id.action_share_this));
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.tell_a_friend), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.tell_a_friend_sms), send.getStringExtra(Intent.EXTRA_TEXT));
        // Each remaining item maps to one activity class at the same index.
        int[] ids = {R.id.action_wa_stickers, R.id.action_wa_edit, R.id.action_gif_app_icon};
        Class[] screens = {StoreActivity.class, PacksActivity.class, OurActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.onOptionsItemSelected(menu.findItem(ids[i]));
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    /**
     * Registers a resolving activity for ACTION_VIEW on exactly this URI, so startActivity
     * succeeds for it while checkActivities is on.
     */
    static void browser(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }
}
