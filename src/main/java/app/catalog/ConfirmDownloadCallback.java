/*
 * Decides what confirming a component on a chosen storage volume does in the manage dialog. The
 * first path applies when StorageVolumes.containsAll accepts both the source volumes and the
 * target, and the component is complete in the source volumes. It then checks space, deletes the
 * target file and runs a ProgressDialogTask that keeps the dialog busy. Otherwise it closes the
 * dialog and opens the download dialog.
 */
package app.catalog;

import android.app.Activity;
import android.widget.Toast;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dialog.ManageDialog;
import app.storage.StorageUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

import java.io.File;

public final class ConfirmDownloadCallback implements ManageDialog.DeleteWithConfirmAction {
    public final Activity activity;
    public final BaseDownloadManager.ProductConfirmer callback;
    public final Runnable onDone;

    public ConfirmDownloadCallback(Activity activity2, BaseDownloadManager.ProductConfirmer productConfirmer, Runnable runnable) {
        this.activity = activity2;
        this.callback = productConfirmer;
        this.onDone = runnable;
    }

    /**
     * Returns a three-way Boolean: false when the target lacks space (after a toast), true once
     * the background task is started, and null when it fell back to the download dialog.
     */
    @Override
    public Boolean perform(ManageDialog manageDialog, Product2 product, StorageVolumes.StorageVolume[] storageVolumeArr, StorageVolumes.StorageVolume storageVolume, ComponentItem componentItem, Utils.Transformer<Boolean, Void> transformer) {
        if (StorageVolumes.containsAll(storageVolumeArr) && StorageVolumes.containsAll(storageVolume) && BaseDownloadManager.isCompleteIn(storageVolumeArr, componentItem)) {
            File file = new File(storageVolume.path);
            if (!StorageUtils.hasFreeSpace(file, componentItem.remainingBytes(storageVolume))) {
                Toast.makeText(this.activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
                return false;
            }
            BaseDownloadManager.fileFor(componentItem, storageVolume).delete();
            Utils.executeParallel(new ProgressDialogTask(this, componentItem, storageVolumeArr, storageVolume, transformer, manageDialog), new Void[0]);
            return true;
        }
        manageDialog.dismiss();
        BaseDownloadManager.showDownloadDialog(this.activity, product, this.callback, this.onDone);
        return null;
    }
}
