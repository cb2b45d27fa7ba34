package app.catalog;

import android.content.DialogInterface;

/**
 * Cancels the serial check when its progress dialog is cancelled.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {

    public final ProductNotifier.SerialDialogTask task;

    public ProgressCancelListener(ProductNotifier.SerialDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancelled = true;
        if (task.task != null) {
            task.task.cancel(true);
        }
        ProductNotifier notifier = ProductNotifier.getInstance();
        if (notifier.currentTask == task) {
            notifier.currentTask = null;
        }
    }
}
