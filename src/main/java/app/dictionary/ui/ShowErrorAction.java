/*
 * Dialog callback holding an error message: when ready it closes the dialog, builds an intent for
 * the connection-unavailable key with the message attached as an extra, and hands that intent back
 * to the dialog.
 */
package app.dictionary.ui;

import android.content.Intent;

import com.torvibex.dictionary.DownloadUtilsDialog;

public class ShowErrorAction extends DownloadUtilsDialog.ReadyCallback {

    public final String message;

    public ShowErrorAction(DownloadProgressListener progressListener, String message) {
        super(null);
        this.message = message;
    }

    @Override
    public void onReady(DownloadUtilsDialog downloadUtilsDialog) {
        downloadUtilsDialog.closeDialog(false);
        final Intent intent = DownloadUtilsDialog
                .buildIntent(downloadUtilsDialog, DownloadUtilsDialog.onConnectionUnavailableKey)
                .putExtra(DownloadUtilsDialog.itemErrorMessageKey, message);
        DownloadUtilsDialog.handleIntent(downloadUtilsDialog, intent);
    }

}
