/*
 * buildPack does the file work on a background thread through doInBackground. applyResult updates
 * the host's lists and views on the main thread through onPostExecute. Apart from the returned
 * pack, the duplicate flag is the only state passed between them. Import mode unzips into a
 * numbered folder, rejects a pack whose id is missing or already present, and reserves the number
 * in the prefs file. Edit mode reads an existing pack and works out whether everything to be shown
 * is animated before it fills the editor.
 */
package app.stickers;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;
import com.renrevan.lovestickerswautils.PacksActivity;

import streams.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;

import app.gallery.GalleryImage;

import sticker.ImageConverter;

import utils.AppUtils;

/**
 * Loads a sticker pack for one of two screens, chosen by mode. In the default mode host must be a
 * PacksActivity, source a Context and extra the Uri of an archive to import. In MODE_EDITACTIVITY
 * host is a PackEditActivity, source the pack folder or null, and extra a list of Uris to add, or
 * null.
 */
public final class PackImportTask extends AsyncTask<Void, Void, StickerPack>
{
    /**
     * Any value other than MODE_EDITACTIVITY selects import, through the default branches.
     */
    public final int mode;
    /**
     * Cast to PacksActivity or PackEditActivity according to mode.
     */
    public final stickers.BaseActivity host;
    public final Object source;
    public final Object extra;
    /**
     * In the default mode this flags an import rejected as a duplicate. In edit mode it holds
     * whether the pack is animated.
     */
    public boolean duplicate;

    /**
     * This is 0, so a caller passing 0 gets edit mode and any other number gets import.
     */
    static final int MODE_EDITACTIVITY = 0;

    /**
     * The types of source and extra depend on mode, as the casts in buildPack and applyResult
     * require. Wrong types only fail, with ClassCastException, when they are used.
     */
    public PackImportTask(stickers.BaseActivity host, Object source, Object extra, int mode) {
        this.mode = mode;
        this.host = host;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Returns the imported or edited pack, or null when there is none.
     */
    public StickerPack buildPack() {

        switch (this.mode) {
            default: {
                // All imported packs live under files/Stickers, and mkdirs does nothing when that
                // folder already exists.
                final File buildDirectory = new File(((Context) this.source).getFilesDir(), "Stickers");
                buildDirectory.mkdirs();

                // The archive is unpacked into a new folder before it is checked. Every rejected
                // or failed import deletes that folder again at the end of this case.
                final int index = AppUtils.getNextPackIndex(((PacksActivity) this.host).getBaseContext());

                // Example: if getNextPackIndex gives 7, the archive is unpacked into
                // files/Stickers/7, and on success pack_index becomes 8.
                final File packDir = new File(buildDirectory, Integer.toString(index));
                packDir.mkdirs();

                try {
                    final InputStream inputStream = ((Context) this.source).getContentResolver().openInputStream((Uri) this.extra);
                    try {
                        StreamUtils.unzip(packDir, inputStream);

                        // Reads the unpacked files and stickers.info. A missing or unreadable info
                        // file leaves the id null, which the empty check below rejects.
                        final StickerPack pack = new StickerPack(packDir);

                        final String externalId = pack.getExternalId();

                        // a pack without an id, or with the id of an existing pack, is not imported
                        if (!TextUtils.isEmpty(externalId)) {
                            // Only valid packs, meaning directories with at least one sticker,
                            // take part in the id comparison.
                            for (final StickerPack internalPack : AppUtils.loadPacks((Context) this.source, null)) {
                                // The new folder is itself inside the Stickers directory, so it is
                                // excluded from the comparison.
                                if (internalPack.isValid((Context) this.source) && !internalPack.folder.equals(packDir)) {
                                    final String id = internalPack.getExternalId();

                                    // externalId is known to be non-empty here, so equals is still
                                    // safe to call when the other pack has no id.
                                    if (externalId.equals(id)) {
                                        this.duplicate = true;
                                        break;
                                    }
                                }
                            }

                            // The index is advanced only on success, so a rejected import leaves
                            // its number free for the next pack.
                            if (!this.duplicate) {
                                ((PacksActivity) this.host).getBaseContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                        .edit()
                                        .putInt("pack_index", index + 1)
                                        .apply();

                                return pack;
                            }
                        }
                    } catch (final IOException | SecurityException e) {
                        // An unzip failure closes the stream and falls through to the cleanup
                        // below with duplicate still false, so the toast reports a failed import.
                        StreamUtils.closeQuietly(inputStream);
                    }
                } catch (final IOException | SecurityException e) {
                    // the stream could not be opened; the folder is removed below
                }

                // Reached on a missing id, a duplicate or any exception. Only the successful
                // return above skips this cleanup.
                StreamUtils.deleteRecursively(packDir);
                break;
            }
            case MODE_EDITACTIVITY: {
                // A null folder means a new pack. worldPack then stays null and is returned as
                // null.
                File worldDir = (File) this.source;
                StickerPack worldPack = null;
                if (worldDir != null) {
                    worldPack = new StickerPack(worldDir);
                }
                if (worldPack != null) {
                    // The pack counts as animated only if every existing sticker and every added
                    // Uri is animated. With no pack and an empty list the result is true.
                    this.duplicate = worldPack.isAnimated((PackEditActivity) this.host);
                }
                // The loop below stops at the first static Uri.
                if (this.extra != null) {
                    boolean hasStaticUri = false;
                    for (int i = 0; i < ((ArrayList<Uri>) extra).size(); i++) {
                        if (!ImageConverter.isAnimated((PackEditActivity) this.host, ((ArrayList<Uri>) extra).get(i))) {
                            hasStaticUri = true;
                            break;
                        }
                    }
                    // Example: an animated existing pack (true) plus one static Uri gives true &
                    // !true = false. With no existing pack, only the Uris count.
                    this.duplicate = worldPack != null ? (this.duplicate & !hasStaticUri) : !hasStaticUri;
                }
                return worldPack;
            }
        }
        // Only the import branch reaches this line, after its cleanup, so a failed or duplicate
        // import hands null to applyResult.
        return null;
    }

    @Override
    public StickerPack doInBackground(final Void... par)
    {
        // Runs on the AsyncTask worker thread, and nothing reached from here touches views.
        return buildPack();
    }

    /**
     * Called on the main thread by onPostExecute with the result of buildPack.
     */
    public void applyResult(StickerPack worldPack) {
        switch (this.mode) {
            default: {
                // A finishing activity is left alone; no list update or toast is shown.
                if (!((PacksActivity) this.host).isFinishing()) {
                    if (worldPack != null ) {
                        File[] listFiles = worldPack.files;
                        // A pack with no files counts as a failed import, even when non-null.
                        if (!(listFiles == null || listFiles.length == 0)) {
                            // Once the adapter has loaded, the pack goes to the top of the list;
                            // otherwise a full reload will pick it up.
                            if (((PacksActivity) this.host).adapter.loaded) {
                                ((PacksActivity) this.host).adapter.packs.add(0, worldPack);
                                ((PacksActivity) this.host).adapter.notifyDataSetChanged();
                            } else {
                                ((PacksActivity) this.host).reloadPacks();
                            }
                            ((PacksActivity) this.host).addToWhatsApp(worldPack);
                            // A successful import skips the toast below.
                            break;
                        }
                    }

                    // duplicate chooses the message. It is true only when an id matched an
                    // existing pack, so every other null or empty result is reported as a failed
                    // import.
                    AppUtils.showToast((Context) this.source, this.duplicate
                            ? R.string.import_duplicate_pack
                            : R.string.failed_import_sticker_pack, Toast.LENGTH_LONG);
                }
                break;
            }
            case MODE_EDITACTIVITY: {
                ((PackEditActivity) this.host).selectedItems.clear();
                // After the clear, the existing files come first, as file Uris in the pack's
                // oldest-first order.
                if (worldPack != null) {
                    File[] listFiles;
                    if (!((listFiles = worldPack.files) == null || listFiles.length == 0)) {
                        for (File file : listFiles) {
                            GalleryImage imageItem = new GalleryImage();
                            imageItem.uri = Uri.fromFile(file);
                            ((PackEditActivity) this.host).selectedItems.add(imageItem);
                        }
                    }
                }
                ((PackEditActivity) this.host).isAnimated = this.duplicate;
                ((PackEditActivity) this.host).originalItems.clear();
                ((PackEditActivity) this.host).originalItems.addAll(((PackEditActivity) this.host).selectedItems);
                // originalItems was copied before this point, so it holds only what the pack
                // already contained. The added Uris show as selected but not as original.
                if (this.extra != null) {
                    ArrayList<GalleryImage> addedItems = new ArrayList<>();
                    for (int i = 0; i < ((ArrayList<Uri>) this.extra).size(); i++) {
                        GalleryImage imageItem = new GalleryImage();
                        imageItem.uri = ((ArrayList<Uri>) this.extra).get(i);
                        addedItems.add(imageItem);
                    }
                    ((PackEditActivity) this.host).selectedItems.addAll(addedItems);
                }
                ((PackEditActivity) this.host).selectedMediaAdapter.notifyDataSetChanged();
                ((PackEditActivity) this.host).emptyView.setVisibility(((PackEditActivity) this.host).selectedMediaAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // With nothing selected, the counter is left as it was. Example: 12 items are
                // formatted with 12 and the fixed limit of 30.
                if (((PackEditActivity) this.host).selectedItems.size() > 0) {
                    ((PackEditActivity) this.host).selectedCounter.setVisibility(View.VISIBLE);
                    ((PackEditActivity) this.host).selectedCounter.setText(((PackEditActivity) this.host).getString(R.string.selected_counter, ((PackEditActivity) this.host).selectedItems.size(), 30));
                }
                // For a new pack the name is built from the next pack index, formatted for the
                // locale, so 1234 shows as 1,234 in English. originalAuthor keeps its earlier
                // value in that case.
                if (worldPack != null) {
                    ((PackEditActivity) this.host).originalName = worldPack.getName(((PackEditActivity) this.host).getBaseContext());
                    // The author is normalised to "", so originalAuthor is never null for an
                    // existing pack.
                    if (worldPack.author == null) {
                        worldPack.author = "";
                    }
                    ((PackEditActivity) this.host).originalAuthor = worldPack.author;
                } else {
                    ((PackEditActivity) this.host).originalName = ((PackEditActivity) this.host).getString(R.string.sticker_pack_name, NumberFormat.getInstance().format(AppUtils.getNextPackIndex(((PackEditActivity) this.host).getBaseContext())));
                }
                ((PackEditActivity) this.host).nameInput.setText(((PackEditActivity) this.host).originalName);
                ((PackEditActivity) this.host).authorInput.setText(((PackEditActivity) this.host).originalAuthor);
                androidx.appcompat.app.ActionBar actionBar = ((PackEditActivity) this.host).getSupportActionBar();
                if (actionBar != null) {
                    // The subtitle uses the adapter's count both to pick the plural and as the
                    // number shown.
                    actionBar.setSubtitle(((PackEditActivity) this.host).getResources().getQuantityString(R.plurals.stickers_count, ((PackEditActivity) this.host).selectedMediaAdapter.getItemCount(), ((PackEditActivity) this.host).selectedMediaAdapter.getItemCount()));
                }
                ((PackEditActivity) this.host).loadTask = null;
                ((PackEditActivity) this.host).allMediaAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onPostExecute(StickerPack worldPack) {
        // AsyncTask calls this on the main thread after doInBackground. A cancelled task does not
        // reach it.
        applyResult(worldPack);
    }
}
