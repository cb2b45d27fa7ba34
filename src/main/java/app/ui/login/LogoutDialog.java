/*
 * Logout confirmation dialog. getMessage reads the saved login from buy-state preferences, inserts
 * it bold and HTML-escaped into the message template, turns the %linebreaks% marker into two
 * breaks and renders the result as HTML. onYes dismisses the dialog, removes each owned product
 * and tells the account listeners about the logout.
 */
package app.ui.login;

import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import app.catalog.PrefStore;
import app.account.AccountManagerBase;
import app.purchase.dialog.LogoutConfirmDialog;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.regex.Matcher;

public class LogoutDialog extends LogoutConfirmDialog {
  @Override public Spanned getMessage(ActionBarActivity activity) {
    SharedPreferences buyState = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.BuyState,
                                                          true);

    // Empty string when no login was saved, which leaves an empty bold tag in the message.
    String username = buyState.getString("user_login", "");

    String textReloadLogout = activity.getString(R.string.ivs_logout_message);

    // htmlEncode keeps markup in the name from being rendered, and quoteReplacement stops a $ or
    // backslash in it from being read as a group reference.
    textReloadLogout = textReloadLogout.replaceAll("%username%",
        Matcher.quoteReplacement("<b>" + TextUtils.htmlEncode(username) + "</b>"));
    textReloadLogout = textReloadLogout.replaceAll("%linebreaks%", "<br/><br/>");

    return Html.fromHtml(textReloadLogout);
  }

  @Override public void onYes(ActionBarActivity activity) {
    dismiss();
    for (Product2 product2 : AccountManagerBase.instance.getOwnedProducts()) {
      AccountManagerBase.instance.onProductRemoved(product2);
    }
    AccountManagerBase.instance.accountListeners.notifyLogOut();
  }

  public LogoutDialog(ActionBarActivity activity) {
    super(activity);
  }
}
