package app.catalog;

import app.drawer.AppProduct;

import com.torvibex.container.ProductFragment;

public class ManageDictionariesRunnable implements Runnable {

    public final ProductBinder fragment;

    public ManageDictionariesRunnable(ProductBinder fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtils.navigate(null, ProductFragment.getHostActivity(fragment.fragment), AppProduct.MY_DICTIONARIES_MANAGE, null);
    }
}
