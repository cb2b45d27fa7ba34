/*
 * Forwards account events to the drawer controller. Log-in, inaccessibility and product changes
 * refresh the drawer and rebuild its list, while log-out only rebuilds the list. Both boolean
 * callbacks return false.
 */
package app.drawer;

import java.util.List;

import app.account.AccountListener;
import app.catalog2.Product2;

public class DrawerSyncListener implements AccountListener {
    public final DrawerController drawer;

    public DrawerSyncListener(DrawerController drawer) {
        this.drawer = drawer;
    }

    @Override
    public boolean onLogIn() {
        drawer.refreshDrawer();
        drawer.setupList();
        return false;
    }

    @Override
    public void onInaccessible() {
        drawer.refreshDrawer();
        drawer.setupList();
    }

    @Override
    public boolean onLogOut() {
        drawer.setupList();
        return false;
    }

    @Override
    public void onProductsChanged(List<Product2> demoProducts, List<Product2> allProducts) {
        drawer.refreshDrawer();
        drawer.setupList();
    }
}
