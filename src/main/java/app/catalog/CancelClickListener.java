/*
 * Click listener that cancels its stored dialog when clicked.
 */
package app.catalog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final AppUtils.EmptySetDialog dialog;

    public CancelClickListener(AppUtils.EmptySetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
