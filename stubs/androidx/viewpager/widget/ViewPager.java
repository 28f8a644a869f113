// Stand-in for androidx.viewpager.widget.ViewPager: shows one page of its adapter at a time.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    PagerAdapter adapter;
    int current;
    Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // Only one page exists at a time here, and it is rebuilt even when the item is unchanged,
        // where AndroidX keeps the neighbouring pages.
        if (page != null) adapter.destroyItem(this, current, page);
        current = item;
        page = adapter.instantiateItem(this, item);
    }
}
