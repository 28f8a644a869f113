/*
 * Turns two dialog situations into one DialogInterface.OnClickListener, chosen by which
 * constructor ran. Kind 0 relays a click to one of two ConfirmDialog listeners. Kind 1 reads a
 * "finish" flag from a Bundle and finishes the fragment's activity.
 */
package app.emoji;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.ConfirmDialog;

import app.sticker.PermissionRationaleFragment;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    // 0: forwards the choice to one of two listeners, 1: finishes the activity if the arguments ask for it
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogClickHandler(ConfirmDialog first, ConfirmDialog second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                switch (which) {
                    case 0:
                        ((DialogInterface.OnClickListener) this.first).onClick(dialog, 0);
                        return;
                    case 1:
                        ((DialogInterface.OnClickListener) this.second).onClick(dialog, 1);
                        return;
                    default:
                        return;
                }
            default:
                Bundle args = (Bundle) this.first;
                Activity activity = ((PermissionRationaleFragment) this.second).getActivity();
                int defaultPermissionRequestCode = PermissionRationaleFragment.DEFAULT_VALUE;
                // getBoolean yields false when the key is absent, so the activity stays open
                // unless the flag was set to true.
                if (args.getBoolean("finish")) {
                    activity.finish();
                    return;
                }
                return;
        }
    }

    public DialogClickHandler(PermissionRationaleFragment permissionRationaleFragment, Bundle bundle) {
        this.kind = 1;
        this.second = permissionRationaleFragment;
        this.first = bundle;
    }
}
