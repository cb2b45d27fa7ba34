/*
 * Handles the dialog's request to move one component file to another storage volume. perform
 * returns null after running onDone if any source or the target volume is missing, or if the file
 * is incomplete in the sources. It returns false with an "insufficient" toast when the target
 * lacks room for the item's remaining bytes. Otherwise it deletes any file already at the target,
 * starts a FontDownloadTask in parallel with the callback, and returns true.
 */
package app.catalog;

import android.widget.Toast;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dialog.ManageDialog;
import app.storage.StorageUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;

import java.io.File;

public final class BaseDownloadHandler implements ManageDialog.DeleteWithConfirmAction {
   public final ActionBarActivity activity;
   public final Runnable onDone;

   public BaseDownloadHandler(ActionBarActivity activity, Runnable onDone) {
      this.activity = activity;
      this.onDone = onDone;
   }

   public Boolean perform(ManageDialog dialog, Product2 product, StorageVolumes.StorageVolume[] sources, StorageVolumes.StorageVolume target, ComponentItem item, Utils.Transformer<Boolean, Void> callback) {
      if (StorageVolumes.containsAll(sources) && StorageVolumes.containsAll(target) && BaseDownloadManager.isCompleteIn(sources, item)) {
         if (!StorageUtils.hasFreeSpace(new File(target.path), item.remainingBytes(target))) {
            Toast.makeText(this.activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
            return false;
         } else {
            (BaseDownloadManager.fileFor(item, target)).delete();
            Utils.executeParallel(new FontDownloadTask(this, item, sources, target, callback), new Void[0]);
            return true;
         }
      } else {
         this.onDone.run();
         return null;
      }
   }
}
