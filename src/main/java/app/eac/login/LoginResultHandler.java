/*
 * Turns the result of an interactive login or password reset into UI. It shows or dismisses the
 * progress dialog, restores the granted products, and shows a message dialog, a toast or a
 * not-found dialog. Error dialogs get dismiss listeners that reopen the login or reset dialog, and
 * a login result ends with LoginDialogFlow.finishLoading.
 */
package app.eac.login;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import app.catalog.AppUtils;
import app.purchase.dialog.ResultDialog;
import app.catalog2.Catalog;
import app.drawer.AppProduct;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public class LoginResultHandler implements LoginListener {

    public final LoginDialogFlow loginFlow;
    public final ActionBarActivity activity;

    public LoginResultHandler(LoginDialogFlow loginFlow, ActionBarActivity activity) {
        this.loginFlow = loginFlow;
        this.activity = activity;
    }

    @Override
    public void onLoginStarted() {
        if (LoginDialogFlow.getProgressDialog(loginFlow) != null) {
            LoginDialogFlow.getProgressDialog(loginFlow).show();
        }
    }

    @Override
    public void onLoginResult(LoginResult result) {
        LoginDialogFlow.getProgressDialog(loginFlow).dismiss();
        ResultDialog dlg;

        // An error message takes precedence over any entitlements. After the dialog is dismissed,
        // ShowDialogListener reopens the login dialog so the user can try again.
        if (!TextUtils.isEmpty(result.message)) {
            dlg = (ResultDialog) loginFlow.createMessageDialog(activity, result.message);
            dlg.listener = new ShowDialogListener(this);
            dlg.show();

        } else if (!result.entitlements.isEmpty()) {
            // Each id is mapped through BrandSpecs to a catalog product id, and restoreProduct
            // stores the entry along with its end date.
            for (String id : result.entitlements.keySet()) {
                String productId = BrandSpecs.getInstance().getProductIdMap().get(id);
                loginFlow.restoreProduct(Catalog.getInstance().findProductById(productId),
                        result.entitlements.get(id));
            }
            loginFlow.accountListeners.notifyLogIn();
            // The user name replaces %username% wrapped in bold tags, and the string is rendered
            // as HTML.
            String msg = activity.getString(R.string.ivs_logged_in_toast).replace("%username%",
                    new StringBuilder().append("<b>").append(result.username).append("</b>")
                            .toString());
            Toast.makeText(activity, Html.fromHtml(msg), Toast.LENGTH_LONG).show();
            AppUtils.runOrDefer(null, activity, AppProduct.MY_DICTIONARIES_MANAGE, null);

        } else {
            // Reached on success with an empty result, for instance when the account holds no
            // active entry; each %linebreaks% becomes two HTML line breaks.
            String message = ResourceUtils.getStringById(R.string.ivs_bought_product_not_found)
                    .replaceAll("%linebreaks%", "<br/><br/>");
            dlg = (ResultDialog) loginFlow.createTitledDialog(activity, Html.fromHtml(message),
                    null, null);

            dlg.show();

        }

        // Runs after every branch and clears the loading flag that createDefaultDialog set.
        LoginDialogFlow.finishLoading(loginFlow);
    }

    @Override
    public void onResetResult(LoginResult result) {
        LoginDialogFlow.getProgressDialog(loginFlow).dismiss();
        // On a reset error, the dismiss listener reopens the reset dialog for the same user name.
        // Success only shows a toast, and the loading flag is not touched.
        if (!TextUtils.isEmpty(result.message)) {
            ResultDialog dialog = (ResultDialog) loginFlow.createMessageDialog(activity, result.message);
            dialog.listener = new ShowProductDialogListener(this, result);
            dialog.show();
        } else {
            Toast.makeText(activity, ResourceUtils.getStringByName("eac_reset_password_ok"),
                    Toast.LENGTH_LONG).show();
        }

    }
}
