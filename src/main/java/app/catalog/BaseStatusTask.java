/*
 * Queues downloads for a product's component items. doInBackground only publishes each item, so
 * the state checks and the downloader calls run in onProgressUpdate on the UI thread. Items that
 * are already downloading are always skipped, and with missingOnly set, only items in the MISSED
 * state are queued.
 */
package app.catalog;

import android.os.AsyncTask;

import app.catalog.BaseDownloadManager.BaseState;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.download2.DownloadTask;

public class BaseStatusTask extends AsyncTask<Void, ComponentItem, Void> {

    public final BaseDownloadManager downloadManager;
    public final Product2 product;
    public final boolean missingOnly;

    public BaseStatusTask(BaseDownloadManager downloadManager, Product2 product, boolean missingOnly) {
        super();
        this.downloadManager = downloadManager;
        this.product = product;
        this.missingOnly = missingOnly;
    }

    @Override
    public Void doInBackground(Void[] params) {
        for (ComponentItem base : product.getItems()) {
            // Each call publishes a single item; onProgressUpdate still loops because the
            // framework hands it an array.
            this.publishProgress(base);
        }

        return null;
    }

    @Override
    public void onProgressUpdate(ComponentItem[] boxes) {
        for (ComponentItem base : boxes) {
            // The state is read from the singleton manager, while queuing goes through the manager
            // passed to the constructor.
            BaseState state = BaseDownloadManager.getInstance().getBaseState(product, base);

            if (state == BaseState.DOWNLOADING) {
                // skip, если уже идет закачка не надо в нее вмешиваться
                continue;
            }

            if (missingOnly && (state != BaseState.MISSED)) {
                // в режиме только проверки недостающих пропускаем не недостающие
                continue;
            }

            DownloadTask task = DownloadTask.EMPTY;
            task.key = base.url;
            downloadManager.downloader.add(task);
        }
    }
}
