/*
 * Shows one sticker pack stored in a folder as a grid and lets the user add it to WhatsApp, edit
 * it or delete it. onCreate reads the folder path from the "folder" extra. onStart loads the pack
 * with a PackLoadTask, onStop cancels that task, and returning from the editor (request 2) reloads
 * it. The edit and delete menu items only appear when the folder lies inside the app's private
 * files directory. Deleting goes through a confirmation dialog whose answer comes back in
 * onMessageSelected, and a successful WhatsApp result (request 1) closes the activity.
 */
package com.renrevan.lovestickerswautils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

import stickers.BaseActivity;
import base.DelegateClickListener;
import androidx.appcompat.app.ActionBar;

import app.sticker.ConfirmDeleteDialogFragment;
import app.sticker.FileListCallback;
import app.sticker.MessageCallback;
import dialogs.StickerImageViewHolder;
import app.sticker.TellFriendFragment;

import stickers.GridLayoutListener;
import stickers.PackFilesTask;
import app.stickers.PackLoadTask;
import app.stickers.StickerAdapter;
import app.stickers.StickerLoadTask;
import app.stickers.StickerPack;

import utils.AppUtils;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class PackActivity extends BaseActivity implements MessageCallback, StickerImageViewHolder, FileListCallback {
    /**
     * Passed to StickerLoadTask when the user confirms deleting the pack.
     */
    public static final int KIND_DELETE_PACK = 0;
    public StickerAdapter adapter;

    public View progressView;
    public View limitInfoView;
    public View animatedInfoView;
    public View addToWhatsAppButton;
    public View alreadyAddedText;
    public PackLoadTask loadTask;
    public String folderPath;
    /**
     * True when folderPath lies under getFilesDir(); it decides whether the edit and delete menu
     * items are shown.
     */
    public boolean isInternalFolder;
    public AdView adView;

    public FrameLayout adContainer;

    @Override
    public final void onStart() {
        super.onStart();

        // Cancels a task still running from an earlier start so that only the newest load keeps
        // running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Runs on the thread pool so the load does not queue behind other AsyncTasks on the
        // default serial executor.
        loadTask = new PackLoadTask(this, new File(folderPath));
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancelling the task and clearing the field here means onStart starts a fresh load each
        // time the activity comes back.
        if (loadTask != null) {
            loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onFilesLoaded(File folder, ArrayList files) {
        // A null folder sends the file URIs to PackEditActivity as "add_uris", which its onCreate
        // imports; otherwise a PackFilesTask receives the files together with the given folder.
        if (folder == null) {
            Intent intent = new Intent(this, PackEditActivity.class);
            intent.putExtra("add_uris", files);
            startActivity(intent);
            AppUtils.logEvent(this, "btn", "wa2", "EdAc");
        } else {
            (new PackFilesTask(this, folder, files)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public final void onMessageSelected(int id) {
        // Only the pack-delete confirmation is acted on; other message ids are ignored.
        if (id == R.string.delete_sticker_pack_confirmation) {
            new StickerLoadTask(this, new File(folderPath), KIND_DELETE_PACK).execute();
        }
    }

    public void onAddToWhatsAppClicked(View view) {
        // Does nothing until the pack has loaded into the adapter. The intent names the pack by
        // its identifier and this app's provider authority, and request code 1 routes WhatsApp's
        // answer to onActivityResult.
        if (adapter.data != null) {
            Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            intent.putExtra("sticker_pack_id", ((StickerPack) adapter.data).getIdentifier(this));
            intent.putExtra("sticker_pack_authority", "com.renrevan.lovestickerswautils.provider");
            intent.putExtra("sticker_pack_name", ((StickerPack) adapter.data).getName(this));
            try {
                startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 1);
            } catch (ActivityNotFoundException exception) {
                AppUtils.showToast(this, R.string.need_install_whatsapp, 1);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // A pack added to WhatsApp closes this screen; a cancelled result may carry a
                // "validation_error" extra.
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    String validationError = data.getStringExtra("validation_error");
                }
                return;
            }
            case 2: {
                // Returning from PackEditActivity reloads the pack, because the edit may have
                // changed the folder's files.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new PackLoadTask(this, new File(folderPath));
                loadTask.execute();
                break;
            }
            case 3: {
                new TellFriendFragment().show(getSupportFragmentManager(), "tell_friend");
                break;
            }
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_pack);
        RecyclerView list = this.findViewById(R.id.list);

        // The span count starts at one; the global layout listener below is given both this
        // manager and the list.
        GridLayoutManager lm = new GridLayoutManager(this, 1);

        list.setLayoutManager(lm);

        list.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(lm, list));
        list.setAdapter(adapter = new StickerAdapter(this));

        limitInfoView = findViewById(R.id.limit_info);
        animatedInfoView = findViewById(R.id.animated_info);
        addToWhatsAppButton = findViewById(R.id.edit_detail_add_to_whatsapp_button);
        addToWhatsAppButton.setOnClickListener(new DelegateClickListener(this, 6));
        alreadyAddedText = findViewById(R.id.edit_detail_already_added_text);

        addToWhatsAppButton.setVisibility(View.VISIBLE);
        alreadyAddedText.setVisibility(View.GONE);

        progressView = findViewById(R.id.progress);
        folderPath = getIntent().getStringExtra("folder");
        // The "folder" extra must be present, since startsWith is called on it; the prefix test
        // marks packs kept in app-private storage.
        isInternalFolder = folderPath.startsWith(getFilesDir().getAbsolutePath());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.ad_view_container);

        // Posting defers the DelayedTask until the current UI work has finished.
        adContainer.post(new actions.DelayedTask(this, 14));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pack, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown and hides edit and delete for packs outside app-private
        // storage.
        menu.findItem(R.id.edit).setVisible(isInternalFolder);
        menu.findItem(R.id.delete).setVisible(isInternalFolder);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.delete) {
            ConfirmDeleteDialogFragment dialog = new ConfirmDeleteDialogFragment();
            Bundle args = new Bundle();
            // This message id is the value onMessageSelected checks before deleting the pack.
            args.putInt("message", R.string.delete_sticker_pack_confirmation);
            args.putString("param", "");
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "confirmation_dialog");

            return true;
        } else if (itemId == R.id.edit) {
            Intent intent = new Intent(this, PackEditActivity.class);
            intent.putExtra("folder", folderPath);
            // Request code 2 makes onActivityResult reload the pack when the editor returns.
            startActivityForResult(intent, 2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
