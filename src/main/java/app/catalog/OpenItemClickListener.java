package app.catalog;

import android.view.View;

import app.catalog2.Product2;

import com.torvibex.container.CatalogoFragment;

public class OpenItemClickListener implements View.OnClickListener {

    public final CatalogAdapter holder;
    public final Product2 dictionary;

    public OpenItemClickListener(CatalogAdapter holder, Product2 dictionary) {
        this.holder = holder;
        this.dictionary = dictionary;

    }

    @Override
    public void onClick(View v) {
        CatalogoFragment.getListener(holder.catalogFragment).onProductStateChanged(dictionary, null);
    }
}
