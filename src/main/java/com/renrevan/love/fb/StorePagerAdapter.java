package com.renrevan.love.fb;

import androidx.fragment.app.d1_2;
import androidx.fragment.app.y0_2;

/**
 * Keeps the owning activity and hands the fragment manager to the base class.
 */
public final class StorePagerAdapter extends d1_2 {
	public final StoreActivity activity;

	public StorePagerAdapter(StoreActivity activity, y0_2 fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

}
