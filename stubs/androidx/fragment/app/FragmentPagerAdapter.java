// Stand-in for androidx.fragment.app.FragmentPagerAdapter: each page is the fragment getItem gives, added to the pager (the container) through the framework FragmentManager.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm.manager;
    }

    public abstract Fragment getItem(int position);

    /** Adds the page's fragment to the container, or attaches it again when the manager still holds it. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        // Each transaction commits at once here, where AndroidX collects them and commits in
        // finishUpdate.
        if (fragment != null) manager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        else manager.beginTransaction().add(container.getId(), fragment = getItem(position), tag).commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.beginTransaction().detach((android.app.Fragment) object).commitNowAllowingStateLoss();
    }
}
