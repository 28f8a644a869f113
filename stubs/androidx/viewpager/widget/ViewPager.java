// Stand-in for androidx.viewpager.widget.ViewPager: shows one page of its adapter at a time.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    PagerAdapter adapter;
    int current;
    Object page;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        page = null;
        setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // Pages go into this view by its id (fragment pages through the fragment manager).
        if (getId() == NO_ID) setId(generateViewId());
        if (page != null) adapter.destroyItem(this, current, page);
        current = item;
        page = item < adapter.getCount() ? adapter.instantiateItem(this, item) : null;
    }
}
