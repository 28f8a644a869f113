package app.sticker;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * The click listeners for storage permission dialog buttons, passed in {@link
 * StoragePermissionDialogFragment}.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    /** The index of the cancel button */
    static final int BUTTON_CANCEL = 0;

    /** The index of the continue button */
    static final int BUTTON_CONTINUE = 1;

    /** The index of the button to perform different actions on click. */
    public final int buttonIndex;

    /** The fragment that displays this dialog */
    public final StoragePermissionDialogFragment dialogFragment;

    /** Constructor that sets the fragment and button */
    public PermissionDialogClickListener(StoragePermissionDialogFragment dialogFragment,
                                         int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The action follows the index given to the constructor, not the which argument, so one
        // class serves both buttons.
        switch (buttonIndex) {
            case BUTTON_CANCEL:
                // Shown under the tag "permissions_dialog_frg", cancel only closes the dialog.
                // Under any other tag it finishes the host activity.
                if ("permissions_dialog_frg".equals(dialogFragment.getTag())) {
                    dialog.dismiss();
                } else {
                    // On negative button, finish the activity
                    Activity activity = dialogFragment.getActivity();
                    if (activity != null) activity.finish();
                }
                break;

            default:
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES, earlier versions for
                // READ_EXTERNAL_STORAGE. The request is made with code 103.
                ActivityCompat.requestPermissions(dialogFragment.getActivity(),
                        new String[]{
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                                        Manifest.permission.READ_MEDIA_IMAGES :
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 103);
                break;
        }
    }
}
