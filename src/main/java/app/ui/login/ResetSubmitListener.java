/*
 * Submit handler for the reset dialog: it trims the entered login and, if anything is left, hides
 * the keyboard and requests the reset; otherwise it refocuses the field and shows the login_error
 * view, which ResetTextWatcher hides again.
 */
package app.ui.login;

import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public class ResetSubmitListener implements View.OnClickListener {
    public final ResetPasswordDialog dialog;
    public final EditText textField;
    public final ActionBarActivity activity;
    public final View rootView;
    public ResetSubmitListener(ResetPasswordDialog dialog, EditText textField, ActionBarActivity activity, View rootView) {
        this.dialog = dialog;
    	this.textField = textField;
        this.activity = activity;
        this.rootView = rootView;
    }
	@Override
	public void onClick(View v) {
		String login = textField.getText().toString().trim();
		if (login.length() > 0) {
			AppUtils.hideKeyboard(textField);
			ResetPasswordDialog.requestResetFor(dialog, activity, login);
		} else if (login.length() == 0){
			textField.requestFocus();
			rootView.findViewById(R.id.login_error).setVisibility(View.VISIBLE);
		}
	}
}
