/*
 * Releases the database of a FavoritesStore when its dialog is dismissed; the field named dialog
 * holds that store, not the dialog argument.
 */
package app.catalog;

import android.content.DialogInterface;

import app.folder.FavoritesStore;

/**
 * Closes the favorites store when the dialog is dismissed.
 */
public class CloseOnDismissListener implements DialogInterface.OnDismissListener {

  public final FavoritesStore dialog;

  public CloseOnDismissListener(Dialogs.ResultDialog dialog, FavoritesStore store) {
    this.dialog = store;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    this.dialog.releaseDb();
  }
}
