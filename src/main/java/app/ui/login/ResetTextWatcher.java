/*
 * Watches the reset login field and hides the login_error view as soon as the trimmed text is
 * non-empty; it never shows the error itself.
 */
package app.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.oup.elt.peu4e.R;

public class ResetTextWatcher implements TextWatcher {
	public final EditText textField;
    public final View rootView;
    public ResetTextWatcher(ResetPasswordDialog dialog, EditText textField, View rootView) {
    	this.textField = textField;
        this.rootView = rootView;
    }
	
	@Override
	public void afterTextChanged(Editable s) {
    	// Reads the field rather than s; whitespace-only input keeps the error visible.
    	if (textField.getText().toString().trim().length() > 0) {
        	rootView.findViewById(R.id.login_error).setVisibility(View.GONE);
    	}
	}
	/**
	 * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
	 * empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
