package app.catalog;

import java.util.concurrent.Callable;

/**
 * Finds the storage volume among the task's ones that holds a complete file of its base.
 */
public class MatchingLookup implements Callable<StorageVolumes.StorageVolume> {

    public final BundleCopyTask task;

    public MatchingLookup(BundleCopyTask task) {
        this.task = task;
    }

    @Override
    public StorageVolumes.StorageVolume call() {
        for (StorageVolumes.StorageVolume volume : BundleCopyTask.getBases(task)) {
            if (BaseDownloadManager.fileFor(BundleCopyTask.getBase(task), volume).length() == BundleCopyTask.getBase(task).size) {
                return volume;
            }
        }
        return null;
    }
}
