/*
 * Login task bound to a login form. On the UI thread, before the background work, it creates the
 * config and a cancelable progress dialog and hides the form. showLoginDialog later brings back
 * that same form.
 */
package app.ivs.session.login;

import app.catalog.AppUtils;
import app.ivs.activation.DialogCancelListener;
import app.ivs.activation.IvsConfig;
import app.ivs.activation.LoginTask;
import ivs.model.Credentials;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public final class LoginTaskWithDialog extends LoginTask {

    public final PhonePermissionLoginRequest loginRequest;

    public LoginTaskWithDialog(ActionBarActivity activity, Credentials credentials, PhonePermissionLoginRequest loginDialog) {
        super(activity, credentials);
        this.loginRequest = loginDialog;
    }

    @Override
    public void onPreExecute() {
        // Assigned here so component is ready before doInBackground builds the ApiClient from it.
        this.component = new IvsConfig(activity.getApplicationContext());
        super.progressDialog = new AppUtils.MessageProgressDialog(activity, activity.getString(R.string.ivs_loginning));
        super.progressDialog.setCancelable(true);
        // Cancelling the progress dialog hands this task to DialogCancelListener.
        super.progressDialog.setOnCancelListener(new DialogCancelListener(this));
        super.progressDialog.show();
        // The form is only dismissed, so the same instance can be shown again by showLoginDialog.
        loginRequest.loginDialog.dismiss();
    }

    @Override
    public void showLoginDialog() {
        loginRequest.loginDialog.show();
    }
}
