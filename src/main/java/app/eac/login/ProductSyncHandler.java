/*
 * Applies the result of a background AuthenticateTask to the owned products without any UI, then
 * clears the loading flag through LoginDialogFlow.finishLoading.
 */
package app.eac.login;

import app.core.common.account.eac.response.LoginException;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;

import java.util.ArrayList;
import java.util.List;

public class ProductSyncHandler implements LoginListener {

    public final LoginDialogFlow loginFlow;

    public ProductSyncHandler(LoginDialogFlow loginFlow) {
        this.loginFlow = loginFlow;
    }

    @Override
    public void onLoginStarted() {
        // do nothing, is a background sync

    }

    @Override
    public void onResetResult(LoginResult result) {
        // do nothing, did not expected

    }

    @Override
    public void onLoginResult(LoginResult result) {

        // bad credentials: drop all eac products together with the stored login
        if (result.error instanceof LoginException) {
            for (Product2 product : loginFlow.getOwnedProducts()) {
                loginFlow.onProductRemoved(product);
            }
            loginFlow.accountListeners.notifyLogOut();

        } else if (!result.cachedEntitlements.isEmpty() || !result.entitlements.isEmpty()) {
            List<Product2> allowedProducts = loginFlow.getOwnedProducts();
            // restores starts as every owned product and loses each one found in entitlements, so
            // what remains is owned but no longer active. For example, owning A and B with only A
            // in entitlements restores A and leaves B.
            List<Product2> restores = new ArrayList<>(allowedProducts);
            List<Product2> loadedProducts = new ArrayList<Product2>();

            for (String id : result.entitlements.keySet()) {
                String productId = BrandSpecs.getInstance().getProductIdMap().get(id);
                Product2 product = Catalog.getInstance().findProductById(productId);
                if (product != null) {
                    loadedProducts.add(product);
                    restores.remove(product);
                    loginFlow.restoreProduct(product, result.entitlements.get(id));
                }
            }

            // Each leftover is removed, which also deletes the stored credentials, and is then
            // flagged as expired by onProductAdded.
            for (Product2 product : restores) {
                loginFlow.onProductRemoved(product);
                loginFlow.onProductAdded(product);
            }

            loginFlow.accountListeners.notifyProductsChanged(loadedProducts, restores);
        }

        LoginDialogFlow.finishLoading(loginFlow);
    }
}
