/*
 * On show, adds the dialog to LoadTaskManager's listeners, where it stays until
 * DialogDismissListener removes it; the DialogInterface must be a TrialDialog.
 */
package app.catalog;

import android.content.DialogInterface;

/**
 * Registers the shown dialog.
 *
 * @see app.catalog.LoadTaskManager
 */
public class DialogShowListener implements DialogInterface.OnShowListener {

  public DialogShowListener(Dialogs.TrialDialog dialog) { }

  @Override
  public void onShow(DialogInterface d) {
    LoadTaskManager.getInstance().listeners.add((Dialogs.TrialDialog) d);
  }
}
