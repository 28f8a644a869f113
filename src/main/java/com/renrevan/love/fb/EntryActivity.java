/*
 * Shows a progress view and starts a PackLoadTask when the screen is created, then cancels that
 * task when the screen is destroyed so it does not outlive the activity.
 */
package com.renrevan.love.fb;

import android.os.Bundle;
import android.view.View;

import com.renrevan.love.R;

import stickers.BaseActivity;

import stickers.PackLoadTask;

public class EntryActivity extends BaseActivity {

	public PackLoadTask loadTask;
	public View progressView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fb_activity_entry);

		// Passing 0 for both animations shows this screen without a transition.
		overridePendingTransition(0, 0);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.wa_name));
			getSupportActionBar().show();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		progressView = findViewById(R.id.entry_activity_progress);

		loadTask = new PackLoadTask(this);
		loadTask.execute();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if ((loadTask != null) && (!loadTask.isCancelled()))
			loadTask.cancel(true);
	}
}
