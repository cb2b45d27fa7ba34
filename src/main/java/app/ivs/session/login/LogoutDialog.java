/*
 * Logout confirmation dialog. On yes, it passes the stored credentials to
 * IvsManager.scheduleDelete and then clears them. It then reports every currently owned product as
 * removed and notifies account listeners of the logout. The message shows the stored login in
 * bold.
 */
package app.ivs.session.login;

import android.text.Html;
import android.text.Spanned;

import app.account.AccountManagerBase;
import app.purchase.dialog.LogoutConfirmDialog;
import app.ivs.activation.IvsConfig;
import app.ivs.activation.IvsManager;
import app.catalog2.Product2;
import app.text.StringUtils;
import ivs.model.Credentials;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public class LogoutDialog extends LogoutConfirmDialog {

    public IvsConfig config;

    public LogoutDialog(ActionBarActivity activity) {
        super(activity);
    }

    @Override
    public void onYes(ActionBarActivity activity) {
        dismiss();
        // Credentials are loaded before clearCredentials runs, so scheduleDelete still receives
        // them.
        IvsManager.scheduleDelete(activity.getApplication(), getConfig(), Credentials.loadFromPrefs(getConfig()));
        Credentials.clearCredentials(getConfig());
        for (Product2 toRemove: AccountManagerBase.instance.getOwnedProducts()) {
            AccountManagerBase.instance.onProductRemoved(toRemove);
        }
        AccountManagerBase.instance.accountListeners.notifyLogOut();
    }

    @Override
    public Spanned getMessage(ActionBarActivity activity) {
        String rawMessage = activity.getString(R.string.ivs_logout_message);
        // The username is read from prefs when the message is built.
        String message = rawMessage
                .replace("%username%", StringUtils.newBuilder("<b>").append(Credentials.loadFromPrefs(getConfig()).login).append("</b>").toString())
                .replaceAll("%linebreaks%", "<br/><br/>");
        return Html.fromHtml(message);
    }

    /**
     * Created lazily from the activity's application context on first use, then reused for the
     * dialog's lifetime.
     */
    public final IvsConfig getConfig() {
        if (config == null) {
            config = new IvsConfig(activity.getApplicationContext());
        }
        return config;
    }
}
