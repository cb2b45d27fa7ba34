/*
 * Dismiss listener that, on any result, tells the shared account manager's listeners that products
 * changed, passing two new empty lists; the LoginTask is not kept.
 */
package app.ivs.activation;

import android.app.Dialog;

import app.account.AccountManagerBase;
import app.purchase.dialog.DismissListener;

import java.util.LinkedList;

public class ResetSerialsAction implements DismissListener {

    public ResetSerialsAction(LoginTask host) {
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        AccountManagerBase.instance.accountListeners.notifyProductsChanged(new LinkedList(), new LinkedList());
    }
}
