/*
 * Manage-dialog action that hands confirmation to the ProductConfirmer when
 * StorageVolumes.containsAll accepts the volumes, returning the confirmer's answer. Otherwise it
 * dismisses the dialog, opens the download dialog with the same confirmer and completion runnable,
 * and returns false.
 */
package app.catalog;

import android.app.Activity;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dialog.ManageDialog;

public final class PurchaseConfirmCallback implements ManageDialog.ManageAction {
    public final BaseDownloadManager.ProductConfirmer callback;
    public final Activity activity;
    public final Runnable onDone;

    public PurchaseConfirmCallback(BaseDownloadManager.ProductConfirmer productConfirmer, Activity activity2, Runnable runnable) {
        this.callback = productConfirmer;
        this.activity = activity2;
        this.onDone = runnable;
    }

    @Override
    public Boolean perform(ManageDialog manageDialog, Product2 product, StorageVolumes.StorageVolume[] storageVolumeArr, ComponentItem componentItem) {
        if (StorageVolumes.containsAll(storageVolumeArr)) {
            return this.callback.confirm(product, storageVolumeArr, componentItem);
        }
        manageDialog.dismiss();
        BaseDownloadManager.showDownloadDialog(this.activity, product, this.callback, this.onDone);
        return false;
    }
}
