/*
 * Password-reset dialog that builds its whole view in the constructor and submits reset requests.
 * A text watcher hides the error once text appears, while the editor listener and the OK button
 * lead to ResetSubmitListener, which calls requestReset. requestReset starts ResetPasswordTask in
 * parallel when the network is available and then dismisses. The extra link opens a support mail
 * with device details instead.
 */
package app.ui.login;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.catalog.AppUtils;
import app.catalog.StyleProvider.FontApplier;
import app.eac.login.LoginListener;
import app.eac.login.ResetPasswordTask;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.util.FontManager;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class ResetPasswordDialog extends Dialog {
	public final LoginListener callback;
	public ResetPasswordDialog(final ActionBarActivity activity, LoginListener callback) {
        super(activity, R.style.ContainerDialogTheme);
        // Back cancels, firing the cancel listener the login dialog sets, but a touch outside does
        // not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.callback = callback;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is resolved by name at runtime rather than through a compiled R id.
        View v = inflater.inflate(ResourceUtils.getLayoutId("eac_reset_password"), null);
        EditText textField = v.findViewById(R.id.login);
        FontApplier.applyTypeface(textField, FontManager.getDefaultTypeface(activity));
        View okButton = v.findViewById(R.id.ok);
        
        textField.addTextChangedListener(new ResetTextWatcher(this, textField, v));
        textField.setOnEditorActionListener(new ResetEditorActionListener(this, textField, okButton));
        
        okButton.setOnClickListener(new ResetSubmitListener(this, textField, activity, v));
        View cancelButton = v.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new ResetCancelListener(this));
        
        TextView forgottenPassword = v.findViewById(R.id.additional_text);
        // The additional text view opens the support mail through ResetLinkClickListener.
        forgottenPassword.setOnClickListener(new ResetLinkClickListener(this));
        
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public final void requestReset(ActionBarActivity activity, String login) {
        // Offline, only a toast is shown and the dialog stays open.
        if (!app.util.AppUtils.isNetworkAvailable()) {
            Toast.makeText(LaunchApplication.instance, R.string.ivs_check_connection, Toast.LENGTH_SHORT).show();
        } else {
            // Results come back through the same callback the login dialog uses.
            ResetPasswordTask task = new ResetPasswordTask(login, callback);
            Utils.executeParallel(task, new Void[0]);
            dismiss();
        }
	}

	/**
	 * Static entry point used by ResetLinkClickListener.
	 */
	public static void openResetPageFor(ResetPasswordDialog dialog) {
		dialog.openResetPage();
	}
	
	/**
	 * Static entry point used by ResetSubmitListener with an already trimmed, non-empty login.
	 */
	public static void requestResetFor(ResetPasswordDialog dialog, ActionBarActivity activity, String login) {
		dialog.requestReset(activity, login);
	}

	/** Opens a mail to support with the device info. */
	public final void openResetPage() {
        // If no app can handle the mail, the ActivityNotFoundException is caught and nothing else
        // happens.
        try {
            String subject = AppUtils.buildMailSubject(this.getContext(), (Product2) null);
            AppUtils.sendMail(this.getContext(), Catalog.getInstance().getSupportText(), subject,
                    AppUtils.buildDeviceInfo(this.getContext()));
        } catch (ActivityNotFoundException ignore) {}
    }

	@Override
    public boolean onSearchRequested() {
       // Returning false keeps the search key from starting a search while this dialog is shown.
       return false;
    }
}
