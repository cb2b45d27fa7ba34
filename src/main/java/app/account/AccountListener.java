package app.account;

import app.catalog2.Product2;

import java.util.List;

/**
 * Account event callbacks; AccountListeners ORs the booleans returned by onLogIn and onLogOut.
 */
public interface AccountListener {
    /**
     * Called on login.
     */
    boolean onLogIn();

    void onInaccessible();

    /**
     * Called on logout.
     */
    boolean onLogOut();

    /**
     * Called when products list is changed.
     */
    void onProductsChanged(List<Product2> addedProducts, List<Product2> removedProducts);
}
