// Stand-in for androidx.appcompat.app.AlertController.AlertParams: the parts of a dialog that dialogs.AlertDialogBuilder collects.
package ui;

import android.content.Context;
import android.content.DialogInterface;

public class AlertControllerParams {
    public final Context context;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    public AlertControllerParams(Context context) {
        this.context = context;
    }
}
