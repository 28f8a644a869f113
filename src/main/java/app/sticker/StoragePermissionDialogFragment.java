/*
 * Shows why the storage or photo permission is needed, with OK and Cancel buttons that each get a
 * PermissionDialogClickListener. OK requests READ_MEDIA_IMAGES on API 33 and later, or
 * READ_EXTERNAL_STORAGE before that, with request code 103. Cancel only dismisses the dialog when
 * its tag is "permissions_dialog_frg", and otherwise finishes the activity.
 */
package app.sticker;

import android.app.Dialog;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;


import com.renrevan.love.R;

/**
 * The dialog that shows an other explanation and the continue and cancel button on storage
 * permission request flow.
 */
public class StoragePermissionDialogFragment extends DialogFragment {

    @Override
    @NonNull
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message switches at the same API level as the permission that OK requests, so the
        // text matches the permission that is asked for.
        builder.setMessage(getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                R.string.request_photo_permission : R.string.request_permission));
        builder.setPositiveButton(android.R.string.ok, new PermissionDialogClickListener(this,
                PermissionDialogClickListener.BUTTON_CONTINUE));
        PermissionDialogClickListener cancelListener = new PermissionDialogClickListener(this,
                PermissionDialogClickListener.BUTTON_CANCEL);
        AlertController.AlertParams params = builder.params;
        params.negativeButtonText = params.context.getText(android.R.string.cancel);
        params.negativeButtonListener = cancelListener;

        return builder.create();
    }
}
