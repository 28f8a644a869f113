package app.sticker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import stickers.DialogClickAdapter;

/**
 * The simple dialog fragment displaying a message with the OK button.
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * Creates an instance of this dialog.
     *
     * @param msg  the message to display
     * @return the instance
     */
    public static MessageDialogFragment newInstance(int msg) {
        MessageDialogFragment dialog = new MessageDialogFragment();

        Bundle args = new Bundle();
        // The key is "msg", not the "message" key that the other dialogs in this package read.
        args.putInt("msg", msg);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // "msg" must be a string resource id. getText throws for an unknown id, including the 0
        // returned when the key is missing.
        int msg = getArguments().getInt("msg");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertController.AlertParams params = builder.params;
        params.message = params.context.getText(msg);
        DialogClickAdapter okListener = new DialogClickAdapter(this, 2);
        // The label is the literal "ok" rather than a localized resource.
        params.positiveButtonText = "ok";
        params.positiveButtonListener = okListener;

        return builder.create();
    }
}
