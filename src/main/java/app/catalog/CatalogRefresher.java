/*
 * Refreshes the catalog list after product data changes. If the filtered product count differs
 * from the adapter's count, it calls openProduct(null). Otherwise it redraws the existing rows and
 * requests a new layout of the list view.
 */
package app.catalog;

import app.catalog2.FilterManager;
import app.catalog2.Product2;

import com.torvibex.container.CatalogoFragment;

public class CatalogRefresher implements Runnable {
   public final CatalogoFragment fragment;

   public CatalogRefresher(CatalogoFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      if (FilterManager.getInstance().getFilteredProducts().size() != this.fragment.adapter.getCount()) {
         this.fragment.openProduct((Product2)null);
      } else {
         this.fragment.adapter.notifyDataSetChanged();
         CatalogoFragment.getListView(this.fragment).requestLayout();
      }

   }
}
