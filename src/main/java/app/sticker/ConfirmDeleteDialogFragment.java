/*
 * Builds a yes/no alert whose text is the string resource stored under the "message" argument. Yes
 * passes the activity and arguments to MessageClickListener, which calls onMessageSelected with
 * that id only if the activity implements MessageCallback. No is handled by DialogClickAdapter
 * with code 1.
 */
package app.sticker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import stickers.DialogClickAdapter;

/**
 * The dialog that shows a confirm delete action.
 */
public class ConfirmDeleteDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = (FragmentActivity) getActivity();
        // The arguments must be set and hold a string resource id under "message", or the lookup
        // below fails.
        Bundle arguments = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(arguments.getInt("message")));
        builder.setPositiveButton(android.R.string.yes, new MessageClickListener(activity, arguments));
        DialogClickAdapter cancelListener = new DialogClickAdapter(this, 1);
        AlertController.AlertParams params = builder.params;
        params.negativeButtonText = params.context.getText(android.R.string.no);
        params.negativeButtonListener = cancelListener;

        return builder.create();
    }
}
