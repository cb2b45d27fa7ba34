package app.dictionary.ui;

import android.content.Intent;

import com.torvibex.dictionary.DownloadUtilsDialog;

/**
 * Hands the file of a finished download to the dialog's receiver and closes the progress dialog.
 */
public class DownloadCompleteAction extends DownloadUtilsDialog.ReadyCallback {

    public DownloadCompleteAction(DownloadProgressListener progressListener) {
        super(progressListener);
    }

    @Override
    public void onReady(DownloadUtilsDialog dialog) {
        final Intent intent = DownloadUtilsDialog.buildIntent(dialog, DownloadUtilsDialog.onCompleteKey)
                .putExtra(DownloadUtilsDialog.itemFilePathKey, DownloadUtilsDialog.getDialogArgs(dialog).file.getPath());
        DownloadUtilsDialog.handleIntent(dialog, intent);
        dialog.closeDialog(false);
    }
}
