/*
 * Confirmation handler that deletes one component item of a product from the given volumes through
 * deleteBaseFrom, passing false as its last argument. It shows a success or failure toast from the
 * result, refreshes the activity's drawer state only on success, and always returns true.
 */
package app.catalog;

import android.widget.Toast;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.container.CatalogoFragment;

import java.util.Arrays;

public class DeleteBasesCallback implements BaseDownloadManager.ProductConfirmer {
   public final CatalogoFragment fragment;

   public Boolean confirm(Product2 product, StorageVolumes.StorageVolume[] volumes, ComponentItem item) {
      boolean deleted = BaseDownloadManager.getInstance().deleteBaseFrom(product, item, Arrays.asList(volumes), false);
      Toast.makeText(CatalogoFragment.getActivity(this.fragment), deleted ? R.string.delete_bases_success : R.string.delete_bases_failure, Toast.LENGTH_SHORT).show();
      if (deleted) {
         CatalogoFragment.getActivity(this.fragment).getDrawerState().refresh();
      }

      return true;
   }

   public DeleteBasesCallback(CatalogoFragment fragment) {
      this.fragment = fragment;
   }
}
