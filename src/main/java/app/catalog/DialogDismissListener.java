/*
 * On dismiss, removes the dialog from LoadTaskManager's listeners, which undoes
 * DialogShowListener; the DialogInterface must be a TrialDialog or the cast throws.
 */
package app.catalog;

import android.content.DialogInterface;

/**
 * Unregisters the dismissed dialog.
 *
 * @see app.catalog.LoadTaskManager
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

  public DialogDismissListener(Dialogs.TrialDialog dialog) { }

  @Override
  public void onDismiss(DialogInterface d) {
    LoadTaskManager.getInstance().listeners.remove((Dialogs.TrialDialog) d);
  }
}
