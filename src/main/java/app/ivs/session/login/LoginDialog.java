/*
 * Concrete login form. initViews builds the view from one of two layouts and wires the field
 * watchers and the ok and cancel buttons. On submit, performLogin checks the network and builds
 * Credentials. It then dispatches a PhonePermissionLoginRequest to the activity's fragments. When
 * that request's request method runs, it calls startLoginTask, which launches LoginTaskWithDialog.
 * That task dismisses this form while it runs and can reopen it later.
 */
package app.ivs.session.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.dictionary.ui2.BrandSpecs;
import app.catalog.AppUtils;
import app.catalog.StyleProvider;
import app.account.AccountManagerBase;
import app.purchase.dialog.CancelClickListener;
import app.purchase.dialog.EmptyFieldEditorListener;
import app.purchase.dialog.ImeClickListener;
import app.purchase.dialog.LoginErrorTextWatcher;
import app.purchase.dialog.ResultDialog;
import app.ivs.activation.IvsConfig;
import app.ivs.activation.LoginTask;
import app.util.FontManager;
import ivs.model.Credentials;
import ivs.network.ServiceException;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class LoginDialog extends app.purchase.dialog.LoginDialog {

    /**
     * Kept as a field so show() can clear it each time the form appears.
     */
    public EditText passwordField;

    public LoginDialog(ActionBarActivity activity) {
        super(activity);
    }

    @Override
    public void performLogin(ActionBarActivity activity, String login, String password) {
        // Without a network, a short toast on the application context is the only effect; no
        // request is made.
        if(!app.util.AppUtils.isNetworkAvailable()) {
            Toast.makeText(
                    LaunchApplication.instance,
                    R.string.ivs_check_connection,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        Credentials credentials = null;
        try {
            // If Credentials.create throws ServiceException, credentials stays null. An error
            // dialog appears, and its result reopens this form through LoginDialogListener.
            credentials = Credentials.create(new IvsConfig(activity.getApplicationContext()), login, password);
        } catch (ServiceException e) {
            e.printStackTrace();
            ResultDialog errorDialog = (ResultDialog) AccountManagerBase.instance.createMessageDialog(activity, activity.getString(R.string.ivs_error_bad_username_or_password));
            errorDialog.listener = new LoginDialogListener(this);
            errorDialog.show();
        }
        // runs even when credentials could not be created; the task then reports invalid user data
        PhonePermissionLoginRequest loginRequest = new PhonePermissionLoginRequest(activity, credentials, this);
        activity.dispatchToFragments(loginRequest);
    }

    public static void startLoginTask(ActionBarActivity activity, PhonePermissionLoginRequest request) {
        // The request supplies the credentials and, through its loginDialog, the form the task
        // hides and can reopen.
        LoginTask task = new LoginTaskWithDialog(activity, request.credentials, request);
        Utils.executeParallel(task, new Void[]{});
    }

    @Override
    public void initViews(ActionBarActivity activity) {
        // skipLoginPassScreen chooses between two layouts; each must provide the message, login,
        // password, ok and cancel ids used below.
        View dialogView = LayoutInflater
                .from(activity)
                .inflate((AppUtils.skipLoginPassScreen)?(R.layout.ivs_login_land):(R.layout.ivs_login), null);
        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText(activity
                .getString(R.string.ivs_login_message)
                .replace("%ivs_my%",
                        BrandSpecs.getInstance().getMyName((Context) activity)));
        EditText login = (EditText) dialogView.findViewById(R.id.login);
        // set font
        StyleProvider.FontApplier.applyTypeface(login, FontManager.getDefaultTypeface(activity));
        passwordField = (EditText) dialogView.findViewById(R.id.password);
        // set font
        StyleProvider.FontApplier.applyTypeface(passwordField, FontManager.getDefaultTypeface(activity));
        View ok = dialogView.findViewById(R.id.ok);
        // Local alias of passwordField, passed to the text watcher.
        EditText password = passwordField;

        // One watcher instance is attached to both fields.
        LoginErrorTextWatcher loginErrorTextWatcher = new LoginErrorTextWatcher(this,login, dialogView, password);
        login.addTextChangedListener(loginErrorTextWatcher);
        login.setOnEditorActionListener(new EmptyFieldEditorListener(this, login, ok));
        passwordField.addTextChangedListener(loginErrorTextWatcher);
        passwordField.setOnEditorActionListener(new ImeClickListener(this, ok));
        ok.setOnClickListener(createLoginListener(activity, dialogView, login, passwordField));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        // The password is cleared on every showing, including a reopen after a failed login; the
        // null check covers a show before initViews.
        if (passwordField != null) {
            passwordField.setText("");
        }
        super.show();
    }
}
