/*
 * Cancel handler that reports isCancelled true to the result dialog's listener, then clears it, so
 * the dismiss that follows a cancel reports nothing more.
 */
package app.purchase.dialog;

import android.content.DialogInterface;

public class ResultCancelListener implements DialogInterface.OnCancelListener {

    public final ResultDialog dialog;

    public ResultCancelListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog1) {
        if (ResultDialog.getListener(dialog) == null) {
            return;
        }
        ResultDialog.getListener(dialog).onResult(dialog, true);
        ResultDialog.setListener(dialog, null);
    }
}
