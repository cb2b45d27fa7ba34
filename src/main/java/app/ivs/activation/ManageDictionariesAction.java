/*
 * Dismiss listener that, on any result, passes the LoginTask's activity to runOrDefer with the
 * MY_DICTIONARIES_MANAGE product action, with null for the other two arguments.
 */
package app.ivs.activation;

import android.app.Dialog;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.purchase.dialog.DismissListener;

public class ManageDictionariesAction implements DismissListener {
    public final LoginTask host;

    public ManageDictionariesAction(LoginTask host) {
        this.host = host;
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        AppUtils.runOrDefer(null, LoginTask.getActivity(this.host), AppProduct.MY_DICTIONARIES_MANAGE, null);
    }
}
