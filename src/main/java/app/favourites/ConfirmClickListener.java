/*
 * On click, runs the dialog's onConfirm callback first and then dismisses the dialog; the dialog
 * attaches this listener only when it has callbacks.
 */
package app.favourites;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final ImportFavouritesDialog dialog;

    ConfirmClickListener(ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.getExtras().onConfirm();
        dialog.dismiss();
    }
}
