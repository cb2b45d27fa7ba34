package app.catalog;

import android.view.View;

import app.catalog2.Product2;

import com.torvibex.container.CatalogoFragment;

public class DeleteClickListener implements View.OnClickListener {
    public final CatalogAdapter holder;
    public final Product2 item;

    public DeleteClickListener(CatalogAdapter holder, Product2 item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        BaseDownloadManager.showDownloadDialog(CatalogoFragment.getActivity(holder.catalogFragment), item, new DeleteResultHandler(this), new NoOpRunnable(this));
    }
}
