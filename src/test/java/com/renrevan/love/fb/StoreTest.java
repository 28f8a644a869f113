/*
 * Robolectric tests cover the store flow: EntryActivity reading packs from StickerContentProvider,
 * the list and details screens, StoreActivity's two tabs, adding a pack to WhatsApp, and the
 * provider's URIs. The helpers wait for each screen's AsyncTask and image tasks before asserting,
 * because rows and drawables arrive after setup returns. Adding a pack is checked in two halves:
 * offer reads the ENABLE_STICKER_PACK request the screen started for result, and runWhatsApp feeds
 * it to AddStickerPackActivity and returns that activity's result to the screen.
 * StickerWhitelistProvider.PACKS is static, so an entry added by one step is seen by every later
 * screen in the same test.
 */
package com.renrevan.love.fb;

import static com.renrevan.lovestickerswautils.PackFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevan.love.BuildConfig;
import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.StickerProvider;
import com.whatsapp.AddStickerPackActivity;
import com.whatsapp.StickerWhitelistProvider;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import fragments.PackListFragment;
import packs.PackUtils;
import stickers.PackLoadTask;
import stickers.RemotePack;
import stickers.StickerPackAdapter;
import ui.PacksFragment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Every metadata, sticker and tray URI in these tests must carry this authority.
     */
    static final String AUTH = BuildConfig.CONTENT_PROVIDER_AUTHORITY;

    static EntryActivity entry() throws Exception {
        EntryActivity a = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // EntryActivity is ready once its progress view is gone.
        waitFor(() -> a.progressView.getVisibility() == View.GONE);
        return a;
    }

    static RemotePack pack(int i) {
        // Reads the packs afresh on each call, so index i follows provider order: 0 hearts, 1
        // stars, 2 blink.
        return PackLoadTask.readPacks(ctx()).get(i);
    }

    static StickerPackListActivity list() throws Exception {
        // The list screen takes the packs in its sticker_pack_list extra. It counts as ready once
        // its load task has finished and every preview has drawn.
        StickerPackListActivity a = Robolectric.buildActivity(StickerPackListActivity.class,
                new Intent().putParcelableArrayListExtra("sticker_pack_list", PackLoadTask.readPacks(ctx()))).setup().get();
        waitFor(() -> a.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        waitFor(() -> previewsDone(a.adapter, a.packList));
        return a;
    }

    static void assertTitles(ViewGroup rows) {
        for (int i = 0; i < 3; i++)
            assertEquals(new String[]{"Hearts", "Stars", "Blink"}[i], ((TextView) rows.getChildAt(i).findViewById(R.id.sticker_pack_title)).getText().toString());
    }

    static boolean previewsDone(StickerPackAdapter adapter, ViewGroup list) {
        // Previews are done when three rows exist, the adapter has no pending tasks and the last
        // row's first preview holds a drawable.
        return list.getChildCount() == 3 && adapter.tasks.isEmpty() && ((ImageView) list.getChildAt(2).findViewById(R.id.preview_item1)).getDrawable() != null;
    }

    static ActivityController<StickerPackDetailsActivity> details(RemotePack p) throws Exception {
        // The details screen's load task decides whether the add button or the already-added text
        // shows, so it must finish first.
        ActivityController<StickerPackDetailsActivity> c = Robolectric.buildActivity(StickerPackDetailsActivity.class, new Intent().putExtra("sticker_pack", p)).setup();
        waitFor(() -> c.get().loadTask.getStatus() == AsyncTask.Status.FINISHED);
        return c;
    }

    /** The ENABLE_STICKER_PACK offer the activity started for result 200 (out of a chooser). */
    static Intent offer(ShadowActivity.IntentForResult r, String id, String name) {
        assertEquals(200, r.requestCode);
        // The offer may arrive bare or wrapped in a chooser. Both are unwrapped to the inner
        // intent before the action and extras are checked.
        Intent i = Intent.ACTION_CHOOSER.equals(r.intent.getAction()) ? r.intent.getParcelableExtra(Intent.EXTRA_INTENT) : r.intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", i.getAction());
        assertEquals(AUTH, i.getStringExtra("sticker_pack_authority"));
        assertEquals(id, i.getStringExtra("sticker_pack_id"));
        assertEquals(name, i.getStringExtra("sticker_pack_name"));
        return i;
    }

    /** Runs the WhatsApp stand-in on the activity's offer and hands its result back. */
    static void runWhatsApp(Activity a, String id, String name) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // AddStickerPackActivity is only created. Its result code and data are passed back through
        // receiveResult as if it had returned.
        Activity wa = Robolectric.buildActivity(AddStickerPackActivity.class, new Intent(offer(r, id, name))).create().get();
        shadowOf(a).receiveResult(r.intent, shadowOf(wa).getResultCode(), shadowOf(wa).getResultIntent());
        idle();
    }

    static AlertDialog error(Activity a) {
        // A validation failure shows a dialog fragment tagged validation error, and that dialog
        // must be showing.
        DialogFragment f = dialog(a, "validation error");
        assertTrue(f.getDialog().isShowing());
        return (AlertDialog) f.getDialog();
    }

    static String message(AlertDialog d) {
        // Reads the platform message view of an AlertDialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void entryOpensTheListOfPacks() throws Exception {
        EntryActivity a = entry();
        // With all three packs valid, entry starts the list with them in provider order and
        // finishes.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<RemotePack> packs = next.getParcelableArrayListExtra("sticker_pack_list");
        assertEquals("hearts stars blink", packs.get(0).id + " " + packs.get(1).id + " " + packs.get(2).id);
        assertEquals(4, packs.get(0).stickers.size());
        assertTrue(packs.get(2).animated);
        assertTrue(a.isFinishing());
    }

    @Test
    public void packLoadTaskOpensTheOnlyPackOrShowsAMessage() throws Exception {
        StickerContentProvider p = Robolectric.setupContentProvider(StickerContentProvider.class, AUTH);
        // When the provider holds only stars, entry skips the list and opens that pack's details.
        p.packs = new JSONArray().put(p.getPacks().getJSONObject(1));
        Intent one = shadowOf(entry()).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("stars", ((RemotePack) one.getParcelableExtra("sticker_pack")).id);
        // An empty array and an array holding one empty object both count as no packs. Nothing
        // starts, the activity stays open and a toast says so.
        for (JSONArray bad : new JSONArray[]{new JSONArray(), new JSONArray("[{}]")}) {
            p.packs = bad;
            ShadowToast.reset();
            EntryActivity a = entry();
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
            assertEquals(ctx().getString(R.string.no_sticker_packs), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void listShowsRowsWithPreviewsAndAddedMarks() throws Exception {
        whatsApp(0);
        // Marking stars as added in the whitelist removes the add listener from row 1 only.
        StickerWhitelistProvider.PACKS.add(AUTH + "/stars");
        StickerPackListActivity a = list();
        assertTitles(a.packList);
        for (int i = 0; i < 3; i++) {
            View row = a.packList.getChildAt(i);
            for (int id : new int[]{R.id.preview_item1, R.id.preview_item2, R.id.preview_item3, R.id.preview_item4})
                assertNotNull(((ImageView) row.findViewById(id)).getDrawable());
            assertEquals(i != 1, row.findViewById(R.id.add_button_on_list).hasOnClickListeners());
        }
        // Row 2's view is reused for row 0 while row 2's image work may still be running. After
        // all tasks end, the preview must still hold the drawable set for row 0, so a late load
        // for row 2 must not overwrite the recycled view.
        View reused = a.packList.getAdapter().getView(2, null, a.packList);
        ImageView first = reused.findViewById(R.id.preview_item1);
        a.packList.getAdapter().getView(0, reused, a.packList);
        Drawable hearts = first.getDrawable();
        waitFor(() -> a.adapter.tasks.isEmpty());
        assertSame(hearts, first.getDrawable());
        // Tapping row 2 opens details for blink, and row 0's add button sends the offer for
        // hearts.
        a.packList.getChildAt(2).performClick();
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("blink", ((RemotePack) d.getParcelableExtra("sticker_pack")).id);
        a.packList.getChildAt(0).findViewById(R.id.add_button_on_list).performClick();
        offer(shadowOf(a).getNextStartedActivityForResult(), "hearts", "Hearts");
    }

    @Test
    public void detailsShowTheStickersAndTheAddButton() throws Exception {
        whatsApp(2);
        StickerPackDetailsActivity a = details(pack(2)).get();
        assertEquals("Blink", ((TextView) a.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("4 stickers", ((TextView) a.findViewById(R.id.pack_size)).getText().toString());
        // Robolectric's Os.lseek does not seek, so ImageView cannot decode an asset fd: check it was handed the tray URI.
        String tray = PackUtils.getTrayImageUri("blink", "1").toString();
        assertTrue(ShadowLog.getLogsForTag("ImageView").stream().anyMatch(l -> l.msg.endsWith(tray)));
        // Each of the four stickers has a drawn preview. Tapping sticker 2 views its provider URI.
        assertEquals(4, a.stickerList.getChildCount());
        for (int i = 0; i < 4; i++) assertNotNull(((ImageView) a.stickerList.getChildAt(i).findViewById(R.id.sticker_preview)).getDrawable());
        a.stickerList.getChildAt(1).findViewById(R.id.sticker_preview).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PackUtils.getStickerUri("blink", "2.webp"), view.getData());
        // The pack is not yet added here, so the add button shows and the added text is hidden.
        assertEquals(View.VISIBLE, a.addToWhatsappButton.getVisibility());
        assertEquals(View.GONE, a.alreadyAddedText.getVisibility());
    }

    @Test
    public void addToWhatsAppHoldsThePackAndTheScreensShowItAdded() throws Exception {
        whatsApp(0);
        ActivityController<StickerPackDetailsActivity> c = details(pack(0));
        StickerPackDetailsActivity a = c.get();
        // After the add round trip, the whitelist holds the pack. Pause and resume reload the
        // details, which then hide the add button, and a freshly built list also drops the add
        // listener from row 0.
        a.addToWhatsappButton.performClick();
        runWhatsApp(a, "hearts", "Hearts");
        assertTrue(StickerWhitelistProvider.PACKS.contains(AUTH + "/hearts"));
        c.pause().resume();
        waitFor(() -> a.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(View.GONE, a.addToWhatsappButton.getVisibility());
        assertEquals(View.VISIBLE, a.alreadyAddedText.getVisibility());
        assertFalse(list().packList.getChildAt(0).findViewById(R.id.add_button_on_list).hasOnClickListeners());
        // addPack with an id the provider lacks comes back as a validation error naming that id.
        a.addPack("nope", "Nope");
        runWhatsApp(a, "nope", "Nope");
        assertEquals("no pack nope", message(error(a)));
    }

    @Test
    public void withWhatsAppMissingTheUpdatePromptShows() throws Exception {
        whatsApp(2);
        // With activity checks on, the add intent does not resolve, and the details screen shows
        // the update-WhatsApp toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StickerPackDetailsActivity a = details(pack(0)).get();
        a.addToWhatsappButton.performClick();
        assertEquals(ctx().getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeShowsTwoTabsPacksAndAddFlow() throws Exception {
        whatsApp(2);
        StoreActivity s = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // There are two tabs, each with a top compound drawable as its icon.
        assertEquals(2, s.tabLayout.getChildCount());
        for (int i = 0; i < 2; i++) assertNotNull(((TextView) s.tabLayout.getChildAt(i)).getCompoundDrawables()[1]);
        // The first tab's fragment is a PackListFragment, found by the ViewPager's id.
        PackListFragment f = (PackListFragment) s.getFragmentManager().findFragmentById(s.viewPager.getId());
        ViewGroup rows = (ViewGroup) f.getView();
        waitFor(() -> f.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        waitFor(() -> previewsDone(f.adapter, rows));
        assertTitles(rows);
        // The first add fails with the update prompt in the validation error dialog, and its
        // positive button closes it. After whatsApp(0), the same button completes the round trip
        // for stars.
        View add = rows.getChildAt(1).findViewById(R.id.add_button_on_list);
        add.performClick();
        AlertDialog d = error(s);
        assertEquals(ctx().getString(R.string.add_pack_fail_prompt_update_whatsapp), message(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        whatsApp(0);
        add.performClick();
        runWhatsApp(s, "stars", "Stars");
        assertTrue(StickerWhitelistProvider.PACKS.contains(AUTH + "/stars"));
        // The second tab holds PacksFragment, which must be registered as the activity's
        // permission result handler.
        s.tabLayout.getChildAt(1).performClick();
        PacksFragment p = (PacksFragment) s.getFragmentManager().findFragmentById(s.viewPager.getId());
        assertSame(p, s.permissionResultHandler);
        waitFor(() -> p.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        Object load = p.loadTask;
        // A grant for request code 4 leaves the load task as it is, while request code 3 starts a
        // new one.
        s.onRequestPermissionsResult(4, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(load, p.loadTask);
        s.onRequestPermissionsResult(3, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotSame(load, p.loadTask);
        waitFor(() -> p.loadTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void providerServesThePacks() throws Exception {
        ContentResolver r = ctx().getContentResolver();
        Uri base = Uri.parse("content://" + AUTH);
        // metadata lists all three packs with PACK_COLUMNS. metadata/blink returns one row whose
        // columns 1, 3 and 6 give Blink, tray.png and 1.
        try (Cursor c = r.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            assertArrayEquals(StickerProvider.PACK_COLUMNS, c.getColumnNames());
            assertEquals(3, c.getCount());
        }
        try (Cursor c = r.query(Uri.withAppendedPath(base, "metadata/blink"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("Blink tray.png 1", c.getString(1) + " " + c.getString(3) + " " + c.getInt(6));
        }
        // stickers/hearts returns four rows with STICKER_COLUMNS; the first row holds the file
        // name and its emoji.
        try (Cursor c = r.query(Uri.withAppendedPath(base, "stickers/hearts"), null, null, null, null)) {
            assertArrayEquals(StickerProvider.STICKER_COLUMNS, c.getColumnNames());
            assertTrue(c.moveToFirst());
            assertEquals(4, c.getCount());
            assertEquals("1.webp ❤", c.getString(0) + " " + c.getString(1));
        }
        // Both a sticker URI and a tray URI open streams that decode as bitmaps.
        for (Uri u : new Uri[]{PackUtils.getStickerUri("hearts", "1.webp"), PackUtils.getTrayImageUri("stars", "1")})
            try (InputStream in = r.openInputStream(u)) {
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        assertEquals("image/webp", r.getType(PackUtils.getStickerUri("hearts", "1.webp")));
        // The metadata URI's type is the cursor directory type built from the authority.
        assertEquals("vnd.android.cursor.dir/vnd." + AUTH + ".metadata", r.getType(Uri.withAppendedPath(base, "metadata")));
        try {
            // An unknown path makes query throw IllegalArgumentException.
            r.query(Uri.withAppendedPath(base, "other"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Opening a stream on metadata, or on a sticker file the hearts pack does not have, throws
        // FileNotFoundException.
        for (String bad : new String[]{"metadata", "stickers_asset/hearts/9.webp"})
            try {
                r.openInputStream(Uri.withAppendedPath(base, bad));
                fail(bad);
            } catch (FileNotFoundException expected) {
            }
    }
}
