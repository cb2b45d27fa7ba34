/*
 * Runs one login off the UI thread and turns the response into a toast or dialog. A subclass must
 * set component and progressDialog before the task runs: doInBackground builds ApiClient from
 * component, and onPostExecute dismisses progressDialog. On success it keeps only Android or
 * any-platform serials, stores the credentials the server returned, and restores account products.
 * It then shows a toast, a message dialog, or nothing if a login listener took over. On failure it
 * shows an error dialog. showLoginDialog lets the subclass define how the login form is reopened.
 */
package app.ivs.activation;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import app.dictionary.ui2.BrandSpecs;
import app.catalog.AppMode;
import app.catalog.AppUtils;
import app.account.AccountManagerBase;
import app.purchase.dialog.ResultDialog;
import app.drawer.AppProduct;
import app.catalog2.Product2;
import app.text.StringUtils;
import app.serials.ApiClient;
import ivs.model.ActivationResponse;
import ivs.model.Credentials;
import ivs.model.CustomerSerialCode;
import ivs.model.Platform;
import ivs.network.ErrorCode;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.HashMap;
import java.util.List;

public abstract class LoginTask extends AsyncTask<Void,Void,ActivationResponse> {

    public final ActionBarActivity activity;
    public final Credentials credentials;
    /**
     * Assigned by the subclass before execution; onPostExecute dismisses it unless the task was
     * cancelled.
     */
    public AppUtils.MessageProgressDialog progressDialog;
    /**
     * Must be set before execution; it configures the ApiClient and its prefs receive the returned
     * credentials.
     */
    public IvsConfig component;

    public LoginTask(ActionBarActivity activity, Credentials credentials) {
        this.activity = activity;
        this.credentials = credentials;
    }

    public abstract void showLoginDialog();

    @Override
    public ActivationResponse doInBackground(Void... params) {
        try {
            // Short pause before the network call; if the thread is interrupted during it, the
            // task returns null without contacting the server.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            return null;
        }
        ApiClient apiClient = new ApiClient(component);
        // Null or empty credentials, for example after Credentials.create failed in LoginDialog,
        // skip the request. They yield a locally built PRE_SEND_INVALID_USER_DATA response, which
        // is reported below as a bad username or password.
        if (credentials != null && !credentials.isEmpty()) {
            return apiClient.fetchSerials(credentials);
        }
        ErrorCode status = ErrorCode.PRE_SEND_INVALID_USER_DATA;
        if (status == null) {
            throw new NullPointerException("Cant create IvsActivatedCustomerSerials with status == null");
        }
        return new ActivationResponse(status, null, null, null, null, null);
    }

    @Override
    public void onPostExecute(ActivationResponse response) {
        // A cancelled task leaves the UI untouched.
        if (isCancelled()) {
            return;
        }
        progressDialog.dismiss();
        Dialog dialog;
        ResultDialog resultDialog;

        // Each branch either assigns dialog for the single show() at the end or returns early;
        // only the toast path and the listener path return.
        switch (response.getCode()) {
            case OK:
                AccountManagerBase.instance.markAccountChecked();
                // Only serials marked ANDROID or ANY count for this device.
                final List<CustomerSerialCode> loginFilteredSerials =
                        ApiClient.filterBy(response.serialCodes,
                                Platform.PlatformType.ANDROID, Platform.PlatformType.ANY);
                HashMap<Product2, Object> activeSerials = IvsManager.getActiveSerials(loginFilteredSerials);
                // True when no serial matches the platform or none maps to an active product. For
                // example, an account holding only serials for another platform gets the "bought
                // product not found" message.
                boolean extraNeeded = loginFilteredSerials.isEmpty() || activeSerials.isEmpty();
                // login succeeded
                Credentials activatedCredentials = response.getCredentials();
                // The credentials from the response are stored, not the ones typed; their login is
                // also the name shown in the toast.
                StringUtils.putPreference(component.prefs, "mLogin", activatedCredentials.login);
                StringUtils.putPreference(component.prefs, "mPassHash", activatedCredentials.passwordHash);
                StringUtils.putPreference(component.prefs, "mFbToken", activatedCredentials.fbToken);
                // Products are restored before onAppStart and the login listeners run.
                AccountManagerBase.instance.restoreAll(activeSerials);
                AccountManagerBase.instance.onAppStart(activity.getApplication());
                // A true result from notifyLogIn ends here, with no toast or dialog.
                if (AccountManagerBase.instance.accountListeners.notifyLogIn()) {
                    return;
                }
                if (extraNeeded) {
                    // AppMode picks the normal or standalone text. %ivs_my% becomes the brand's
                    // "My" name, and %linebreaks% becomes two HTML breaks before the HTML is
                    // parsed.
                    String rawMessage = activity.getString(AppMode.Holder.INSTANCE.pick(
                            R.string.ivs_bought_product_not_found,
                            R.string.ivs_bought_product_not_found_standalone));
                    String message = rawMessage
                            .replaceAll("%ivs_my%", BrandSpecs.getInstance().getMyName((Context) activity))
                            .replaceAll("%linebreaks%", "<br/><br/>");
                    resultDialog = (ResultDialog) AccountManagerBase.instance.createMessageDialog(activity, Html.fromHtml(message));
                    resultDialog.listener = new ResetSerialsAction(this);
                    dialog = resultDialog;
                } else if (!BrandSpecs.getInstance().isLoginToastSuppressed()){
                    Toast.makeText(activity, Html.fromHtml(
                            activity.getString(R.string.ivs_logged_in_toast)
                            .replace("%username%", StringUtils.newBuilder("<b>").append(response.getCredentials().login).append("</b>").toString())
                    ), Toast.LENGTH_LONG)
                            .show();
                    /*put to My Dictionaries*/
                    AppUtils.runOrDefer(null, activity, AppProduct.MY_DICTIONARIES_MANAGE, null);
                    return;
                } else {
                    String rawMessage = activity.getString(AppMode.Holder.INSTANCE.pick(
                            R.string.ivs_logged_in_dialog,
                            R.string.ivs_logged_in_dialog_standalone));
                    String message = rawMessage
                            .replaceAll("%ivs_my%", BrandSpecs.getInstance().getMyName((Context) activity))
                            .replaceAll("%linebreaks%", "<br/><br/>");
                    resultDialog = (ResultDialog) AccountManagerBase.instance.createMessageDialog(activity, Html.fromHtml(message));
                    resultDialog.listener = new ManageDictionariesAction(this);
                    dialog = resultDialog;
                }
                break;

            // An empty local input and a server rejection show the same message.
            case PRE_SEND_INVALID_USER_DATA:
            case POST_SEND_INVALID_USER_CREDENTIALS:
                resultDialog = (ResultDialog) AccountManagerBase.instance.createMessageDialog(activity, activity.getString(R.string.ivs_error_bad_username_or_password));
                resultDialog.listener = new DismissAction(this);
                dialog = resultDialog;
                break;

            case POST_SEND_DEVICE_ID_LIMIT_EXCEEDED:
                // The device-limit dialog gets no result listener, so it is not cast to
                // ResultDialog.
                dialog = AccountManagerBase.instance.createMessageDialog(activity, activity.getString(R.string.ivs_error_max_devices_limit_exceeded).replaceAll("%ivs_my%", BrandSpecs.getInstance().getMyName((Context) activity)));
                break;

            default:
                // Any other code gets a titled error dialog. Its second text is the server status
                // code when the response body carries one, otherwise null.
                resultDialog = (ResultDialog) AccountManagerBase.instance.createTitledDialog(activity,
                        activity.getText(R.string.ivs_error),
                        response.body != null && response.body.statusCode != null
                                ? String.valueOf(response.body.statusCode) : null,
                        null);
                resultDialog.listener = new DismissAction(this);
                dialog = resultDialog;
        }
        dialog.show();
    }

    public static ActionBarActivity getActivity(LoginTask task) {
        return task.activity;
    }

}
