/*
 * Shows the sticker packs in a vertical RecyclerView and reloads them through a LoadPacksTask,
 * which is started again on every onStart, on a granted storage permission and after the add-pack
 * chooser returns, and is cancelled in onStop. Each restart cancels the task held in loadTask
 * before replacing it. Intents reach handleIntent from onCreate and onNewIntent: a viewed URI
 * starts a PackImportTask, and shared streams open a StickerPackSelectFragment. onFilesLoaded
 * forwards a folder and file list to PackEditActivity. launchedFromShare, set by a single-item
 * share, makes Up open MainActivity instead of going back.
 */
package com.renrevan.lovestickerswautils;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stickers.PackImportTask;
import app.stickers.PacksClickListener;
import app.stickers.PacksDividerDecoration;
import app.stickers.StickerPack;
import app.stickers.StickerPacksAdapter;

import app.sticker.FileListCallback;
import app.sticker.PermissionRationaleFragment;
import app.sticker.StickerPackSelectFragment;
import app.sticker.StoragePermissionDialogFragment;

import utils.AppUtils;

import com.renrevan.love.MainActivity;
import com.renrevan.love.R;

import androidx.appcompat.app.ActionBar;
import stickers.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import packs.PackUtils;

import androidx.core.app.ActivityCompat;
import async.LoadPacksTask;

public class PacksActivity extends BaseActivity implements FileListCallback {
    public StickerPacksAdapter adapter;
    public View progressView;
    public View emptyView;
    public TextView emptyText;
    public TextView versionCheckView;
    public Button gotoSettingsButton;
    public Button searchButton;
    /**
     * The current pack load. reloadPacks and the permission callback cancel and replace it, and
     * onStop cancels it and clears it to null.
     */
    public LoadPacksTask loadTask;
    /**
     * Set in onStart from PackUtils.getWhatsAppState. 0 hides versionCheckView, 1 and 2 show one
     * of two HTML messages, and any other value leaves the view unchanged.
     */
    public int versionState;
    /**
     * Set only by an ACTION_SEND intent and never cleared in this class. Once it is true, every Up
     * press starts MainActivity and finishes this activity.
     */
    public boolean launchedFromShare = false;

    public PacksActivity() {
        Rect rect = new Rect();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        if (launchedFromShare) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        onBackPressed();
        return true;
    }

    /**
     * Cancels the previous load with interruption before starting a new one, so an outdated load
     * is not left running next to the new one.
     */
    public final void reloadPacks() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadPacksTask(this, 4);
        loadTask.execute();
    }

    /**
     * Wraps the ENABLE_STICKER_PACK intent in a chooser. The intent carries the pack id, the pack
     * name and the authority that StickerProvider registers in its URI_MATCHER. Request code 1 is
     * what onActivityResult checks before it reloads. If nothing can handle the chooser, the
     * need_install_whatsapp toast is shown instead.
     */
    public final void addToWhatsApp(StickerPack sp) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", sp.getIdentifier(this));
        intent.putExtra("sticker_pack_authority", "com.renrevan.lovestickerswautils.provider");
        intent.putExtra("sticker_pack_name", sp.getName(this));
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 1);
        } catch (ActivityNotFoundException ex) {
            AppUtils.showToast(this, R.string.need_install_whatsapp, 1);
        }
    }

    /**
     * ACTION_VIEW with a data URI imports directly. ACTION_SEND and ACTION_SEND_MULTIPLE open the
     * pack selection dialog. Any other action, a missing URI, or an empty or null URI list returns
     * without doing anything.
     */
    public final void handleIntent(Intent i) {
        if (Intent.ACTION_VIEW.equals(i.getAction())) {
            final Uri uri = i.getData();
            if (uri != null) {
                final PackImportTask task = new PackImportTask(this, this, uri, 1);
                task.execute();
            }
        } else {
            final androidx.fragment.app.DialogFragment dialog;
            if (Intent.ACTION_SEND.equals(i.getAction())) {
                launchedFromShare = true;
                Uri uri = i.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri == null) {
                    return;
                }
                // The single stream is wrapped in a one-element ArrayList because the fragment
                // factory takes an ArrayList, as the multiple-share branch shows.
                dialog = StickerPackSelectFragment.newInstance(new ArrayList<>(Collections.singletonList(uri)));
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(i.getAction())) {
                final ArrayList<Uri> uris = i.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris == null || uris.isEmpty()) {
                    return;
                }
                dialog = StickerPackSelectFragment.newInstance(uris);
            } else {
                return;
            }
            dialog.show(getSupportFragmentManager(), "sticker_import_dialog");
        }
    }

    @Override
    public final void onFilesLoaded(File folder, ArrayList files) {
        final Intent intent = new Intent(this, PackEditActivity.class);
        if (folder != null) {
            intent.putExtra("folder", folder.getAbsolutePath());
        }
        intent.putExtra("add_uris", files);
        startActivity(intent);
        AppUtils.logEvent(this, "btn", "spActivity", "EdAc");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_pack_list);
        final RecyclerView recyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        PacksDividerDecoration dividerDecoration = new PacksDividerDecoration(this, layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new StickerPacksAdapter(this, 0);
        // Stable ids let the RecyclerView keep item views across reloads. This depends on the
        // adapter returning a real id for each pack.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        emptyText = findViewById(R.id.empty_text);
        gotoSettingsButton = findViewById(R.id.gotosetting);
        // The same listener class handles every button here, told apart by its second argument (0
        // to 3). Both buttons start hidden.
        gotoSettingsButton.setOnClickListener(new PacksClickListener(this, 0));
        gotoSettingsButton.setVisibility(View.GONE);
        searchButton = findViewById(R.id.search);
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(new PacksClickListener(this, 1));
        // If storage read access is missing, the activity either shows the rationale dialog or
        // requests the permission directly with request code 3, which onRequestPermissionsResult
        // handles. The pack load still starts in onStart either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new StoragePermissionDialogFragment().show(getSupportFragmentManager(), "permissions_dialog");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }
        }
        versionCheckView = findViewById(R.id.version_check);
        versionCheckView.setOnClickListener(new PacksClickListener(this, 2));
        findViewById(R.id.fabAdd).setOnClickListener(new PacksClickListener(this, 3));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The launch intent is handled only on a fresh launch. An activity reopened from recents
        // carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, and a recreated one has a saved bundle. In
        // both cases the same intent was already delivered, and handling it again would repeat the
        // import or dialog.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            if (bundle == null) {
                handleIntent(getIntent());
            }
        }
    }

    /**
     * Opens the store page. The Browser extras identify this app to a browser and ask it to use a
     * new tab. If no activity can view the URL, a toast is shown instead.
     */
    public void openPlayStore(View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        intent.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, R.string.activity_not_found, 0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser result from addToWhatsApp (request code 1) is handled here.
        if (requestCode != 1) {
            return;
        }

        // A cancel that carries data returns without reloading. A cancel with no data, or any
        // other result code, reloads the packs.
        if (resultCode == Activity.RESULT_CANCELED && data != null) {
            data.getStringExtra("validation_error");
            return;
        }
        reloadPacks();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an already running instance go through the same routing as the
        // launch intent.
        handleIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: {
                // Exactly one permission was requested, so a grant means one granted entry. An
                // empty result array, which a cancelled request produces, falls through to the
                // error dialog.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadPacksTask(this, 4);
                    loadTask.execute();
                } else {
                    PermissionRationaleFragment.newInstance(false).show(getSupportFragmentManager(), "error_dialog");
                }
                break;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The check runs on every start, so the banner tracks changes made while the activity was
        // in the background.
        versionState = PackUtils.getWhatsAppState(this);
        if (versionState == 0) {
            versionCheckView.setVisibility(View.GONE);
        } else if (versionState == 1) {
            versionCheckView.setText(Html.fromHtml(getString(R.string.old_version)));
            versionCheckView.setVisibility(View.VISIBLE);
        } else if (versionState == 2) {
            versionCheckView.setText(Html.fromHtml(getString(R.string.not_installed)));
            versionCheckView.setVisibility(View.VISIBLE);
        }
        // The packs are reloaded on every start, which picks up packs added or edited in other
        // screens.
        reloadPacks();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cleared to null so that a later reloadPacks does not cancel a task from a stopped
        // session.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
