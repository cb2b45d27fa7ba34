/*
 * Download listener that, for each event, reads the product and base from the task's extras and
 * reports them to BrandSpecs tracking. It then stores the event in the manager under the task key
 * and broadcasts the status with the event type.
 */
package app.catalog;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.download2.DownloadStatus;
import app.download2.DownloadListener;
import app.dictionary.ui2.BrandSpecs;

public class TaskEventHandler implements DownloadListener {

    public final BaseDownloadManager downloadManager;

    public TaskEventHandler(BaseDownloadManager downloader) {
        this.downloadManager = downloader;
    }

    @Override
    public void onEvent(DownloadStatus event, DownloadListener.EventType extraStatus) {
        // The extras must map "product" to a Product2 and "base" to a ComponentItem, or the casts
        // fail.
        Product2 product = (Product2) event.task.extras.get("product");
        ComponentItem base = (ComponentItem) event.task.extras.get("base");

        BrandSpecs.getInstance().trackDownload(product, base);
        downloadManager.enqueue(event.task.key, event);
        downloadManager.sendStatusBroadcast(event, extraStatus);
    }
}
