/*
 * Reconciles stored ownership with the result of a silent background license check. A service
 * error with one of two specific codes clears every owned product and reports the account as
 * inaccessible. A non-empty license list restores or removes the current product, depending on
 * whether any license carries the brand's ISBN. Every outcome ends with finishLogin, so the
 * controller's in-progress flag is cleared.
 */
package app.login;

import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ivs.network.ServiceException;

import shdd.android.components.zanichelli.usercore.classes.License;

public class LicenseSyncHandler implements ResultCallback {

    public final LoginController controller;

    @Override
    public void onResult(AuthResult result) {
        if (result != null && result.error instanceof ServiceException) {
            ServiceException he = (ServiceException) result.error;
            // On these error codes every owned product is removed.
            if (he.code == -21 || he.code == -222) {
                List<Product2> owned = controller.getOwnedProducts();
                for (Product2 product : owned) {
                    controller.onProductRemoved(product);
                }
                controller.accountListeners.notifyInaccessible();
            }
        } else if (result != null && result.licenses != null) {
            List<Product2> oldProducts = controller.getOwnedProducts();
            // An empty license list leaves ownership unchanged, unlike a list without the ISBN.
            if (!result.licenses.isEmpty()) {
                boolean hasMzBook = false;
                for (License l : result.licenses) {
                    if (BrandSpecs.getInstance().getIsbn().equals(l.isbn)) {
                        hasMzBook = true;
                        break;
                    }
                }
                if (hasMzBook) {
                    // Restores only when nothing is owned yet, so a repeat check with the book
                    // already owned sends no change notification.
                    if (oldProducts.size() < 1) {
                        controller.restoreProduct(LaunchApplication.getCurrentProduct(), null);
                        controller.accountListeners
                                .notifyProductsChanged(Collections.singletonList(LaunchApplication.getCurrentProduct()), new ArrayList<>());
                    }
                } else if (oldProducts.size() > 0) {
                    // Reached when licenses exist but none matches the ISBN while something is
                    // still owned.
                    controller.onProductRemoved(LaunchApplication.getCurrentProduct());
                    controller.accountListeners
                            .notifyProductsChanged(new ArrayList<>(), Collections.singletonList(LaunchApplication.getCurrentProduct()));
                }
            }
        }
        // Runs for null results too, so refreshAccount can start a later check.
        LoginController.finishLogin(controller);
    }

    public LicenseSyncHandler(LoginController controller) {
        this.controller = controller;
    }

}
