package app.catalog;

import java.util.List;

/**
 * Marks the items as notified, then runs the completion callback if any.
 */
public class ListDeliveryRunnable implements Runnable {

  public final ProductNotifier.ExpiryNotifier delegate;
  public final List items;

  public ListDeliveryRunnable(ProductNotifier.ExpiryNotifier delegate, List items) {
    this.delegate = delegate;
    this.items = items;
  }

  @Override
  public void run() {
    delegate.markNotified(items);
    if (delegate.onDone != null) {
      delegate.onDone.run();
    }
  }
}
