package app.catalog;

import android.widget.Toast;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.container.CatalogoFragment;

import java.util.Arrays;

public class DeleteResultHandler implements BaseDownloadManager.ProductConfirmer {
    public final DeleteClickListener owner;

    public DeleteResultHandler(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public Boolean confirm(Product2 product, StorageVolumes.StorageVolume[] storageVolumes, ComponentItem base) {
        boolean success = BaseDownloadManager.getInstance().deleteBaseFrom(product, base, Arrays.asList(storageVolumes), false);
        Toast.makeText(CatalogoFragment.getActivity(owner.holder.catalogFragment), success ? R.string.delete_bases_success : R.string.delete_bases_failure, Toast.LENGTH_SHORT).show();
        if (success) {
            CatalogoFragment.getActivity(owner.holder.catalogFragment).getDrawerState().refresh();
        }
        return true;
    }
}
