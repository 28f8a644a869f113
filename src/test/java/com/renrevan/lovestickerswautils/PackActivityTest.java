/*
 * Drives PackActivity under Robolectric on sticker folders made by PackFixtures, covering the
 * grid, the edit/delete menu, the preview dialog and the add, delete, add-more and share flows.
 * Each test opens the activity with a "folder" extra and waits for the adapter's data to load off
 * the main thread. It then clicks cells, menu items and dialog buttons, and checks started
 * intents, tagged dialogs, toasts and files on disk. The request codes checked are 1 for adding to
 * WhatsApp, 2 for the edit screen and 3 for sending one sticker.
 */
package com.renrevan.lovestickerswautils;

import static com.renrevan.lovestickerswautils.PackFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.stickers.StickerPack;

@RunWith(RobolectricTestRunner.class)
public class PackActivityTest {
    /**
     * Polls through waitFor until adapter.data is set, so no test reads the grid before the
     * background load has finished.
     */
    static PackActivity open(File dir) throws Exception {
        PackActivity a = Robolectric.buildActivity(PackActivity.class, new Intent().putExtra("folder", dir.getAbsolutePath())).setup().get();
        waitFor(() -> a.adapter.data != null);
        return a;
    }

    /**
     * Builds a fresh view for the position through the list adapter's getView, so a click reaches
     * that cell's handler without laying out the RecyclerView.
     */
    static View cell(PackActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Casts the loaded data, so it is only valid after open has returned.
     */
    static int count(PackActivity a) {
        return ((StickerPack) a.adapter.data).getCount();
    }

    /**
     * Creates and prepares the options menu on a RoboMenu, asserts that edit and delete are always
     * shown or hidden together, and returns that shared visibility.
     */
    static boolean editable(PackActivity a) {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        assertEquals(menu.findItem(R.id.edit).isVisible(), menu.findItem(R.id.delete).isVisible());
        return menu.findItem(R.id.edit).isVisible();
    }

    @Test
    public void showsThePackAndAddsItToWhatsApp() throws Exception {
        // State 0 installs WhatsApp with its whitelist provider, which the add button below
        // depends on.
        whatsApp(0);
        PackActivity a = open(pack(1, "{\"title\":\"Mine\"}", 2, false));
        // A still pack with two stickers shows three items, and the extra third one has view type
        // 0; the next test shows that clicking it opens no preview.
        assertEquals(3, a.adapter.getItemCount());
        assertEquals(0, a.adapter.getItemViewType(2));
        assertEquals("Mine", a.getActionBar().getTitle());
        assertEquals("2 stickers", a.getActionBar().getSubtitle());
        assertTrue(editable(a));
        // A folder outside stickers(), here the cache's "shared" directory, hides both edit and
        // delete.
        assertFalse(editable(open(cached("shared/0.png", false).getParentFile())));
        assertEquals(View.VISIBLE, a.addToWhatsAppButton.getVisibility());
        a.addToWhatsAppButton.performClick();
        // The add request may be wrapped in a chooser, so inner unwraps it; the pack id "1" is the
        // folder index passed to pack.
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, add.requestCode);
        assertEquals("1", inner(add.intent).getStringExtra("sticker_pack_id"));
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewDeletesAStickerAndTheLastThePack() throws Exception {
        File dir = pack(1, "{\"title\":\"Mine\"}", 2, false);
        PackActivity a = open(dir);
        // The file is taken before deleting because the adapter's data is replaced when the pack
        // reloads.
        File first = ((StickerPack) a.adapter.data).files[0];
        cell(a, 2).performClick();
        // Position 2 is past the two stickers, so no "sticker_preview" dialog appears.
        assertNull(dialog(a, "sticker_preview"));
        cell(a, 0).performClick();
        dialog(a, "sticker_preview").getView().findViewById(R.id.delete).performClick();
        assertFalse(first.exists());
        assertEquals(s(R.string.sticker_deleted), ShadowToast.getTextOfLatestToast());
        // Deleting reloads the pack in the background, so the test waits for the count to fall
        // from 2 to 1.
        waitFor(() -> count(a) == 1);
        cell(a, 0).performClick();
        // Deleting the last sticker removes the whole folder and finishes the activity instead of
        // showing an empty pack.
        dialog(a, "sticker_preview").getView().findViewById(R.id.delete).performClick();
        assertTrue(a.isFinishing());
        assertFalse(dir.exists());
    }

    @Test
    public void deleteAsksThenRemovesThePack() throws Exception {
        File dir = pack(1, null, 1, false);
        PackActivity a = open(dir);
        shadowOf(a).clickMenuItem(R.id.delete);
        // The delete menu item only asks; the positive button then removes the folder in the
        // background, which is why the finish is awaited.
        press(dialog(a, "confirmation_dialog"), DialogInterface.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        assertFalse(dir.exists());
    }

    @Test
    public void animatedPackUnder30OffersTheAddCellAndTakesFiles() throws Exception {
        File dir = pack(1, null, 2, true);
        PackActivity a = open(dir);
        // An animated pack of two shows four items, the last being the add cell that opens the
        // edit screen with request code 2.
        assertEquals(4, a.adapter.getItemCount());
        cell(a, 3).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, edit.requestCode);
        assertEquals(dir.getAbsolutePath(), edit.intent.getStringExtra("folder"));
        // Called directly, as if files had come back from the edit screen; one new GIF raises the
        // count from 2 to 3.
        a.onFilesLoaded(dir, new ArrayList<>(Arrays.asList(Uri.fromFile(cached("a.gif", true)))));
        waitFor(() -> count(a) == 3);
        // At 30 animated stickers the item count is 30, so the add cell is no longer offered.
        assertEquals(30, open(pack(2, null, 30, true)).adapter.getItemCount());
    }

    @Test
    public void previewSendsAStickerThenOffersTellingAFriend() throws Exception {
        PackActivity a = open(pack(1, null, 1, false));
        cell(a, 0).performClick();
        dialog(a, "sticker_preview").getView().findViewById(R.id.copy_to).performClick();
        ShadowActivity.IntentForResult send = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, send.requestCode);
        assertEquals(Intent.ACTION_SEND, inner(send.intent).getAction());
        // The shared sticker travels as a content Uri under the app's fileprovider authority
        // rather than as a file path.
        assertEquals("com.renrevan.love.fileprovider", ((Uri) inner(send.intent).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // Even a cancelled send result goes on to the "tell_friend" dialog, whose button shares
        // the SMS text through a chooser.
        shadowOf(a).receiveResult(send.intent, Activity.RESULT_CANCELED, null);
        dialog(a, "tell_friend").getView().findViewById(R.id.tell_friend).performClick();
        Intent share = inner(shadowOf(a).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(s(R.string.tell_a_friend_sms), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
