/*
 * Cancel handler for the product-list dialog. It reports isCancelled true to the listener, then
 * clears it, so the dismiss that Dialog.cancel goes on to perform reports nothing further.
 */
package app.purchase.dialog;

import android.content.DialogInterface;

public class UnavailableCancelListener implements DialogInterface.OnCancelListener {

    public final UnavailableProductsDialog dialog;

    public UnavailableCancelListener(UnavailableProductsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog1) {
        if (UnavailableProductsDialog.getListener(dialog) == null) {
            return;
        }
        UnavailableProductsDialog.getListener(dialog).onResult(dialog, true);
        UnavailableProductsDialog.setListener(dialog, null);
    }
}
