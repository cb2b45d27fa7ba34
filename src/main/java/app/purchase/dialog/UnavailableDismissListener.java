/*
 * Dismiss handler that tells the product-list dialog's listener the dialog closed without a
 * cancel; it stays silent if no listener is set or a cancel has already cleared it.
 */
package app.purchase.dialog;

import android.content.DialogInterface;

public class UnavailableDismissListener implements DialogInterface.OnDismissListener {

    public final UnavailableProductsDialog dialog;

    public UnavailableDismissListener(UnavailableProductsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        if (UnavailableProductsDialog.getListener(dialog) != null) {
            UnavailableProductsDialog.getListener(dialog).onResult(dialog, false);
        }
    }
}
