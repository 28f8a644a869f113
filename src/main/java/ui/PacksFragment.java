/*
 * Shows the user's own sticker packs in a list and keeps it current. Every load goes through
 * reloadPacks, which cancels any running LoadPacksTask before starting another. onStart reloads,
 * onStop cancels, and a granted storage permission or a finished add to WhatsApp reloads again.
 * displayMode is set in onStart, before that reload.
 */
package ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stickers.PacksDividerDecoration;
import app.stickers.StickerPack;
import app.stickers.StickerPacksAdapter;

import com.renrevan.love.R;
import com.renrevan.love.fb.StoreActivity;

import async.LoadPacksTask;
import utils.AppUtils;
import packs.PackUtils;

/**
 * The store's second tab: the user's packs, listed as PacksActivity lists them. The store forwards
 * it the result of its storage permission request (code 3).
 */
public final class PacksFragment extends Fragment {
    public StickerPacksAdapter adapter;
    public TextView versionCheckView;
    public LoadPacksTask loadTask;
    /** PackUtils.getWhatsAppState: 0 shows the add buttons. */
    public int displayMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sticker_pack_list, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new PacksDividerDecoration(getActivity(), layoutManager.getOrientation()));
        // Stable ids let the list match rows across data changes, so the adapter must supply an id
        // for each pack.
        adapter = new StickerPacksAdapter(this, 0);
        adapter.setHasStableIds(true);
        list.setAdapter(adapter);
        versionCheckView = view.findViewById(R.id.version_check);
        // The shared layout's settings link, search and add button are hidden here.
        view.findViewById(R.id.gotosetting).setVisibility(View.GONE);
        view.findViewById(R.id.search).setVisibility(View.GONE);
        view.findViewById(R.id.fabAdd).setVisibility(View.GONE);
        ((StoreActivity) getActivity()).permissionResultHandler = this;
        // Registering with the store comes first, so the answer to request 3 reaches
        // onRequestPermissionsResult; when the permission is already held, no request is made and
        // onStart's reload does the loading.
        if (getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
        }
        return view;
    }

    public void reloadPacks() {
        if (loadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so only the newest load delivers its
            // packs.
            loadTask.cancel(true);
        }
        loadTask = new LoadPacksTask(this, 3);
        loadTask.execute();
    }

    public void addToWhatsApp(StickerPack pack) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", pack.getIdentifier(getActivity()));
        // The user's packs are served by StickerProvider.
        intent.putExtra("sticker_pack_authority", "com.renrevan.lovestickerswautils.provider");
        intent.putExtra("sticker_pack_name", pack.getName(getActivity()));
        try {
            // The chooser lists the apps that take the action, and request code 1 brings the
            // answer back to onActivityResult; with no such app, a long toast asks the user to
            // install WhatsApp.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 1);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(getActivity(), R.string.need_install_whatsapp, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel carrying data is the only answer that skips the reload; success and a plain
        // cancel both reload so the added marks are refreshed.
        if (requestCode == 1 && (resultCode != Activity.RESULT_CANCELED || data == null)) {
            reloadPacks();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single granted result for request 3 reloads; a denial leaves the list as the last
        // load left it.
        if (requestCode == 3 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            reloadPacks();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        displayMode = PackUtils.getWhatsAppState(getActivity());
        if (displayMode == 0) {
            versionCheckView.setVisibility(View.GONE);
        } else {
            // State 1 shows the old-version notice and any other nonzero state the not-installed
            // one, both rendered from HTML.
            versionCheckView.setText(Html.fromHtml(getString(displayMode == 1 ? R.string.old_version : R.string.not_installed)));
            versionCheckView.setVisibility(View.VISIBLE);
        }
        reloadPacks();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            // Nulling the field after cancelling leaves no stale task for the next reloadPacks to
            // cancel.
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
