/*
 * Runnable that calls clearAll on the given HistoryStore when run. The BrandSpecs argument is not
 * kept.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class ReloadTask implements Runnable {
    public final HistoryStore presenter;

    public ReloadTask(BrandSpecs appConfig, HistoryStore presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        this.presenter.clearAll();
    }
}
