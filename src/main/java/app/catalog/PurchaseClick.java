package app.catalog;

import android.view.View;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.torvibex.container.CatalogoFragment;

/**
 * Opens an owned product whose dictionary base is present, from its catalogue item.
 */
public class PurchaseClick implements View.OnClickListener {

    public final CatalogAdapter holder;
    public final Product2 product;
    public final ComponentItem item;

    public PurchaseClick(CatalogAdapter holder, Product2 product, ComponentItem item) {
        this.holder = holder;
        this.product = product;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CatalogoFragment.getListener(holder.catalogFragment)
                .onProductStateChanged(product, BaseDownloadManager.getInstance().getBaseState(product, item));
    }
}
