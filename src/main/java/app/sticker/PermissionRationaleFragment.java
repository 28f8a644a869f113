package app.sticker;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.emoji.DialogClickHandler;

import com.renrevan.love.R;

/**
 * Shows an informative dialog about the need of the photo or storage permission.
 */
public class PermissionRationaleFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Creates an instance of this Dialog.
     *
     * @param finish  the value stored under the "finish" argument
     * @return the new instance
     */
    public static PermissionRationaleFragment newInstance(boolean finish) {
        PermissionRationaleFragment fragment = new PermissionRationaleFragment();

        Bundle arguments = new Bundle();
        // From Android 13 (TIRAMISU) the text asks for photo access and before it for storage
        // access, which matches the permission that PermissionDialogClickListener requests.
        arguments.putInt("message", Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                R.string.request_photo_permission : R.string.request_permission);
        arguments.putBoolean("finish", finish);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(arguments.getInt("message")));
        // The OK handler gets the whole arguments bundle, including the "finish" flag set in
        // newInstance.
        builder.setPositiveButton(android.R.string.ok, new DialogClickHandler(this, arguments));

        return builder.create();
    }
}
