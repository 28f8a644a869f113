package com.renrevan.lovestickerswautils;

import static com.renrevan.lovestickerswautils.PackFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/**
 * Exercises PackEditActivity, where images are chosen into a sticker pack and saved, along with
 * the photo-permission path of PacksActivity. Media is a fake MediaStore whose rows and file
 * contents come from its FILES list. Before each test, gallery() empties that list, registers the
 * provider and grants READ_MEDIA_IMAGES, so each test must add its gallery files before calling
 * edit(). Taps, direct onActivityResult calls and dialog buttons then drive selection, saving,
 * discarding and permission answers. The tests check selectedItems, toasts, written files and
 * started intents. The grid's position 0 is the documents cell, position 1 the video cell, and
 * gallery files follow from position 2 in FILES order.
 */
@RunWith(RobolectricTestRunner.class)
public class PackEditActivityTest {
    /** MediaStore's images: one row a file of FILES, its _id the index + 1. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it is shared by every Media instance and every test; row i gets _id i + 1,
         * and openFile reverses that mapping.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "orientation", "mime_type"});
            for (int i = 0; i < FILES.size(); i++) c.addRow(new Object[]{i + 1, 7, "Camera", FILES.get(i).getPath(), 0, 0, "image/*"});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps the Uri's trailing id back to a list index, so content id 2 opens FILES.get(1);
            // an id outside 1..size throws IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(FILES.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining provider operations are inert stubs that return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void gallery() throws Exception {
        // Starts each test with an empty gallery, because FILES is static.
        Media.FILES.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    static Uri file(String name, boolean animated) throws Exception {
        return Uri.fromFile(cached(name, animated));
    }

    static PackEditActivity edit(Intent i) throws Exception {
        PackEditActivity e = Robolectric.buildActivity(PackEditActivity.class, i).setup().get();
        // Waits until loadTask is cleared and there is one history item per gallery file, so files
        // added to FILES after this call would make it time out.
        waitFor(() -> e.loadTask == null && e.historyItems.size() == Media.FILES.size());
        return e;
    }

    static void tap(RecyclerView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
    }

    /**
     * Dismisses the "dialog" fragment so a later lookup does not find this stale one, then returns
     * its "msg" argument, a string resource id.
     */
    static int message(Activity a) {
        DialogFragment d = dialog(a, "dialog");
        d.dismiss();
        return d.getArguments().getInt("msg");
    }

    /**
     * Builds a multi-select picker result as ClipData; at least one Uri is required, because
     * uris[0] is read unconditionally.
     */
    static Intent picked(Uri... uris) {
        ClipData clip = new ClipData("picked", new String[]{"image/*"}, new ClipData.Item(uris[0]));
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    @Test
    public void picksFromTheGalleryAndSavesANewPack() throws Exception {
        Media.FILES.add(cached("g1.png", false));
        Media.FILES.add(cached("g2.png", false));
        PackEditActivity e = edit(new Intent());
        // Two gallery files plus the documents and video cells give four items.
        assertEquals(4, e.allMediaAdapter.getItemCount());
        // With no "pack_index" preference yet, the default name uses 1.
        assertEquals("Sticker pack 1", e.nameInput.getText().toString());
        // Position 3 is the second gallery file, which the byte comparison below confirms.
        tap(e.allMediaList, 3);
        assertEquals(1, e.selectedItems.size());
        assertEquals("1 / 30 selected", e.selectedCounter.getText().toString());
        e.nameInput.setText("New");
        e.doneButton.performClick();
        waitFor(() -> e.saveTask == null);
        // The pack is saved under Stickers/1 with a stickers.info holding only the title, and
        // "pack_index" advances to 2 for the next default name.
        File dir = new File(stickers(), "1");
        assertEquals("{\"title\":\"New\"}", new String(Files.readAllBytes(new File(dir, "stickers.info").toPath())));
        assertArrayEquals(Files.readAllBytes(Media.FILES.get(1).toPath()), Files.readAllBytes(dir.listFiles((d, n) -> n.endsWith(".png"))[0].toPath()));
        assertEquals(2, ctx().getSharedPreferences("prefs", 0).getInt("pack_index", 0));
        // After saving, the activity asks WhatsApp to add pack "1" with request code 1, and a
        // RESULT_OK result finishes it.
        ShadowActivity.IntentForResult add = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(1, add.requestCode);
        assertEquals("1", add.intent.getStringExtra("sticker_pack_id"));
        shadowOf(e).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertTrue(e.isFinishing());
    }

    @Test
    public void editsAPackAndAsksBeforeDiscarding() throws Exception {
        File dir = pack(1, "{\"title\":\"Mine\",\"author\":\"Me\"}", 2, false);
        // The "from" value "main" makes a finished update start PacksActivity, as checked below.
        Intent open = new Intent().putExtra("folder", dir.getAbsolutePath()).putExtra("from", "main");
        PackEditActivity e = edit(open);
        assertEquals("Me", e.authorInput.getText().toString());
        // The first selected item points at a file inside the pack folder, and that file must be
        // deleted on save.
        File removed = new File(e.selectedItems.get(0).uri.getPath());
        // Tapping a selected sticker removes it from the selection.
        tap(e.selectedMediaList, 0);
        assertEquals(1, e.selectedItems.size());
        // Back with unsaved changes asks first; the negative button keeps the editor open.
        assertFalse(discard(e, DialogInterface.BUTTON_NEGATIVE));
        e.doneButton.performClick();
        waitFor(e::isFinishing);
        assertEquals(s(R.string.sticker_pack_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(PacksActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertFalse(removed.exists());
        // The folder keeps stickers.info and the one remaining PNG, which makes two entries.
        assertEquals(2, dir.list().length);
        e = edit(open);
        // With nothing changed, back finishes at once without a confirmation dialog.
        e.onBackPressed();
        assertTrue(e.isFinishing());
        e = edit(open);
        e.nameInput.setText("Other");
        assertTrue(discard(e, DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Presses back, checks that the confirmation dialog carries the discard message, presses the
     * given button and reports whether the activity is finishing.
     */
    static boolean discard(PackEditActivity e, int button) {
        e.onBackPressed();
        DialogFragment ask = dialog(e, "confirmation_dialog");
        assertEquals(R.string.discard_changes_confirmation, ask.getArguments().getInt("message"));
        press(ask, button);
        return e.isFinishing();
    }

    @Test
    public void selectionRules() throws Exception {
        Media.FILES.add(cached("still.png", false));
        Media.FILES.add(cached("moving.gif", true));
        PackEditActivity e = edit(new Intent());
        // With nothing selected, done only shows a toast and never starts a save task.
        e.doneButton.performClick();
        assertEquals(s(R.string.too_few_stickers_selected), ShadowToast.getTextOfLatestToast());
        assertNull(e.saveTask);
        tap(e.allMediaList, 2);
        // A second tap on the same gallery item leaves a single selection rather than adding a
        // duplicate.
        tap(e.allMediaList, 2);
        assertEquals(1, e.selectedItems.size());
        // Position 3 is the GIF; a pack that already holds a still image rejects it with a message
        // dialog.
        tap(e.allMediaList, 3);
        assertEquals(R.string.cannot_add_animated_to_non_animated, message(e));
        // The video cell is rejected the same way while the pack is still.
        tap(e.allMediaList, 1);
        assertEquals(R.string.cannot_add_animated_to_non_animated, message(e));
        assertEquals(1, e.selectedItems.size());
        Uri still = file("s.png", false);
        Uri[] many = new Uri[31];
        // Each Uri gets a distinct "n" query parameter, so all 31 count as different items even
        // though they point at one file.
        for (int i = 0; i < many.length; i++) many[i] = still.buildUpon().appendQueryParameter("n", "" + i).build();
        // Thirty-one picked items fill the selection to the 30 limit, and the overflow is reported
        // with a toast.
        e.onActivityResult(2, Activity.RESULT_OK, picked(many));
        assertEquals(30, e.selectedItems.size());
        assertEquals(s(R.string.sticker_pack_limit), ShadowToast.getTextOfLatestToast());
        // Adding one item directly at the limit reports the limit in a dialog instead of a toast.
        e.addSelected(e.historyItems.get(1));
        assertEquals(R.string.sticker_pack_limit, message(e));
        // Removing from the highest index down keeps each remaining index valid; with the
        // selection empty, the next tap can make the pack animated.
        for (int i = 29; i >= 0; i--) PackEditActivity.removeSelected(e, i);
        tap(e.allMediaList, 3);
        assertTrue(e.isAnimated);
        tap(e.allMediaList, 2);
        assertEquals(R.string.cannot_add_non_animated_to_animated, message(e));
        assertEquals(1, e.selectedItems.size());
        // Deleting the selected GIF's source file makes saving fail with a toast and no WhatsApp
        // request.
        Media.FILES.get(1).delete();
        e.doneButton.performClick();
        waitFor(() -> e.saveTask == null);
        assertEquals(s(R.string.failed_create_sticker_pack), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(e).getNextStartedActivityForResult());
    }

    @Test
    public void addCellPicksDocumentsAndVideoCellAsksTheVideoApp() throws Exception {
        PackEditActivity e = edit(new Intent());
        // Without the video app installed, the video cell opens that app's Play Store page.
        tap(e.allMediaList, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.renrevan.video", shadowOf(e).getNextStartedActivity().getDataString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.renrevan.video";
        shadowOf(ctx().getPackageManager()).installPackage(app);
        tap(e.allMediaList, 1);
        ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        assertEquals("video/*", inner(pick.intent).getType());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inner(pick.intent).getData());
        // A picked video is handed to the video app's CREATE_STICKER action with request code 4.
        e.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(file("v.mp4", false)));
        ShadowActivity.IntentForResult make = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(4, make.requestCode);
        assertEquals("com.renrevan.video.intent.action.CREATE_STICKER", make.intent.getAction());
        Uri made = file("made.gif", true);
        // A result that carries data selects that Uri; with null data the activity falls back to
        // the EXTRA_OUTPUT Uri it supplied, whose file must first exist in the external cache dir.
        e.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(made));
        assertEquals(made, e.selectedItems.get(0).uri);
        Uri out = make.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(cached("out.gif", true).toPath(), new File(ctx().getExternalCacheDir(), out.getLastPathSegment()).toPath());
        e.onActivityResult(4, Activity.RESULT_OK, null);
        assertEquals(out, e.selectedItems.get(1).uri);

        tap(e.allMediaList, 0);
        ShadowActivity.IntentForResult docs = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(2, docs.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, docs.intent.getAction());
        Uri a = file("a.gif", true), b = file("b.gif", true);
        // Starting from [made, out], picking a, made, b and a adds only a and b, because
        // duplicates are skipped; the single-Uri result then adds c, giving 5 items with b at
        // index 3.
        shadowOf(e).receiveResult(docs.intent, Activity.RESULT_OK, picked(a, made, b, a));
        e.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(file("c.gif", true)));
        assertEquals(5, e.selectedItems.size());
        assertEquals(b, e.selectedItems.get(3).uri);
    }

    @Test
    public void asksForPhotoAccessAndLoadsTheGalleryOnGrant() throws Exception {
        // With photo access denied, opening the editor requests it with code 10001, and a denial
        // shows "error_dialog".
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PackEditActivity e = edit(new Intent());
        ShadowActivity.PermissionsRequest asked = shadowOf(e).getLastRequestedPermission();
        assertEquals(10001, asked.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        e.onRequestPermissionsResult(10001, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(dialog(e, "error_dialog"));
        Media.FILES.add(cached("g.png", false));
        // A grant arriving under code 103 also loads the gallery: one file plus the two fixed
        // cells gives 3 items.
        e.onRequestPermissionsResult(103, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> e.allMediaAdapter.getItemCount() == 3);

        // When a rationale is due, "permissions_dialog" appears first; its positive button
        // requests with code 103 and its negative button finishes the editor.
        shadowOf(ctx().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        PackEditActivity r = edit(new Intent());
        press(dialog(r, "permissions_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(103, shadowOf(r).getLastRequestedPermission().requestCode);
        r = edit(new Intent());
        press(dialog(r, "permissions_dialog"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(r.isFinishing());

        // PacksActivity requests its permission with code 3 on start and shows "error_dialog" when
        // it is denied.
        PacksActivity p = Robolectric.buildActivity(PacksActivity.class, new Intent()).setup().get();
        asked = shadowOf(p).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        p.onRequestPermissionsResult(3, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(dialog(p, "error_dialog"));
    }
}
