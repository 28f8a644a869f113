/*
 * Dismisses the given dialog fragment whichever button is pressed; the kind number is not kept, so
 * cancel and OK act the same.
 */
package stickers;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog button that closes its fragment's dialog (kind 1: cancel, 2: OK).
 */
public final class DialogClickAdapter implements DialogInterface.OnClickListener {
    public final DialogFragment fragment;

    public DialogClickAdapter(DialogFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
