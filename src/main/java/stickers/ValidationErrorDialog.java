/*
 * Builds a one-button alert from its arguments; the single OK button only dismisses it.
 */
package stickers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Shows why a pack cannot be added: the "title_id" string and the "message" of its arguments.
 */
public final class ValidationErrorDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before show, as BaseActivity does. The title is a string resource
        // id and the message is plain text.
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title_id"))
                .setMessage(args.getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogClickAdapter(this, 2))
                .create();
    }
}
