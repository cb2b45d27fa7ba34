/*
 * Fans account events out to every registered AccountListener and records log-in, log-out and
 * inaccessible events with the application's analytics. The listener set is backed by a
 * ConcurrentHashMap, so it can be iterated while listeners are added, and a listener added twice
 * is held once.
 */
package app.account;

import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountListeners {
    public final Set<AccountListener> accountListeners = Collections.newSetFromMap(new ConcurrentHashMap<AccountListener, Boolean>(0));

    public void addListener(final AccountListener eventsListener) {
        if (accountListeners == null) {
            return;
        }
        accountListeners.add(eventsListener);
    }

    public void notifyProductsChanged(List<Product2> added, List<Product2> removed) {
        for (AccountListener al : accountListeners) {
            al.onProductsChanged(added, removed);
        }
    }

    /**
     * Uses |= rather than ||, so every listener's onLogIn runs even after one returns true; the
     * result is true when any listener returned true, and false with no listeners.
     */
    public boolean notifyLogIn() {
        boolean result = false;

        for (AccountListener al : accountListeners) {
            result |= al.onLogIn();
        }

        LaunchApplication.instance.getAnalytics().logEvent("ACCOUNT_ACTION", "LOG_IN");

        return result;
    }

    public void notifyInaccessible() {
        LaunchApplication.instance.getAnalytics().logEvent("ACCOUNT_ACTION", "ACCOUNT_INACCESSIBLE");

        for (AccountListener al : accountListeners) {
            al.onInaccessible();
        }
    }

    public boolean notifyLogOut() {
        boolean result = false;

        for (AccountListener al : accountListeners) {
            result |= al.onLogOut();
        }

        LaunchApplication.instance.getAnalytics().logEvent("ACCOUNT_ACTION", "LOG_OUT");

        return result;
    }
}
