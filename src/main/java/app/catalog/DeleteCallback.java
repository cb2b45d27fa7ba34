package app.catalog;

import android.widget.Toast;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dialog.ManageDialog;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.Arrays;

/**
 * Deletes a base from the storage volumes chosen in the inline manage view.
 */
public class DeleteCallback implements ManageDialog.ManageAction {

    public final ActionBarActivity activity;
    public final Runnable refreshOnDismiss;

    public DeleteCallback(ActionBarActivity activity, Runnable refreshOnDismiss) {
        this.activity = activity;
        this.refreshOnDismiss = refreshOnDismiss;
    }

    @Override
    public Boolean perform(ManageDialog dialog, Product2 product, StorageVolumes.StorageVolume[] volumes, ComponentItem base) {
        boolean deleted = BaseDownloadManager.getInstance().deleteBaseFrom(product, base, Arrays.asList(volumes), false);
        Toast.makeText(activity, deleted ? R.string.delete_bases_success : R.string.delete_bases_failure, Toast.LENGTH_SHORT).show();
        if (deleted) {
            refreshOnDismiss.run();
        }
        return true;
    }
}
