/*
 * Edits a sticker pack through a grid of gallery media, a horizontal strip of chosen stickers, and
 * name and author fields. onCreate builds both lists, starts a GalleryLoader, and hands the
 * "folder" file and the "add_uris" URIs to a PackImportTask. Results of requests 2 and 4 are
 * checked against the 30-item cap, duplicate URIs and the animated-or-static rule before
 * addSelected adds them. Request 3 routes captured or picked media to the video app, whose sticker
 * comes back as request 4. Leaving with a name, author or item list that differs from the original
 * asks for confirmation first.
 */
package com.renrevan.lovestickerswautils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

import ui.ActivityController;
import stickers.BaseActivity;

import androidx.core.content.ContextCompat;

import app.sticker.ConfirmDeleteDialogFragment;
import app.sticker.MessageCallback;
import app.sticker.MessageDialogFragment;
import app.sticker.PermissionRationaleFragment;
import app.sticker.StoragePermissionDialogFragment;

import app.stickers.EditClickListener;
import app.stickers.GalleryLoader;
import app.stickers.PackEditAdapter;
import app.stickers.PackImportTask;
import app.stickers.PackSaveTask;
import sticker.ImageConverter;

import utils.AppUtils;

import com.google.android.gms.ads.AdView;

import listeners.MediaSelectListener;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.app.ActivityCompat;

import app.gallery.GalleryImage;

import androidx.core.text.TextUtilsCompat;

public class PackEditActivity extends BaseActivity implements MessageCallback {
    public static final int UNUSED_INT = 0;
    public final boolean isFirstLoad = true;
    public RecyclerView allMediaList;
    public RecyclerView selectedMediaList;
    public EditText nameInput;
    public ImageButton backButton;
    public ImageButton doneButton;
    public EditText authorInput;
    public TextView emptyView;
    public TextView selectedCounter;

    public ArrayList cacheItems;
    public ArrayList<GalleryImage> historyItems;
    /**
     * Stickers currently chosen for the pack, in strip order; addSelected refuses to grow it past
     * 30.
     */
    public ArrayList<GalleryImage> selectedItems;
    /**
     * Items the pack held when the editor opened; computeChanges compares selectedItems against
     * it.
     */
    public ArrayList<GalleryImage> originalItems;
    public FrameLayout progressView;
    public PackEditAdapter allMediaAdapter;
    public PackEditAdapter selectedMediaAdapter;
    /**
     * While either task is non-null, addSelected ignores new items; removeSelected only checks
     * saveTask.
     */
    public PackImportTask loadTask;
    public PackSaveTask saveTask;
    public String originalName = "";
    public String originalAuthor = "";
    /**
     * Set by the first item added to an empty selection; canAddUri then requires every later item
     * to match it.
     */
    public boolean isAnimated = false;
    /**
     * True when the intent had a "from" extra; after request 1 the editor then opens PacksActivity
     * before finishing.
     */
    public boolean openedFromPacks = false;
    /**
     * Where the video app writes the sticker it creates; used when its result has no intent.
     */
    public Uri outputUri;
    public AdView adView;
    public FrameLayout adContainer;
    public final ActivityController discardListener = new ActivityController(this, 2);

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        ClipData clipData;
        switch (requestCode) {
            // Request 1 finishes the editor whatever the result was.
            case 1: {
                if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    String validationError = data.getStringExtra("validation_error");
                }
                if (requestCode == 1 && this.openedFromPacks) {
                    startActivity(new Intent(PackEditActivity.this, PacksActivity.class));
                }
                finish();
                break;
            }
            case 2: {
                // Collects URIs from a multi-select ClipData first and falls back to getData() for
                // a single pick.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null) {
                                uri = item.getUri();
                                if (uri != null) {
                                    uris.add(uri);
                                }
                            }
                        }
                    }
                    if (uris.isEmpty()) {
                        uri = data.getData();
                        if (uri != null) {
                            uris.add(uri);
                        }
                    }
                    for (Uri item : uris) {
                        // Stops at the cap with one toast; for example, picking 5 items with 28
                        // already chosen adds at most 2 and drops the rest.
                        if (selectedItems.size() >= 30) {
                            AppUtils.showToast(this, R.string.sticker_pack_limit, 1);
                            break;
                        }
                        if (indexOfUri(selectedItems, item) == -1) {
                            if (canAddUri(item)) {
                                GalleryImage galleryImage = new GalleryImage();
                                galleryImage.uri = item;
                                addSelected(galleryImage);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                // With no result intent, the code looks for capture.mp4 in the external cache
                // instead.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        File outputFile = new File(getExternalCacheDir(), "capture.mp4");
                        if (outputFile.exists()) {
                            // The FileProvider content URI lets another app read the file without
                            // file-path access.
                            uri = FileProvider.getUriForFile(this, "com.renrevan.lovestickerswautils.fileprovider", outputFile);
                        }
                    } else {
                        uri = data.getData();
                    }

                    if (uri == null) {
                        Toast.makeText(getBaseContext(), R.string.failed_update_sticker_pack, Toast.LENGTH_SHORT).show();
                    } else {
                        // Let the video app create a sticker file from the captured or picked media
                        Intent intent = new Intent();
                        intent.setAction("com.renrevan.video.intent.action.CREATE_STICKER");
                        intent.setData(uri);

                        File output = getExternalCacheDir();

                        // Each request gets a new file named after the current time in
                        // milliseconds, so an earlier output is not reused.
                        outputUri = FileProvider.getUriForFile(this, "com.renrevan.lovestickerswautils.fileprovider", new File(output, System.currentTimeMillis() + ".webp"));
                        int flag = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
                        // Writing needs this explicit grant to that package, because the intent's
                        // flags only cover reading its data URI.
                        grantUriPermission("com.renrevan.video", outputUri, flag);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                        // setFlags replaces all flags, so the intent itself grants only read
                        // access to the source media.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        try {
                            startActivityForResult(intent, 4);
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showToast(this, R.string.activity_not_found, 1);
                        }
                    }
                }
                break;
            }
            case 4: {
                // Adds the sticker the video app returned, with the same cap, duplicate and
                // animated checks as request 2.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    // With no result intent, the sticker is the file written to outputUri.
                    clipData = data == null ? null : data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null) {
                                uri = item.getUri();
                                if (uri != null) {
                                    uris.add(uri);
                                }
                            }
                        }
                    }
                    if (uris.isEmpty()) {
                        uri = data == null ? outputUri : data.getData();
                        if (uri != null) {
                            uris.add(uri);
                        }
                    }
                    for (Uri item : uris) {
                        if (selectedItems.size() >= 30) {
                            AppUtils.showToast(this, R.string.sticker_pack_limit, 1);
                            break;
                        }
                        if (indexOfUri(selectedItems, item) == -1) {
                            if (canAddUri(item)) {
                                GalleryImage galleryImage = new GalleryImage();
                                galleryImage.uri = item;
                                addSelected(galleryImage);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onMessageSelected(int id) {
        // Only the discard-changes confirmation closes the editor; finish() bypasses
        // onBackPressed, so the dialog is not shown again.
        if (id == R.string.discard_changes_confirmation) {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Unchanged text and an empty difference in both directions leave normally; any difference
        // asks for confirmation, whose answer arrives in onMessageSelected.
        Pair<List<Uri>, List<Uri>> changes = computeChanges();
        String name = nameInput.getText().toString();
        String author = authorInput.getText().toString();
        if (name.equals(originalName)
                && author.equals(originalAuthor)
                && changes.first.isEmpty() && changes.second.isEmpty()) {
            // Nothing changed
            super.onBackPressed();
        } else {
            ConfirmDeleteDialogFragment dialog = new ConfirmDeleteDialogFragment();
            Bundle args = new Bundle();
            args.putInt("message", R.string.discard_changes_confirmation);
            args.putString("param", "");
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "confirmation_dialog");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_sticker_pack);
        progressView = findViewById(R.id.progress);
        allMediaList = findViewById(R.id.all_media);
        selectedMediaList = findViewById(R.id.selected_media);
        nameInput = findViewById(R.id.name);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        authorInput = findViewById(R.id.author);
        emptyView = findViewById(R.id.selected_media_empty);
        selectedCounter = findViewById(R.id.selected_counter);

        progressView = findViewById(R.id.progress);


        backButton.setOnClickListener(new EditClickListener(this, 0));

        Locale locale = Locale.getDefault();
        int direction = View.LAYOUT_DIRECTION_LTR;
        // Right-to-left locales get a mirrored back arrow.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            backButton.setImageResource(R.drawable.ic_back_rtl);
        }
        doneButton.setOnClickListener(new EditClickListener(this, 1));

        cacheItems = new ArrayList<>();
        historyItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        originalItems = new ArrayList<>();
        allMediaAdapter = new PackEditAdapter(this, new MediaSelectListener(this, 23), 0);

        // The gallery grid fits as many columns of the sticker_item_grid_size dimension as the
        // width allows.
        allMediaList.setLayoutManager(
                new GridAutofitLayoutManager(
                        this,
                        getResources().getDimensionPixelSize(R.dimen.sticker_item_grid_size)));
        allMediaList.setAdapter(allMediaAdapter);

        selectedMediaAdapter = new PackEditAdapter(this, new MediaSelectListener(this, 20), 1);
        // Stable ids let the RecyclerView keep item views across the notifyDataSetChanged calls
        // made on each add or remove.
        selectedMediaAdapter.setHasStableIds(true);
        // Orientation 0 is horizontal, so the chosen stickers form one scrolling row.
        selectedMediaList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        selectedMediaList.setAdapter(selectedMediaAdapter);


        new GalleryLoader(this).start();

        String existingStickerPackPath = getIntent().getStringExtra("folder");
        // Any "from" value counts; only its presence is checked.
        openedFromPacks = getIntent().getStringExtra("from") != null;

        ArrayList<Uri> addItems = getIntent().getParcelableArrayListExtra("add_uris");
        // Without a "folder" extra there is no existing pack file. The file and "add_uris", either
        // possibly null, both go to PackImportTask.
        File existingStickerPackFile = existingStickerPackPath != null ? new File(existingStickerPackPath) : null;
        loadTask = new PackImportTask(this, existingStickerPackFile, addItems, 0);
        loadTask.execute();

        // Ask for access to the gallery images if it has not been granted yet
        int sdkInt = Build.VERSION.SDK_INT;
        // From TIRAMISU on, image access needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        String permission = sdkInt >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;

        if (!granted) {
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) permission = Manifest.permission.READ_MEDIA_IMAGES;
            else permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            // Shows the explanation dialog when the user has declined before; otherwise asks
            // directly with code 10001, which is answered in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                new StoragePermissionDialogFragment().show(getSupportFragmentManager(), "permissions_dialog");
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10001);
            }
        }


        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new actions.DelayedTask(this, 15));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 10001 and 103 are handled the same way: a grant reloads the gallery, and a denial
        // shows the rationale dialog.
        switch (requestCode) {
            case 10001: {
                // An empty grantResults array means the request was interrupted, and it is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GalleryLoader(this).start();
                } else {
                    // permission denied
                    PermissionRationaleFragment.newInstance(true).show(getSupportFragmentManager(), "error_dialog");
                }
                return;
            }
            case 103: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GalleryLoader(this).start();
                } else {
                    // permission denied
                    PermissionRationaleFragment.newInstance(true).show(getSupportFragmentManager(), "error_dialog");
                }
            }
        }
    }

    /**
     * Linear search by Uri equality that skips items with a null uri and returns -1 when the URI
     * is absent. Both the duplicate checks and computeChanges rely on it.
     */
    public static int indexOfUri(ArrayList<GalleryImage> uris, Uri uri) {
        for (int i = 0; i < uris.size(); i++) {
            Uri item = uris.get(i).uri;
            if (item != null) {
                if (item.equals(uri)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final boolean canAddUri(Uri uri) {
        // The first item into an empty selection sets the pack's kind; for example, a first
        // animated sticker makes each later static one be refused with a dialog.
        boolean isAnimated = ImageConverter.isAnimated(this, uri);
        if (selectedItems.isEmpty()) {
            // set first animated status
            this.isAnimated = isAnimated;
        }
        if (this.isAnimated != isAnimated) {
            if (isAnimated) {
                new MessageDialogFragment();
                MessageDialogFragment.newInstance(R.string.cannot_add_animated_to_non_animated).show(getSupportFragmentManager(), "dialog");
            } else {
                new MessageDialogFragment();
                MessageDialogFragment.newInstance(R.string.cannot_add_non_animated_to_animated).show(getSupportFragmentManager(), "dialog");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the added URIs as first and the removed ones as second; for example, original [a, b]
     * and selected [b, c] give ([c], [a]).
     */
    public final Pair<List<Uri>, List<Uri>> computeChanges() {
        ArrayList<Uri> addedItems = new ArrayList<>();
        ArrayList<Uri> removedItems = new ArrayList<>();
        for (GalleryImage item : originalItems) {
            if (indexOfUri(selectedItems, item.uri) == -1) {
                removedItems.add(item.uri);
            }
        }
        for (GalleryImage item : selectedItems) {
            if (indexOfUri(originalItems, item.uri) == -1) {
                addedItems.add(item.uri);
            }
        }
        return Pair.create(addedItems, removedItems);
    }

    public final void addSelected(GalleryImage item) {
        if (loadTask != null || saveTask != null) {
            // Opertion already in progress
            return;
        }

        // A full pack shows a dialog and leaves the selection unchanged.
        if (selectedItems.size() >= 30) {
            new MessageDialogFragment();
            MessageDialogFragment.newInstance(R.string.sticker_pack_limit).show(getSupportFragmentManager(), "dialog");
            return;
        }

        // A URI that is already chosen is not added again; the strip scrolls to show the existing
        // one instead.
        int index = indexOfUri(selectedItems, item.uri);

        if (index > -1) {
            selectedMediaList.scrollToPosition(index);
        } else {
            if (canAddUri(item.uri)) {
                selectedItems.add(item);
                selectedMediaAdapter.notifyDataSetChanged();
                allMediaAdapter.notifyDataSetChanged();
                selectedMediaList.scrollToPosition(selectedItems.size() - 1);
            }
        }

        // The empty hint shows only when nothing is chosen but the gallery has items; the counter
        // reads, for example, 12 of 30 through selected_counter.
        if (selectedItems.size() == 0 && allMediaAdapter.getItemCount() != 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (selectedItems.size() > 0) {
            selectedCounter.setVisibility(View.VISIBLE);
            selectedCounter.setText(getString(R.string.selected_counter, selectedItems.size(), 30));
        } else {
            selectedCounter.setVisibility(View.GONE);
        }
    }

    public static void removeSelected(PackEditActivity activity, int position) {
        // A negative position, such as RecyclerView's NO_POSITION of -1, is ignored, and removals
        // are refused while a save runs.
        if (position < 0) {
            return;
        }

        if (activity.saveTask != null) {
            return;
        }

        activity.selectedItems.remove(position);
        activity.selectedMediaAdapter.notifyDataSetChanged();
        activity.allMediaAdapter.notifyDataSetChanged();

        // Unlike addSelected, the empty hint shows whenever the strip becomes empty, whatever the
        // gallery holds.
        if (activity.selectedItems.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
        if (activity.selectedItems.size() > 0) {
            activity.selectedCounter.setVisibility(View.VISIBLE);
            activity.selectedCounter.setText(activity.getString(R.string.selected_counter, activity.selectedItems.size(), 30));
        } else {
            activity.selectedCounter.setVisibility(View.GONE);
        }
    }

}
