/*
 * Checks a storage choice for a component before passing it on. A volume that fails the location
 * or free-space test is redirected to downloadToFolderOrStorage. An unavailable network returns
 * false. Otherwise the next transformer receives the volume.
 */
package app.catalog;

import android.app.Activity;

import app.catalog2.ComponentItem;
import app.storage.StorageUtils;

import com.torvibex.container.Utils;

import java.io.File;

public final class ContinueCallback implements Utils.Transformer<StorageVolumes.StorageVolume, Boolean> {
    public final ComponentItem item;
    public final Activity activity;
    public final Utils.Transformer next;

    public ContinueCallback(ComponentItem componentItem, Activity activity2, Utils.Transformer<StorageVolumes.StorageVolume, Void> transformer) {
        this.item = componentItem;
        this.activity = activity2;
        this.next = transformer;
    }

    @Override
    public Boolean apply(StorageVolumes.StorageVolume storageVolume) {
        // Storage is checked before the network, so a bad volume is rerouted even when offline,
        // and the rerouted case still returns true.
        if (!StorageVolumes.isInVolume(storageVolume.path) || !StorageUtils.hasFreeSpace(new File(storageVolume.path), this.item.remainingBytes(storageVolume))) {
            BaseDownloadManager.downloadToFolderOrStorage(this.activity, this.item, this.next);
            return true;
        } else if (!Utils.checkNetworkAvailable(this.activity)) {
            return false;
        } else {
            this.next.apply(storageVolume);
            return true;
        }
    }
}
