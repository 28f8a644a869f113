/*
 * Supplies the store's pages to the ViewPager and builds a new fragment each time the pager asks
 * for a position.
 */
package com.renrevan.love.fb;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fragments.PackListFragment;

import ui.PacksFragment;

public final class StorePagerAdapter extends FragmentPagerAdapter {
	public final StoreActivity activity;

	public StorePagerAdapter(StoreActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Fixed at two, matching the two tabs that StoreActivity gives icons.
		return 2;
	}

	/** Page 0: the app's own packs; page 1: the user's packs. */
	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new PackListFragment() : new PacksFragment();
	}
}
