/*
 * Callback given a storage location: it starts the download of the runnable's product base into
 * that volume and caches the product in AppUtils. The argument must be a StorageVolume.
 */
package app.catalog;

import com.torvibex.container.Utils;

public class BaseInstallCallback implements Utils.Transformer {

    public final ProductOpenRunnable openTask;

    public BaseInstallCallback(ProductOpenRunnable openTask) {
        this.openTask = openTask;
    }

    @Override
    public Object apply(Object dir) {
        BaseDownloadManager.getInstance().startDownload(openTask.product, openTask.base, (StorageVolumes.StorageVolume) dir);

        AppUtils.cachedProduct = openTask.product;
        return null;
    }
}
