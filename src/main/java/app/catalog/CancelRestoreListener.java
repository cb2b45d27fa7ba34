/*
 * Dialog cancel listener that stops the restore currently held by the shared LicenseNotifier,
 * whichever task that is.
 */
package app.catalog;

import android.content.DialogInterface;

public class CancelRestoreListener implements DialogInterface.OnCancelListener {

    public CancelRestoreListener(LicenseNotifier.RestoreTask restoreTask) {}

    @Override
    public void onCancel(DialogInterface dialog) {
        LicenseNotifier.getInstance().cancelTask();
    }
}
