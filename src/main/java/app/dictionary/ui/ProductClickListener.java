/*
 * On click, opens ProductActivity from the translation fragment's host activity. The bound
 * product's key goes in as product_id, and both as_child and can_restore_purchase are set to true.
 */
package app.dictionary.ui;

import android.content.Intent;
import android.view.View;

import app.catalog2.Product2;
import com.torvibex.container.ProductActivity;
import com.torvibex.dictionary.TranslationFragment;

public class ProductClickListener implements View.OnClickListener {
    public final TranslationFragment fragment;
    public final Product2 product;

    public ProductClickListener(TranslationFragment fragment, Product2 product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getHostActivity().startActivity((new Intent(this.fragment.getHostActivity(), ProductActivity.class)).putExtra("product_id", this.product.key).putExtra("as_child", true).putExtra("can_restore_purchase", true));
    }
}
