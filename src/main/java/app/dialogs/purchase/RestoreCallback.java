/*
 * Restore listener whose completion handler does nothing; the button listener passed to it is
 * ignored.
 */
package app.dialogs.purchase;

import app.catalog.LicenseNotifier;

public class RestoreCallback extends LicenseNotifier.NoopRestoreListener {

    public RestoreCallback(RestoreButtonListener listener) {
    }

    @Override
    public void onRestoreFinished() {
    }
}
