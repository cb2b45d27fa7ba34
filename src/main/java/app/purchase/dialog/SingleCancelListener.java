/*
 * Cancel handler for the single unavailable-product dialog. It reports isCancelled true to the
 * listener, then clears it, so the dismiss that Dialog.cancel goes on to perform reports nothing
 * further.
 */
package app.purchase.dialog;

import android.content.DialogInterface;

public class SingleCancelListener implements DialogInterface.OnCancelListener {

    public final UnavailableProductDialog dialog;

    public SingleCancelListener(UnavailableProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog1) {
        if (UnavailableProductDialog.getListener(dialog) == null) {
            return;
        }
        UnavailableProductDialog.getListener(dialog).onResult(dialog, true);
        UnavailableProductDialog.setListener(dialog, null);
    }
}
