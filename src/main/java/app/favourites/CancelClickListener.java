/*
 * Cancels the given import dialog on click, going through cancel() so its cancel handling runs
 * before it is dismissed.
 */
package app.favourites;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final ImportFavouritesDialog dialog;

    CancelClickListener(ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
