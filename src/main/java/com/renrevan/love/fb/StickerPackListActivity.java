/*
 * Lists the sticker packs passed in the intent in a vertical RecyclerView with dividers, and hands
 * the adapter an AddPackListener for item clicks. onResume starts a PackLoadTask over all the
 * packs and onPause cancels it, so the task reruns on each return to the screen. On destroy, the
 * screen asks each preview task held by the adapter to stop.
 */
package com.renrevan.love.fb;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.renrevan.love.R;

import stickers.AddPackListener;

import java.util.ArrayList;

import listeners.GlobalLayoutListener;

import stickers.BaseActivity;
import stickers.PackLoadTask;
import stickers.PreviewLoadTask;
import stickers.RemotePack;
import stickers.StickerPackAdapter;

public class StickerPackListActivity extends BaseActivity {
	public static final int DEFAULT_INDEX = 0;
	public static int numInColumn;
	public RecyclerView packList;
	public LinearLayoutManager linearLayoutManager;
	public StickerPackAdapter adapter;
	public PackLoadTask loadTask;
	public ArrayList stickerPacks;
	public final AddPackListener clickListener = new AddPackListener(this, 3);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_activity_sticker_pack_list);
		packList = findViewById(R.id.sticker_pack_list);
		// The list is used in onResume without a null check, so the intent must carry it under
		// this key.
		stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");

		adapter = new StickerPackAdapter(this, stickerPacks, clickListener);
		packList.setAdapter(adapter);

		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(packList.getContext(), linearLayoutManager.getOrientation());
		packList.addItemDecoration(itemDecoration);
		packList.setLayoutManager(linearLayoutManager);

		packList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, 1));

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.wa_name));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setupViews();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			if (adapter != null) {
				if (adapter.tasks != null) {
					// These tasks get cancel(false), unlike the cancel(true) used for the pack
					// task. Any exception while walking the list is only printed, so destruction
					// carries on.
					for (PreviewLoadTask task : adapter.tasks)
						task.cancel(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// toArray with an empty RemotePack array returns a new array sized to the list, so three
		// packs give a three-element array passed as the task's arguments.
		loadTask.execute((RemotePack[])stickerPacks.toArray(new RemotePack[0]));
	}
}
