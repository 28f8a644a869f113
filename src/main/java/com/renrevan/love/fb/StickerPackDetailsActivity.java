/*
 * Shows one sticker pack passed in the intent: its tray icon, name, sticker count and a
 * four-column grid of its stickers, with clicks on the add button going to a
 * DelegateClickListener. Each resume starts a new PackLoadTask for this one pack and each pause
 * cancels it, so the work reruns every time the screen comes back. An interstitial ad load is
 * started at most once per activity object, guarded by adRequested. The static instance field
 * points at the live screen until onDestroy clears it.
 */
package com.renrevan.love.fb;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.InterstitialCallback;

import base.DelegateClickListener;

import sticker.StickerAdapter;

import stickers.BaseActivity;
import stickers.PackLoadTask;
import stickers.RemotePack;

import packs.PackUtils;

public class StickerPackDetailsActivity extends BaseActivity {

	public static StickerPackDetailsActivity instance;
	public RemotePack stickerPack;
	public RecyclerView stickerList;
	public StickerAdapter adapter;
	public GridLayoutManager gridLayoutManager;
	public View addToWhatsappButton;
	public View alreadyAddedText;
	public PackLoadTask loadTask;

	public InterstitialAd interstitialAd;
	public boolean adRequested = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Points at the screen while it lives (cleared in onDestroy); the ad load below uses it as
		// its context.
		instance = this;
		setContentView(R.layout.fb_activity_sticker_pack_details);
		// Defaults to false, so the up arrow stays hidden unless the caller asks for it.
		boolean showUpButton = getIntent().getBooleanExtra("show_up_button", false);
		// The pack is used below without a null check, so callers must always put one under this
		// key.
		stickerPack = getIntent().getParcelableExtra("sticker_pack");
		TextView packNameTextView = findViewById(R.id.pack_name);
		ImageView packTrayIcon = findViewById(R.id.tray_image);
		TextView packSizeTextView = findViewById(R.id.pack_size);
		addToWhatsappButton = findViewById(R.id.add_to_whatsapp_button);
		alreadyAddedText = findViewById(R.id.already_added_text);
		gridLayoutManager = new GridLayoutManager(this, 4);
		stickerList = findViewById(R.id.sticker_list);
		stickerList.setLayoutManager(gridLayoutManager);
		// The field starts out null on a fresh object, so this block builds and attaches the
		// adapter once per activity instance.
		if (adapter == null) {
			LayoutInflater layoutInflater = getLayoutInflater();
			getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
			getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding);
			adapter = new StickerAdapter(this, layoutInflater, stickerPack);
			stickerList.setAdapter(adapter);
		}

		Uri trayUri = PackUtils.getTrayImageUri(stickerPack.id, stickerPack.imageDataVersion);
		packTrayIcon.setImageURI(trayUri);
		packNameTextView.setText(stickerPack.name);
		// The count is the list size, so a pack holding 30 stickers shows "30 stickers".
		packSizeTextView.setText(stickerPack.stickers.size() + " stickers");
		addToWhatsappButton.setOnClickListener(new DelegateClickListener(this, 5));

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.wa_name));
			getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
		}

		setupViews();

		// Both flags stop a second load if onCreate runs again on the same object; any exception
		// thrown while starting the load is only printed.
		if (!adRequested && interstitialAd == null) {
			adRequested = true;
			AdRequest adRequest = new AdRequest.Builder().build();
			try {
				InterstitialAd.load(instance, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialCallback(this, 2));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public final void onPause() {
		super.onPause();
		if ((loadTask != null) && (!loadTask.isCancelled()))
			loadTask.cancel(true);
	}

	@Override
	public final void onResume() {
		super.onResume();
		loadTask = new PackLoadTask(this);
		loadTask.execute(new RemotePack[]{stickerPack});
	}
}
