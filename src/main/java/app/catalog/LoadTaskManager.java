package app.catalog;

import android.content.ContextWrapper;

import app.billing.ScanEngine;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import java.util.HashSet;

/**
 * Runs the load of the store's purchases for the catalogue, one at a time, and tells the listeners when it is done.
 */
public class LoadTaskManager {

    public static LoadTaskManager instance;

    public final HashSet<LoadListener> listeners = new HashSet<>(2);

    public LoadTask current;

    public static LoadTaskManager getInstance() {
        if (instance == null) {
            instance = new LoadTaskManager();
        }
        return instance;
    }

    public boolean isRunning() {
        return current != null;
    }

    public void start(ContextWrapper context) {
        cancel();
        current = new ScanLauncher(context);
        current.start();
    }

    public void cancel() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    public void release() {
        cancel();
    }

    public interface LoadListener {
        void onCatalogReloaded(boolean rebuild);
    }

    public abstract static class LoadTask {
        public final ContextWrapper context;
        public boolean cancelled;

        public LoadTask(ContextWrapper context) {
            this.context = context;
        }

        public void start() {
            execute();
        }

        public abstract void execute();

        public void onFinished(ScanEngine.ScanResult result) {
            LoadTaskManager manager = getInstance();
            if (manager.current == this) {
                manager.current = null;
            }
            if (cancelled) {
                return;
            }
            boolean changed = false;
            if (result.error == null) {
                for (ScanEngine.PurchaseResult purchase : result.items) {
                    Product2 product = Catalog.getInstance().findProductById(purchase.itemId);
                    if (product != null) {
                        ProductFilter.applyPurchase(product, purchase);
                        changed = true;
                    }
                }
            }
            for (LoadListener listener : new HashSet<>(manager.listeners)) {
                listener.onCatalogReloaded(changed);
            }
        }
    }
}
