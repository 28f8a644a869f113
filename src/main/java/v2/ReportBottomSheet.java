/*
 * Builds a feedback dialog listing the report_options strings. Tapping one starts a mailto: SENDTO
 * intent whose subject is the app name, a colon and the chosen option. When no activity can take
 * the mail, a short toast is shown instead of a crash.
 */
package v2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.renrevan.love.R;

/** Feedback: a list of report options; the picked one opens a mail with it as the subject. */
public final class ReportBottomSheet extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The click listener captures this same array, so the index `which` maps straight back to
        // the tapped option's text.
        String[] options = getResources().getStringArray(R.array.report_options);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.action_feedback)
                .setItems(options, (dialog, which) -> {
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": " + options[which]);
                    try {
                        startActivity(mail);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    }
                }).create();
    }
}
