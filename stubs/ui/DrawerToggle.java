// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: a drawer listener whose toolbar navigation button opens and closes the start drawer.
package ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final DrawerDelegate delegate;
    public final Drawable upIndicator;
    public int openDrawerDescRes;
    public int closeDrawerDescRes;
    public boolean warnedDisplayHomeAsUp;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        delegate = new DrawerDelegate(toolbar);
        upIndicator = activity.getDrawable(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.START);
            else drawerLayout.openDrawer(Gravity.START);
        });
    }

    /** 0 closed to 1 open: the indicator dims as the drawer opens. */
    public void setPosition(float position) {
        upIndicator.setAlpha(255 - Math.round(127 * position));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1);
        delegate.setUpIndicator(upIndicator, closeDrawerDescRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0);
        delegate.setUpIndicator(upIndicator, openDrawerDescRes);
    }
}
