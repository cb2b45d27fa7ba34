/*
 * Click handler for the missing-sound dialog. When no component is given it opens the product
 * screen; otherwise it starts downloading the given component. It dismisses the dialog in both
 * cases.
 */
package app.catalog;

import android.content.Intent;
import android.view.View;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.ProductActivity;

public class ProductClickListener implements View.OnClickListener {
    public final AppUtils.MissingSoundDialog dialog;
    public final ComponentItem item;
    public final ActionBarActivity activity;
    public final Product2 product;

    public ProductClickListener(AppUtils.MissingSoundDialog missingSoundDialog, ComponentItem componentItem, ActionBarActivity activity2, Product2 product2) {
        this.dialog = missingSoundDialog;
        this.item = componentItem;
        this.activity = activity2;
        this.product = product2;
    }

    @Override
    public void onClick(View view) {
        if (this.item == null) {
            // The product reaches ProductActivity only as its key, under the product_id extra.
            this.activity.startActivity(new Intent(this.activity, ProductActivity.class).putExtra("product_id", this.product.key));
        } else {
            AppUtils.MissingSoundDialog.downloadComponent(this.dialog, this.activity, this.product, this.item);
        }
        this.dialog.dismiss();
    }
}
