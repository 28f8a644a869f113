// Stand-in for androidx.appcompat.app.AlertDialog.Builder: collects the parts in params and builds a framework android.app.AlertDialog.
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ui.AlertControllerParams;

public class AlertDialogBuilder {
    public final AlertControllerParams params;

    public AlertDialogBuilder(Context context) {
        params = new AlertControllerParams(context);
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = params.context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(params.context).setMessage(params.message)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener).create();
    }
}
