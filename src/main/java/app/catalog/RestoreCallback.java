package app.catalog;

import android.util.Pair;

import app.drawer.DrawerController;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.container.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Completes the callback once the products are updated.
 */
public class RestoreCallback implements LicenseNotifier.RestoreListener {

  public final AtomicBoolean completed = new AtomicBoolean(false);

  public final Utils.Transformer callback;

  public RestoreCallback(Utils.Transformer callback) {
    this.callback = callback;
  }

  @Override
  public void onRestored(HashSet<Product2> restored, ArrayList<Product2> upgraded) {
    cacheResult();
    finish();
  }

  /**
   * Cancels the restore, unregisters this listener and completes the callback, only once.
   */
  public final void finish() {
    synchronized (this) {
      if (completed.get()) {
        return;
      }
      completed.set(true);
      LicenseNotifier.getInstance().cancelTask();
      LicenseNotifier.getInstance().listeners.remove(this);
      // The callback always receives null.
      callback.apply(null);
    }
  }

  /**
   * Caches the pending action to be able to execute it after all.
   */
  public final void cacheResult() {
    final Pair<DrawerController.PendingAction, String> pendingAction = BrandSpecs.getInstance().getPendingAction();
    // A missing pending action leaves any earlier cached one in place.
    if (pendingAction != null) {
      DrawerController.PendingAction.pendingAction = pendingAction;
    }
  }
}
