/*
 * Dismiss handler that reports isCancelled false to the result dialog's listener; after a cancel
 * the listener has already been cleared, so nothing is sent twice.
 */
package app.purchase.dialog;

import android.content.DialogInterface;

public class ResultDismissListener implements DialogInterface.OnDismissListener {

    public final ResultDialog dialog;

    public ResultDismissListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        if (ResultDialog.getListener(dialog) != null) {
            ResultDialog.getListener(dialog).onResult(dialog, false);
        }
    }
}
