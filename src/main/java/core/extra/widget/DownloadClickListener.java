package core.extra.widget;

import android.view.View;

import app.catalog.BaseDownloadManager;
import app.catalog.StorageVolumes;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.store.panel.PurchasePanel;

import com.evrivo.widget.DownloadButton;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;

/**
 * Starts the download of a download button's component on the storage volume the user picks; extra components of a
 * product that is not owned are offered for purchase first.
 */
public class DownloadClickListener implements View.OnClickListener, Utils.Transformer<StorageVolumes.StorageVolume, Void> {

    public final DownloadButton button;
    public final ActionBarActivity activity;
    public final Product2 product;
    public final PurchasePanel panel;
    public final Runnable callback;

    public DownloadClickListener(DownloadButton button, ActionBarActivity activity, Product2 product, PurchasePanel panel,
                                 Runnable callback) {
        this.button = button;
        this.activity = activity;
        this.product = product;
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ComponentItem component = button.getComponent();
        if (component == null) {
            return;
        }
        if (component.type != ComponentItem.ComponentType.DICT && DownloadButton.promptPurchase(activity, product, panel)) {
            return;
        }
        BaseDownloadManager.downloadToFolderOrStorage(activity, component, this);
    }

    @Override
    public Void apply(StorageVolumes.StorageVolume volume) {
        BaseDownloadManager.getInstance().startDownload(product, button.getComponent(), volume);
        if (callback != null) {
            callback.run();
        }
        return null;
    }
}
