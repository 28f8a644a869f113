/*
 * Builds a two-tab store screen in which a ViewPager, fed by StorePagerAdapter, is tied to a
 * TabLayout, and each tab is given an icon. A DelayedTask is posted to the ad container's message
 * queue, so it runs after onCreate returns. Permission results with request code 3 are forwarded
 * to permissionResultHandler, and the up arrow acts as back.
 */
package com.renrevan.love.fb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import actions.DelayedTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.renrevan.love.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import stickers.BaseActivity;

import ui.PacksFragment;

import app.loader.StickerLoader;


public class StoreActivity extends BaseActivity {

	public TabLayout tabLayout;
	public ViewPager viewPager;
	public FrameLayout adContainer;
	public AdView adView;

	public PacksFragment permissionResultHandler;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wa_sticker_store);
		tabLayout = findViewById(R.id.sticker_store_tabs);
		viewPager = findViewById(R.id.sticker_store_pager);

		FragmentManager fragmentManager = getSupportFragmentManager();
		StorePagerAdapter viewPagerAdapter = new StorePagerAdapter(this, fragmentManager);
		viewPager.setAdapter(viewPagerAdapter);
		// This must run before getTabAt below, because the tabs are created from the adapter's two
		// pages.
		tabLayout.setupWithViewPager(viewPager);

		// Set the icon of each tab and refresh its view
		TabLayout.Tab tab = tabLayout.getTabAt(0);
		View tabParent = tab.parent;
		// The parent's context is needed to load the icon, so a detached tab is rejected.
		if (tabParent == null) {
			throw new IllegalArgumentException("Tab not attached to a TabLayout");
		}
		tab.icon = StickerLoader.getDrawable(tabParent.getContext(), R.drawable.ic_wa_add);
		TabLayout parentLayout = tab.parent;
		// When tabGravity is 1 or mode is 2, every tab view is rebuilt. In either case, this tab's
		// own view is refreshed below if it exists.
		if (parentLayout.tabGravity == 1 || parentLayout.mode == 2) {
			parentLayout.updateTabViews(true);
		}
		TabLayout.TabView tabView = tab.view;
		if (tabView != null) {
			tabView.update();
		}

		// The same steps are repeated for the second tab with its own icon.
		tab = tabLayout.getTabAt(1);
		tabParent = tab.parent;
		if (tabParent == null) {
			throw new IllegalArgumentException("Tab not attached to a TabLayout");
		}
		tab.icon = StickerLoader.getDrawable(tabParent.getContext(), R.drawable.ic_wa_ed);
		parentLayout = tab.parent;
		if (parentLayout.tabGravity == 1 || parentLayout.mode == 2) {
			parentLayout.updateTabViews(true);
		}
		tabView = tab.view;
		if (tabView != null) {
			tabView.update();
		}

		adContainer = findViewById(R.id.ad_view_container);
		adContainer.post(new DelayedTask(this, 13));
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Other request codes stop at the base class. Exceptions from the handler are printed and
		// do not propagate.
		if (requestCode == 3) {
			try {
				permissionResultHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean onSupportNavigateUp() {
		// Returning true reports the up navigation as handled once the back action has run.
		onBackPressed();
		return true;
	}

	/**
	 * A page that shows, as text, the integer stored under "object" in its arguments.
	 */
	public static class StorePageFragment extends Fragment {
		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.test_fragment_collection_object, container, false);
		}

		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			Bundle args = getArguments();
			((TextView) view.findViewById(R.id.text1)).setText(Integer.toString(args.getInt("object")));
		}
	}
}
