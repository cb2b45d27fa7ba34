package core.extra.widget;

import android.view.View;

import app.catalog.BaseDownloadManager;
import app.catalog2.Product2;

import com.evrivo.widget.DownloadButton;

/**
 * Pauses the running download of a download button's component.
 */
public class PauseClickListener implements View.OnClickListener {

    public final DownloadButton button;
    public final Product2 product;
    public final Runnable callback;

    public PauseClickListener(DownloadButton button, Product2 product, Runnable callback) {
        this.button = button;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        BaseDownloadManager.getInstance().downloadIfNeeded(product, button.getComponent());
        if (callback != null) {
            callback.run();
        }
    }
}
