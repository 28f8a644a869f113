package app.sticker;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The listener that is passed to the dialog when it's instantiated in the {@link
 * ConfirmDeleteDialogFragment} class.
 */
public final class MessageClickListener implements DialogInterface.OnClickListener {
    /** The activity displaying this dialog */
    public final FragmentActivity fragment;

    /** The arguments supplied to the dialog */
    public final Bundle arguments;

    /**
     * Constructor that takes the activity displaying this dialog and the arguments.
     *
     * @param fragment the activity displaying this dialog
     * @param arguments the arguments supplied to the dialog
     */
    public MessageClickListener(FragmentActivity fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    /**
     * Only a host activity that implements MessageCallback is notified, otherwise the click does
     * nothing. The "message" argument is read with getInt, so a missing key is passed on as 0.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Perform an action with the parent
        if (fragment instanceof MessageCallback) {
            int message = arguments.getInt("message");
            arguments.getString("param");
            ((MessageCallback) fragment).onMessageSelected(message);
        }
    }
}
