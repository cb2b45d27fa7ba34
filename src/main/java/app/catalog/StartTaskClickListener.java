/*
 * Starts a TrialTask for the dialog and disables the buy button so the task is not started twice.
 * Cancelling the dialog then cancels that task.
 */
package app.catalog;

import android.view.View;

import app.trial.TrialTask;

/**
 * Starts the trial task for the dialog.
 */
public class StartTaskClickListener implements View.OnClickListener {

  public final Dialogs.TrialDialog dialog;

  public StartTaskClickListener(Dialogs.TrialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    final TrialTask task = new TrialTask();
    task.execute(dialog);
    dialog.buyButton.setEnabled(false);
    // Replaces any cancel listener the dialog had before.
    dialog.setOnCancelListener(new TaskCancelListener(this, task));
  }
}
