/*
 * Runnable that shows the import progress through the importer's callbacks for the stored
 * activity; onActivityResult posts it to the UI thread before an import starts.
 */
package app.catalog.importer;

import androidx.fragment.app.FragmentActivity;

public class ShowProgressRunnable implements Runnable {
    public final FragmentActivity activity;
    public final FileImporter importer;

    public ShowProgressRunnable(FileImporter importer, FragmentActivity activity) {
        this.importer = importer;
        this.activity = activity;
    }

    @Override
    public void run() {
        importer.callbacks.showProgress(activity);
    }
}
