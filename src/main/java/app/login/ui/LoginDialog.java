/*
 * Login form that LoginController creates for interactive sign-in. initViews builds the layout,
 * inserts the brand name into the message, styles both fields, and wires the OK and cancel
 * buttons, a shared text watcher and a recovery link. performLogin starts a LoginTask with the
 * entered credentials and the callback given at construction, then dismisses the form. show
 * empties the password field on every display, including when an error dialog reopens the form.
 */
package app.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.catalog.AppUtils;
import app.catalog.StyleProvider;
import app.purchase.dialog.CancelClickListener;
import app.purchase.dialog.LoginErrorTextWatcher;
import app.login.LoginTask;
import app.login.ResultCallback;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class LoginDialog extends app.purchase.dialog.LoginDialog {

    public final ResultCallback callback;
    public EditText passwordField;

    public LoginDialog(ActionBarActivity activity, ResultCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void performLogin(ActionBarActivity activity, String login, String password) {
        // When offline the form stays open with a short toast and no task is started.
        if (!app.util.AppUtils.isNetworkAvailable()) {
            Toast.makeText(LaunchApplication.instance, R.string.ivs_check_connection, Toast.LENGTH_SHORT).show();
        } else {
            // This constructor saves the credentials, so later background refreshes can log in
            // silently.
            Utils.executeParallel(new LoginTask(login, password, callback), new Void[0]);
            // The instance stays on the controller, so the result handler's error path can reopen
            // it.
            dismiss();
        }
    }

    @Override
    public void initViews(ActionBarActivity activity) {
        // Uses the landscape layout when twelveWordsMode is on.
        View content = LayoutInflater.from(activity).inflate(AppUtils.twelveWordsMode ?
                R.layout.ivs_login_land : R.layout.ivs_login, null);

        TextView text = content.findViewById(R.id.message);
        String loginMessage = activity.getString(R.string.ivs_login_message);
        // Replaces the %ivs_my% placeholder with the brand's own name.
        loginMessage = loginMessage.replace("%ivs_my%", BrandSpecs.getInstance().getMyName((Context) activity));
        text.setText(loginMessage);

        EditText login = content.findViewById(R.id.login);
        StyleProvider.FontApplier.applyTypeface(login, FontManager.getDefaultTypeface(activity));

        // Kept as a field, unlike the login field, so show can clear it.
        passwordField = content.findViewById(R.id.password);
        StyleProvider.FontApplier.applyTypeface(passwordField, FontManager.getDefaultTypeface(activity));

        View ok = content.findViewById(R.id.ok);
        ok.setOnClickListener(createLoginListener(activity, content, login, passwordField));

        // A single watcher instance serves both fields.
        LoginErrorTextWatcher watcher = new LoginErrorTextWatcher(this, login, content, passwordField);
        login.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        View cancel = content.findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));

        TextView additionalText = content.findViewById(R.id.additional_text);
        // The link shows the mz_dont_have_account text but opens the password-recovery page.
        additionalText.setText(ResourceUtils.getStringId("mz_dont_have_account"));
        additionalText.setOnClickListener(new ForgotPasswordListener(this));
        additionalText.setVisibility(View.VISIBLE);

        setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        // The field is null until initViews has run.
        if (passwordField != null) {
            passwordField.setText("");
        }
        super.show();
    }
}
