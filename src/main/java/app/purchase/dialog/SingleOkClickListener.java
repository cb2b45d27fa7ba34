/*
 * Click handler for OK in the single-product dialog; dismissing reports isCancelled false to its
 * listener.
 */
package app.purchase.dialog;

import android.view.View;

public class SingleOkClickListener implements View.OnClickListener {

    public final UnavailableProductDialog dialog;

    public SingleOkClickListener(UnavailableProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
