/*
 * When the progress dialog is cancelled, detaches the activity from the upload task, dismisses the
 * dialog and cancels the task, allowing interruption.
 */
package app.flashcards;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final VocabularyUploadTask task;

    public CancelListener(VocabularyUploadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity = null;
        task.progressDialog.dismiss();
        task.cancel(true);
    }
}
