/*
 * Cancels the held TrialTask when its dialog is cancelled, passing true so a running background
 * thread is interrupted.
 */
package app.catalog;

import android.content.DialogInterface;

import app.trial.TrialTask;

/**
 * Cancels running task.
 */
public class TaskCancelListener implements DialogInterface.OnCancelListener {

  public final TrialTask task;

  public TaskCancelListener(StartTaskClickListener listener, TrialTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    task.cancel(true);
  }
}
