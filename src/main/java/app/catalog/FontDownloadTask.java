package app.catalog;

import app.catalog2.ComponentItem;

import com.torvibex.container.Utils;

/**
 * Moves a base to the storage volume chosen in the manage dialog, then lets the catalogue refresh.
 */
public class FontDownloadTask extends BundleCopyTask {

    public final BaseDownloadHandler handler;

    public FontDownloadTask(BaseDownloadHandler handler, ComponentItem base, StorageVolumes.StorageVolume[] sources,
                            StorageVolumes.StorageVolume target, Utils.Transformer<Boolean, Void> callback) {
        super(base, sources, target, callback);
        this.handler = handler;
    }

    @Override
    public void onStart() {
        BaseDownloadManager.getInstance().setActiveForListeners(false);
    }

    @Override
    public void onFinished() {
        BaseDownloadManager.getInstance().setActiveForListeners(true);
        handler.onDone.run();
    }
}
