/*
 * Robolectric tests that drive PacksActivity, the list of sticker packs, through its rows and
 * buttons, its WhatsApp banner, the import of a pack archive and the sharing of images into a
 * pack. Each test first sets state with the PackFixtures helpers (a WhatsApp install state, pack
 * folders, preferences) and only then starts the activity, which reads that state as it loads.
 * Tests wait with waitFor until a condition holds before reading rows, and row builds a detached
 * view of one adapter position. Each started intent is read back from the shadow activity right
 * after the click that caused it.
 */
package com.renrevan.lovestickerswautils;

import static com.renrevan.lovestickerswautils.PackFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.whatsapp.StickerWhitelistProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.sticker.StickerPackSelectFragment;

@RunWith(RobolectricTestRunner.class)
public class PacksActivityTest {
    /**
     * setup runs create, start, postCreate, resume and visible, so the activity is fully shown on
     * return, though its pack list may still be loading.
     */
    static PacksActivity start(Intent i) {
        return Robolectric.buildActivity(PacksActivity.class, i).setup().get();
    }

    /**
     * Asks the adapter for a new view of one position with no view to recycle, so a row can be
     * checked without the list having laid it out.
     */
    static View row(PacksActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The view under id must be a TextView; its text comes back as a plain String so it compares
     * with string literals.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Writes a pack archive to a temp file in the app cache: a stickers.info entry holding the
     * given JSON and three images, 0.png to 2.png. That is four entries, which is why an imported
     * folder is expected to hold 4 files.
     */
    static Uri zip(String info) throws Exception {
        File f = File.createTempFile("pack", ".zip", ctx().getCacheDir());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("stickers.info"));
            out.write(info.getBytes());
            for (int i = 0; i < 3; i++) {
                out.putNextEntry(new ZipEntry(i + ".png"));
                still(out, 0xFF00FF00 + i);
            }
        }
        // The Uri is made after try-with-resources has closed the stream, so the archive is
        // complete before the activity reads it.
        return Uri.fromFile(f);
    }

    /**
     * Runs before every test, so each one starts with READ_EXTERNAL_STORAGE granted to the
     * application.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
    }

    @Test
    public void listsThePacksWithTheirButtons() throws Exception {
        // Pack 2 has no stickers.info and 5 stickers; pack 1 is titled Mine with 2. Only pack 1's
        // provider Uri is on the whitelist, so only it should show as added.
        whatsApp(0);
        pack(1, "{\"title\":\"Mine\"}", 2, false);
        pack(2, null, 5, false);
        StickerWhitelistProvider.PACKS.add("com.renrevan.lovestickerswautils.provider/1");
        PacksActivity a = start(new Intent());
        // Three items: the two packs plus a trailing row, whose progress spinner is hidden once
        // loading is done.
        waitFor(() -> a.adapter.getItemCount() == 3);
        // Newest first: pack 2 is row 0 and pack 1 is row 1.
        View newest = row(a, 0), mine = row(a, 1);
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.progress).getVisibility());
        // Without stickers.info the title falls back to "Sticker pack" plus the folder name, and
        // the info line counts the stickers.
        assertEquals("Sticker pack 2", text(newest, R.id.title));
        assertEquals("5 stickers", text(newest, R.id.info));
        assertEquals("Mine", text(mine, R.id.title));
        // Takes the third slot of the icon strip; pack 1 has only two stickers, so that slot's
        // preview must be gone.
        View previews = ((android.view.ViewGroup) ((android.view.ViewGroup) mine.findViewById(R.id.icons)).getChildAt(2)).getChildAt(0);
        assertEquals(View.GONE, previews.getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.added).getVisibility());
        // INVISIBLE, not GONE, keeps the add button's space in the row.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.add).getVisibility());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.add).getVisibility());
        ShadowActivity sa = shadowOf(a);
        // Adding goes through startActivityForResult with request code 1. The WhatsApp
        // ENABLE_STICKER_PACK intent is wrapped inside the started one and read with inner; its
        // sticker_pack_id is the folder name.
        newest.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult add = sa.getNextStartedActivityForResult();
        assertEquals(1, add.requestCode);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", inner(add.intent).getAction());
        assertEquals("2", inner(add.intent).getStringExtra("sticker_pack_id"));
        // Tapping the row itself opens the pack, with the folder's absolute path in the folder
        // extra.
        mine.performClick();
        assertEquals(new File(stickers(), "1").getAbsolutePath(), sa.getNextStartedActivity().getStringExtra("folder"));
        // The add button opens PackEditActivity for result with request code 2, distinct from code
        // 1 for adding to WhatsApp.
        a.findViewById(R.id.fabAdd).performClick();
        ShadowActivity.IntentForResult edit = sa.getNextStartedActivityForResult();
        assertEquals(PackEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(2, edit.requestCode);
        // The remaining buttons open the app settings, a web search and, from the version banner,
        // the store page of com.whatsapp.
        a.findViewById(R.id.gotosetting).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", sa.getNextStartedActivity().getAction());
        a.findViewById(R.id.search).performClick();
        assertTrue(sa.getNextStartedActivity().getDataString().startsWith("https://www.google.com/search"));
        a.versionCheckView.performClick();
        assertTrue(sa.getNextStartedActivity().getDataString().endsWith("id=com.whatsapp"));
    }

    /**
     * Builds the activity step by step. After create alone the list holds one row, a visible
     * progress spinner. After the rest of the lifecycle a second row showing the tip appears.
     */
    @Test
    public void bannerFollowsWhatsAppState() throws Exception {
        // No whatsApp call comes before the first start, and the banner is expected to show
        // not_installed with the add button hidden.
        pack(1, null, 31, false);
        ActivityController<PacksActivity> c = Robolectric.buildActivity(PacksActivity.class, new Intent()).create();
        PacksActivity a = c.get();
        assertEquals(1, a.adapter.getItemCount());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.progress).getVisibility());
        c.start().postCreate(null).resume().visible();
        waitFor(() -> a.adapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.tip).getVisibility());
        assertEquals(View.VISIBLE, a.versionCheckView.getVisibility());
        // The string resource holds HTML, so both sides are compared as the text Html.fromHtml
        // renders.
        assertEquals(Html.fromHtml(s(R.string.not_installed)).toString(), a.versionCheckView.getText().toString());
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.add).getVisibility());
        // whatsApp(1) leads to the old_version banner. Stop then start makes the activity check
        // again, and after whatsApp(0) the banner is gone and the add button shows.
        whatsApp(1);
        c.stop().start();
        assertEquals(Html.fromHtml(s(R.string.old_version)).toString(), a.versionCheckView.getText().toString());
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.add).getVisibility());
        whatsApp(0);
        c.stop().start();
        assertEquals(View.GONE, a.versionCheckView.getVisibility());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.add).getVisibility());
    }

    /**
     * Pack 1 exists with id old and pack_index is set to 2, so the archive with id x1 must land in
     * folder 2 and move pack_index to 3.
     */
    @Test
    public void importsAPackArchive() throws Exception {
        whatsApp(0);
        pack(1, "{\"id\":\"old\"}", 1, false);
        ctx().getSharedPreferences("prefs", 0).edit().putInt("pack_index", 2).commit();
        PacksActivity a = start(new Intent(Intent.ACTION_VIEW, zip("{\"id\":\"x1\",\"title\":\"Zipped\"}")));
        // The import counts as done only once the WhatsApp add request for the new pack is pending
        // and the list shows two packs plus the trailing row.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null && a.adapter.getItemCount() == 3);
        assertEquals("2", inner(shadowOf(a).getNextStartedActivityForResult().intent).getStringExtra("sticker_pack_id"));
        assertEquals("Zipped", text(row(a, 0), R.id.title));
        // Folder 2 holds stickers.info and the three images from zip.
        assertEquals(4, new File(stickers(), "2").list().length);
        assertEquals(3, ctx().getSharedPreferences("prefs", 0).getInt("pack_index", 0));
    }

    /**
     * Pack 1 already has id x1, so an archive with that id is refused with the duplicate toast;
     * the second archive has no id and gets the failed-import toast.
     */
    @Test
    public void importRefusesDuplicatesAndPacksWithoutId() throws Exception {
        pack(1, "{\"id\":\"x1\"}", 1, false);
        ctx().getSharedPreferences("prefs", 0).edit().putInt("pack_index", 2).commit();
        PacksActivity a = start(new Intent(Intent.ACTION_VIEW, zip("{\"id\":\"x1\"}")));
        waitFor(() -> s(R.string.import_duplicate_pack).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(stickers(), "2").exists());
        // onNewIntent on the running activity delivers the second archive as a repeated VIEW
        // intent.
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, zip("{\"title\":\"No id\"}")));
        waitFor(() -> s(R.string.failed_import_sticker_pack).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(stickers(), "2").exists());
        // Neither refused import used up a folder index or started the WhatsApp add request.
        assertEquals(2, ctx().getSharedPreferences("prefs", 0).getInt("pack_index", 0));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void sharedImagesGoToAPickedOrANewPack() throws Exception {
        File dir = pack(1, "{\"title\":\"Mine\"}", 1, false);
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.fromFile(cached("in.png", false))));
        // One shared PNG makes the activity show the pack picker dialog tagged
        // sticker_import_dialog, which lists the one existing pack.
        PacksActivity a = start(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uris.get(0)));
        RecyclerView list = dialog(a, "sticker_import_dialog").getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mine", text(row, R.id.title));
        row.performClick();
        // idle runs the tasks the click posted to the main looper before the started intent is
        // read.
        idle();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(dir.getAbsolutePath(), edit.getStringExtra("folder"));
        // The edit screen gets the picked folder and the shared Uris in add_uris, and the dialog
        // is dismissed.
        assertEquals(uris, edit.getParcelableArrayListExtra("add_uris"));
        assertNull(dialog(a, "sticker_import_dialog"));
        PackEditActivity e = Robolectric.buildActivity(PackEditActivity.class, edit).setup().get();
        waitFor(() -> e.loadTask == null);
        // Two selected items: the pack's one sticker plus the shared image. The name field takes
        // the pack title.
        assertEquals(2, e.selectedItems.size());
        assertEquals("Mine", e.nameInput.getText().toString());

        // A multi-image share shows the picker again. Its new-pack button starts the edit screen
        // with no folder extra but the same Uris.
        a.onNewIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        ((StickerPackSelectFragment) dialog(a, "sticker_import_dialog")).rootView.findViewById(R.id.add_to_new_sticker_pack).performClick();
        edit = shadowOf(a).getNextStartedActivity();
        assertNull(edit.getStringExtra("folder"));
        assertEquals(uris, edit.getParcelableArrayListExtra("add_uris"));
    }
}
