/*
 * Dismiss handler that tells the single-product dialog's listener the dialog closed without a
 * cancel; it stays silent if no listener is set or a cancel has already cleared it.
 */
package app.purchase.dialog;

import android.content.DialogInterface;

public class SingleDismissListener implements DialogInterface.OnDismissListener {

    public final UnavailableProductDialog dialog;

    public SingleDismissListener(UnavailableProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        if (UnavailableProductDialog.getListener(dialog) != null) {
            UnavailableProductDialog.getListener(dialog).onResult(dialog, false);
        }
    }
}
