/*
 * Login dialog that builds its view, wires the input listeners and starts authentication.
 * initViews inflates a layout picked by the twelve-words mode flag, fills the message template,
 * and attaches handlers for typing, editor actions, OK, cancel and the forgotten-password link.
 * performLogin runs AuthenticateTask in parallel when the network is up and reports through the
 * shared LoginListener, which also goes to the reset dialog. The reset dialog is created once, on
 * first use, and cancelling it shows this dialog again.
 */
package app.ui.login;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.catalog.AppUtils;
import app.catalog.StyleProvider.FontApplier;
import app.purchase.dialog.CancelClickListener;
import app.purchase.dialog.EmptyFieldEditorListener;
import app.purchase.dialog.ImeClickListener;
import app.purchase.dialog.LoginErrorTextWatcher;
import app.eac.login.AuthenticateTask;
import app.eac.login.LoginListener;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class LoginDialog extends app.purchase.dialog.LoginDialog {
	/**
	 * Handed both to AuthenticateTask and to the reset dialog, so login and reset results reach
	 * the same listener.
	 */
	public final LoginListener callback;
	/**
	 * Null until the first showResetDialog call, then reused for every later call.
	 */
	public ResetPasswordDialog resetDialog;
	/**
	 * Shows this login dialog again when the reset dialog is cancelled.
	 */
	public final DialogInterface.OnCancelListener cancelListener = new ReshowOnCancelListener(this);
	/**
	 * Set by initViews; show checks it for null because it can run before the views exist.
	 */
	public EditText passwordField;
	
    @Override
    public void performLogin(ActionBarActivity activity, String loginStr, String passwordStr) {
        // Offline, nothing is started and the dialog stays open so the user can try again.
        if (!app.util.AppUtils.isNetworkAvailable()) {
            Toast.makeText(LaunchApplication.instance, R.string.ivs_check_connection, Toast.LENGTH_SHORT).show();
        } else {
            AuthenticateTask task = new AuthenticateTask(loginStr, passwordStr, callback);
			Utils.executeParallel(task, new Void[0]);
            // Dismissed right after the task is launched; the outcome arrives later through
            // callback.
            dismiss();
        }
    }
	
    @Override
    public void initViews(final ActionBarActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(AppUtils.twelveWordsMode ? R.layout.ivs_login_land : R.layout.ivs_login, null);
        TextView messageTextView = v.findViewById(R.id.message);
        String message = activity.getString(R.string.ivs_login_message);
        // String.replace is literal and replaces every occurrence of the placeholder with the
        // brand's name.
        message = message.replace("%ivs_my%", BrandSpecs.getInstance().getMyName(activity));
        messageTextView.setText(message);
        EditText loginField = v.findViewById(R.id.login);
        FontApplier.applyTypeface(loginField, FontManager.getDefaultTypeface(activity));
        passwordField = v.findViewById(R.id.password);
        FontApplier.applyTypeface(passwordField, FontManager.getDefaultTypeface(activity));
        View okButton = v.findViewById(R.id.ok);
        
        // One watcher shared by both fields
        LoginErrorTextWatcher textWatcher = new LoginErrorTextWatcher(this, loginField, v, passwordField);
        loginField.addTextChangedListener(textWatcher);
        // An editor action on the login field goes to EmptyFieldEditorListener and on the password
        // field to ImeClickListener; both are handed the OK button.
        loginField.setOnEditorActionListener(new EmptyFieldEditorListener(this, loginField, okButton));
        passwordField.addTextChangedListener(textWatcher);
        passwordField.setOnEditorActionListener(new ImeClickListener(this, okButton));
        
        okButton.setOnClickListener(createLoginListener(activity, v, loginField, passwordField));
        View cancelButton = v.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        
        TextView forgottenPassword = v.findViewById(R.id.additional_text);
        // The text is looked up by resource name at runtime, not through a compiled R id.
        forgottenPassword.setText(ResourceUtils.getStringId("eac_forgotten_password"));
        forgottenPassword.setOnClickListener(new ForgottenPasswordClickListener(this, loginField, activity));
        forgottenPassword.setVisibility(View.VISIBLE);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    public void show() {
    	// Once the views exist, any earlier password is wiped each time the dialog is shown.
    	if (passwordField != null) {
    		passwordField.setText("");
    	}
    	super.show();
    }
    
    public void showResetDialog(ActionBarActivity activity, String login) {
    	if (resetDialog == null) {
    		resetDialog = new ResetPasswordDialog(activity, callback);
    		resetDialog.setOnCancelListener(cancelListener);
    	}
    	// A null login leaves the reset field untouched, so a reused dialog keeps its previous
    	// text.
    	if (login != null) {
    		EditText text = resetDialog.findViewById(R.id.login);
    		// findViewById yields null when the view is absent, in which case the prefill is
    		// skipped.
    		if (text != null) {
    			text.setText(login);
    		}
    	}
    	resetDialog.show();
    }

	public LoginDialog(ActionBarActivity activity, LoginListener callback) {
		super(activity);
		this.callback = callback;
	}
}
