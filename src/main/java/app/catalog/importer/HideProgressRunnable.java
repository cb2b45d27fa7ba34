/*
 * Runnable that hides the import progress through the importer's callbacks for the stored
 * activity; scheduleHideProgress posts it to the UI thread.
 */
package app.catalog.importer;

import androidx.fragment.app.FragmentActivity;

public class HideProgressRunnable implements Runnable {
    public final FragmentActivity activity;
    public final FileImporter importer;

    public HideProgressRunnable(FileImporter importer, FragmentActivity activity) {
        this.importer = importer;
        this.activity = activity;
    }

    @Override
    public void run() {
        importer.callbacks.hideProgress(activity);
    }
}
