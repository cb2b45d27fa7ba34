/*
 * Runnable that asks the BaseDownloadManager singleton to delete one base component of one
 * product, both fixed at construction, so the deletion targets that pair whenever it runs.
 */
package app.catalog;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;

/**
 * Deletes base.
 *
 * @see BaseDownloadManager#deleteBase(Product2, ComponentItem)
 */
public class BaseProductRunnable implements Runnable {
  public final Product2 product;
  public final ComponentItem base;

  public BaseProductRunnable(AppUtils.MissingSoundDialog dialog, Product2 product, ComponentItem base) {
    this.product = product;
    this.base = base;
  }

  @Override
  public void run() {
    BaseDownloadManager.getInstance().deleteBase(product, base);
  }
}
