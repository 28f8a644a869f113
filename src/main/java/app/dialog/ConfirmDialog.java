/*
 * One listener class serves both dialogs. The which argument is ignored and kind alone decides
 * what happens.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

/** 0/1: the exit prompt's OK (leave) and Cancel; 2/3: the rating prompt's Yes (open the store page) and No (leave). Both rating answers set RATE. */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ConfirmDialog(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the dialog.
        if (kind == 1) {
            dialog.dismiss();
            return;
        }
        if (kind >= 2) PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("RATE", true).apply();
        // Yes opens the store page and leaves the activity running, while kinds 0 and 3 finish it.
        if (kind == 2) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renrevan.love")));
        } else {
            activity.finish();
        }
    }
}
