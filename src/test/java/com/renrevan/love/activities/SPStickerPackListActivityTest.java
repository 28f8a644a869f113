/*
 * Robolectric tests for SPStickerPackListActivity cover the pack list's order and column count,
 * sending or previewing a sticker, the rate-then-exit back flow, the options menu and the load
 * task's lifecycle. Most tests use start(), a full setup. The lifecycle test steps an
 * ActivityController by hand to see when loadTask is created and cancelled. Default shared
 * preferences persist across activities within one test, so the back-flow test clears them before
 * starting its second activity.
 */
package com.renrevan.love.activities;

import static com.renrevan.lovestickerswautils.PackFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.MainActivity;
import com.renrevan.love.R;
import com.renrevan.love.fb.StickerPackListActivity;
import com.renrevan.love.fb.StoreActivity;
import com.renrevan.lovestickerswautils.PacksActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import async.LoadPacksTask;
import gallery.PreviewDialogs;
import k2.StickerPackAdapter;
import pack.StickerPack;

@RunWith(RobolectricTestRunner.class)
public class SPStickerPackListActivityTest {
    static SPStickerPackListActivity start() { return Robolectric.buildActivity(SPStickerPackListActivity.class).setup().get(); }

    /**
     * Expected title/sticker-count pairs in list order, joined by a comma and a space. Repeated
     * titles such as Kiss and Dog are separate packs and each keeps its own entry.
     */
    static final String PACKS = "Love/12, Christmas is coming/24, Happy New Year/18, Christmas wish list/18, Happy New Year/24,"
            + " Kiss/12, We/12, Smile/12, Kiss/12, Rose/12, Morning/12, Cute Bear/12, Mari/10, Sunset Lovers/12, Funny/10, Cat love/12,"
            + " What's up?/12, Romantic/12, Forever/12, Kiss/12, Happy Birthday/12, Good morning/12, Hi/12, Blow Kiss/12, Beautiful Heart/12,"
            + " Meme/12, Lovebirds/12, Lots of love/12, Happy!/12, Thinking of you/12, Dog/12, I Love/12, Dog/12, MeM Smiley/12,"
            + " Warm wishes/12, You love/12, Flowers/12";

    @Test
    public void listShowsPacksInOrderAndStickersSendOrPreview() {
        // numInColumn is static, so resetting it to 0 keeps a value left by an earlier test from
        // passing the check below.
        StickerPackListActivity.numInColumn = 0; // as in a new process
        SPStickerPackListActivity a = start();
        ArrayList<String> packs = new ArrayList<>();
        for (Object p : a.stickerPacks) packs.add(((StickerPack) p).title + "/" + ((StickerPack) p).stickers.size());
        assertEquals(PACKS, String.join(", ", packs));
        // One cell is the sticker size plus its padding, and numInColumn must equal the whole
        // number of cells that fit across the list. For example, a width of 1080 pixels with
        // 150-pixel cells gives 7.
        int cell = a.getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack_list) + a.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding_in_pack_list);
        assertTrue(a.recyclerView.getWidth() > 2 * cell);
        assertEquals(a.recyclerView.getWidth() / cell, StickerPackListActivity.numInColumn);
        idle();
        // Child 1 of the first row is its sticker grid, which must use that column count.
        assertEquals(StickerPackListActivity.numInColumn, ((RecyclerView) ((ViewGroup) a.recyclerView.getChildAt(0)).getChildAt(1)).getNumColumns());
        // Row 14 is Funny with 10 stickers, matching PACKS. A Row holder is built over a fresh
        // view to reach its title and sticker grid.
        ViewGroup row = (ViewGroup) a.recyclerView.getAdapter().getView(14, null, a.recyclerView);
        StickerPackAdapter.Row holder = new StickerPackAdapter.Row((LinearLayout) row);
        assertEquals("Funny", holder.title.getText().toString());
        RecyclerView stickers = holder.stickers;
        assertEquals(10, stickers.getAdapter().getCount());
        View sticker = stickers.getAdapter().getView(0, null, stickers);
        sticker.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("smile001_8.gif"));
        sticker.performLongClick();
        DialogFragment preview = dialog(a, "s_preview");
        assertEquals("smile001_8.gif", ((PreviewDialogs) preview).item.name);
        ViewGroup view = (ViewGroup) preview.getView();
        // This preview has only two children, and child 1 shares through a chooser again.
        assertEquals(2, view.getChildCount());
        view.getChildAt(1).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * Presses back and returns the newest AlertDialog, which is the one this press opened.
     */
    static AlertDialog back(SPStickerPackListActivity a) {
        a.onBackPressed();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void choose(AlertDialog d, int item) {
        shadowOf(d).clickOnItem(item);
        idle();
    }

    /**
     * RATE in the default preferences, false when missing, records that the rating prompt has been
     * answered.
     */
    static boolean rated(SPStickerPackListActivity a) { return PreferenceManager.getDefaultSharedPreferences(a).getBoolean("RATE", false); }

    @Test
    public void backAsksRatingThenExit() {
        SPStickerPackListActivity a = start();
        // The first back press asks for a rating. Yes sets RATE and opens the store page but keeps
        // the activity alive.
        AlertDialog d = back(a);
        assertEquals(a.getString(R.string.please_rate), shadowOf(d).getTitle().toString());
        assertEquals("Yes", shadowOf(d).getItems()[0].toString());
        choose(d, 0);
        assertTrue(rated(a));
        assertEquals("https://play.google.com/store/apps/details?id=com.renrevan.love", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(a.isFinishing());
        // With RATE set, back asks to confirm the exit instead. Cancel (item 1) dismisses the
        // dialog and keeps the activity; item 0 finishes it.
        d = back(a);
        assertEquals(a.getString(R.string.exit_confirm_dialog), shadowOf(d).getTitle().toString());
        assertEquals("Cancel", shadowOf(d).getItems()[1].toString());
        choose(d, 1);
        assertFalse(a.isFinishing());
        assertFalse(d.isShowing());
        choose(back(a), 0);
        assertTrue(a.isFinishing());
        // After the preferences are cleared, a new activity asks for a rating again. Item 1 also
        // sets RATE and finishes the activity without starting anything.
        PreferenceManager.getDefaultSharedPreferences(a).edit().clear().commit();
        SPStickerPackListActivity b = start();
        choose(back(b), 1);
        assertTrue(rated(b));
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void menuFeedbackAndScreens() {
        SPStickerPackListActivity a = start();
        Menu menu = new PopupMenu(a, a.recyclerView).getMenu();
        a.onCreateOptionsMenu(menu);
        // The feedback item returns true and shows ReportOptionsBottomSheet. The mail for option 1
        // has the app name plus that option's text as its subject.
        assertTrue(a.onOptionsItemSelected(menu.findItem(R.id.action_feedback)));
        DialogFragment sheet = dialog(a, "ReportOptionsBottomSheet");
        shadowOf((AlertDialog) sheet.getDialog()).clickOnItem(1);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(a.getString(R.string.app_name) + ": A sticker is missing or broken", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // No resolution check is enabled here, so rate and more apps start their market URIs as
        // they are.
        a.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertEquals("market://details?id=com.renrevan.love", shadowOf(a).getNextStartedActivity().getDataString());
        a.onOptionsItemSelected(menu.findItem(R.id.action_more_apps));
        assertEquals("market://search?q=pub:examplegames", shadowOf(a).getNextStartedActivity().getDataString());
        a.onOptionsItemSelected(menu.findItem(R.id.action_share_this));
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.tell_a_friend_sms), send.getStringExtra(Intent.EXTRA_TEXT));
        int[] ids = {R.id.action_wa_stickers, R.id.action_wa_edit, R.id.action_gif_app_icon};
        // Here the GIF item is present and leads to MainActivity, while the same item id opens
        // OurActivity from MainActivity's menu.
        Class[] screens = {StoreActivity.class, PacksActivity.class, MainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.onOptionsItemSelected(menu.findItem(ids[i]));
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loadTaskRefreshesListOnStartAndStopCancelsIt() throws Exception {
        // Only create() runs, so the observer is attached before start() begins loading.
        ActivityController<SPStickerPackListActivity> c = Robolectric.buildActivity(SPStickerPackListActivity.class).create();
        SPStickerPackListActivity a = c.get();
        boolean[] changed = {false};
        a.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() { changed[0] = true; }
        });
        c.start();
        LoadPacksTask task = a.loadTask;
        // The task started by onStart has kind 1, and its result notifies the adapter's observer.
        assertEquals(1, task.kind);
        waitFor(() -> changed[0]);
        // Stopping clears loadTask. restart runs onStart again and makes a new task, and the next
        // stop cancels that task and clears the field.
        c.resume().pause().stop();
        assertNull(a.loadTask);
        c.restart();
        assertNotSame(task, a.loadTask);
        task = a.loadTask;
        c.stop();
        assertTrue(task.isCancelled());
        assertNull(a.loadTask);
    }
}
