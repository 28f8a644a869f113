// Stand-in for ActionBarDrawerToggle's toolbar delegate: sets the toolbar's navigation icon and its description.
package ui;

import android.graphics.drawable.Drawable;
import android.widget.Toolbar;

public class DrawerDelegate {
    private final Toolbar toolbar;

    public DrawerDelegate(Toolbar toolbar) {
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
