// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs, one per ViewPager page; a click selects the page.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    // tabGravity (1: center) and mode (2: auto), read by StoreActivity's tab icon block.
    public int tabGravity, mode = 1;
    final ArrayList<Tab> tabs = new ArrayList<>();
    ViewPager pager;

    /**
     * XML tab attributes such as tabMode are not read here; Material's TabLayout applies them.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No page-change listener is added, so swiping the pager leaves the old tab marked; Material's
     * TabLayout follows the pager.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            Tab tab = new Tab();
            tab.parent = this;
            tab.position = i;
            tab.view = new TabView(getContext(), tab);
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    void select(int position) {
        if (position != pager.getCurrentItem()) pager.setCurrentItem(position);
        for (Tab tab : tabs) {
            tab.view.setSelected(tab.position == position);
            tab.view.setAlpha(tab.position == position ? 1f : 0.6f);
        }
    }

    // Refreshes every tab view.
    public void updateTabViews(boolean requestLayout) {
        for (Tab tab : tabs) tab.view.update();
        if (requestLayout) requestLayout();
    }

    public static class Tab {
        public TabLayout parent;
        public TabView view;
        public Drawable icon;
        int position;
    }

    public static class TabView extends TextView {
        final Tab tab;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOnClickListener(v -> tab.parent.select(tab.position));
            update();
        }

        public void update() {
            setCompoundDrawablesWithIntrinsicBounds(null, tab.icon, null, null);
        }
    }
}
