// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: a drawer listener whose toolbar navigation button opens and closes the start drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final Delegate delegate;
    public final Drawable upIndicator;
    public int openDrawerDescRes;
    public int closeDrawerDescRes;
    public boolean warnedDisplayHomeAsUp;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        delegate = new Delegate(toolbar);
        upIndicator = activity.getDrawable(android.R.drawable.ic_menu_sort_by_size);
        // This click opens or closes the drawer without checking its lock mode, unlike the
        // library's toggle, which leaves a locked drawer as it is.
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

    /** The toolbar delegate: sets the toolbar's navigation icon and its description. */
    public static class Delegate {
        private final android.widget.Toolbar toolbar;

        public Delegate(android.widget.Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** The toolbar's navigation button is always there. */
        public boolean isNavigationVisible() {
            return true;
        }

        public void setUpIndicator(Drawable indicator, int contentDescRes) {
            toolbar.setNavigationIcon(indicator);
            toolbar.setNavigationContentDescription(contentDescRes);
        }
    }
}
