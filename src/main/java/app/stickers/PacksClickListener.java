/*
 * Dispatches button taps on the pack list screen by an action code fixed at construction. The
 * codes open this app's system settings page, open an image web search in a browser, or defer to
 * the activity's openPlayStore. Any other code opens PackEditActivity to create a pack. The
 * settings and create paths also log a button event.
 */
package app.stickers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.widget.Toast;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;
import com.renrevan.lovestickerswautils.PacksActivity;

import utils.AppUtils;

public final class PacksClickListener implements View.OnClickListener
{
    public final int action;
    public final PacksActivity activity;

    static final int ACTION_OPEN_APP_SETTINGS = 0;
    static final int ACTION_SEARCH_IMAGES = 1;
    static final int ACTION_OPEN_PLAY_STORE = 2;

    public PacksClickListener(final PacksActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        switch (this.action) {
            case ACTION_OPEN_APP_SETTINGS: {
                AppUtils.logEvent(this.activity, "btn", "go_to_setting", "go_to_setting");
                // Builds a package: URI from this app's own package name so the settings screen
                // opens on this app's details.
                final Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
                // NEW_TASK starts the settings screen in its own task rather than on top of this
                // activity's stack.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(settingsIntent);
                break;
            }
            case ACTION_SEARCH_IMAGES: {
                final Intent webSearch = new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/search?q=newest+funny&tbm=isch"));
                // The application id and new-tab extras ask the browser to open a new tab tied to
                // this app rather than reuse an existing one.
                webSearch.putExtra(Browser.EXTRA_APPLICATION_ID, this.activity.getPackageName());
                webSearch.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);

                // Only this path catches ActivityNotFoundException, so a device with no browser
                // gets a toast instead of a crash.
                try
                {
                    this.activity.startActivity(webSearch);
                }
                catch (final ActivityNotFoundException e)
                {
                    e.getMessage();
                    AppUtils.showToast(this.activity, R.string.activity_not_found, Toast.LENGTH_SHORT);
                }
                break;
            }
            case ACTION_OPEN_PLAY_STORE: {
                this.activity.openPlayStore(v);
                break;
            }
            default: {
                // An unknown action code falls through to creating a pack; request code 2 tags the
                // editor's result for PacksActivity.
                this.activity.startActivityForResult(new Intent(this.activity.getBaseContext(), PackEditActivity.class), 2);
                AppUtils.logEvent(this.activity, "btn", "spActivity", "EdAcFab");
                break;
            }
        }
    }
}
