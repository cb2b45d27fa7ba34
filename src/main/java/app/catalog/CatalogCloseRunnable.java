/*
 * Ends the catalog fragment's current action mode, and does nothing when no action mode is active.
 */
package app.catalog;

import com.torvibex.container.CatalogoFragment;

public class CatalogCloseRunnable implements Runnable {
   public final CatalogoFragment fragment;

   public CatalogCloseRunnable(CatalogoFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      if (CatalogoFragment.getActionMode(this.fragment) != null) {
         CatalogoFragment.getActionMode(this.fragment).finish();
      }

   }
}
