/*
 * BundleCopyTask whose start and finish hooks control the manage dialog. While the task runs, the
 * dialog cannot be cancelled and its progress view is visible.
 */
package app.catalog;

import android.view.View;

import app.catalog2.ComponentItem;
import app.dialog.ManageDialog;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

public class ProgressDialogTask extends BundleCopyTask {
    public final ManageDialog dialog;

    public ProgressDialogTask(ConfirmDownloadCallback confirmDownloadCallback, ComponentItem componentItem, StorageVolumes.StorageVolume[] storageVolumeArr, StorageVolumes.StorageVolume storageVolume, Utils.Transformer transformer, ManageDialog manageDialog) {
        super(componentItem, storageVolumeArr, storageVolume, transformer);
        this.dialog = manageDialog;
    }

    /**
     * Runs after the task ends, letting the user cancel the dialog again and hiding the progress
     * view.
     */
    @Override
    public void onFinished() {
        this.dialog.setCancelable(true);
        this.dialog.contentView.findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        this.dialog.setCancelable(false);
        this.dialog.contentView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }
}
