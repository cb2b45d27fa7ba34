/*
 * Click handler for OK in the product-list dialog; dismissing reports isCancelled false to its
 * listener.
 */
package app.purchase.dialog;

import android.view.View;

public class UnavailableOkClickListener implements View.OnClickListener {

    public final UnavailableProductsDialog dialog;

    public UnavailableOkClickListener(UnavailableProductsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
