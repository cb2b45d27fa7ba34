/*
 * Turns the result of an interactive login from the dialog into feedback on screen. An error
 * message opens a message dialog, and dismissing it reopens the login form. A license list with
 * the brand ISBN stores the current product, notifies listeners, shows a welcome toast and
 * navigates to the dictionaries screen. Any other result shows a titled dialog, and every branch
 * calls finishLogin.
 */
package app.login;

import android.text.Html;
import android.widget.Toast;

import app.catalog.AppUtils;
import app.account.AccountManagerBase;
import app.purchase.dialog.ResultDialog;
import app.drawer.AppProduct;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import shdd.android.components.zanichelli.usercore.classes.License;

public class LoginResultHandler implements ResultCallback {

    public final LoginController controller;
    public final ActionBarActivity activity;

    @Override
    public void onResult(AuthResult result) {
        ResultDialog dialog;
        if (result.errorMessage != null) {
            dialog = (ResultDialog) AccountManagerBase.instance.createMessageDialog(activity, result.errorMessage);
            dialog.listener = new ResultDialogListener(this);
        } else {
            // This default title covers a null or empty license list; it is replaced only when
            // licenses exist but lack the ISBN.
            CharSequence title = activity.getText(R.string.ivs_error);
            if (result.licenses != null && !result.licenses.isEmpty()) {
                boolean hasMzBook = false;
                for (License l : result.licenses) {
                    if (BrandSpecs.getInstance().getIsbn().equals(l.isbn)) {
                        hasMzBook = true;
                        break;
                    }
                }
                if (hasMzBook) {
                    controller.restoreProduct(LaunchApplication.getCurrentProduct(), null);
                    AccountManagerBase.instance.accountListeners.notifyLogIn();
                    // Substitutes the username, wrapped in bold tags, for the %username%
                    // placeholder; Html.fromHtml then renders the markup.
                    String successTitle = activity.getString(R.string.ivs_logged_in_toast)
                            .replace("%username%",
                                    "<b>" + result.username + "</b>");
                    Toast.makeText(activity, Html.fromHtml(successTitle), Toast.LENGTH_LONG).show();
                    AppUtils.navigate(null, activity, AppProduct.MY_DICTIONARIES_MANAGE, null);
                    // Needed here because the early return skips the shared call at the end.
                    LoginController.finishLogin(controller);
                    return;
                } else {
                    title = ResourceUtils.getStringByName("mz_not_bought");
                }
            }
            dialog = (ResultDialog) AccountManagerBase.instance.createTitledDialog(activity, title, null, null);
        }

        dialog.show();
        LoginController.finishLogin(controller);
    }

    public LoginResultHandler(LoginController controller, ActionBarActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

}
