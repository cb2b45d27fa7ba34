/*
 * Base for login dialogs. The constructor applies the container theme, allows back-key cancel but
 * not outside touches, then calls initViews, which subclasses fill in and can wire with
 * createLoginListener; performLogin receives the checked credentials.
 */
package app.purchase.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public abstract class LoginDialog extends Dialog {

    public LoginDialog(ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // initViews runs from the superclass constructor, so subclass fields are not yet assigned
        // when it is called.
        initViews(activity);
    }

    public View.OnClickListener createLoginListener(ActionBarActivity activity, View view, EditText login, EditText password) {
        return new LoginClickListener(this, login, password, activity, view);
    }

    public abstract void performLogin(ActionBarActivity activity, String login, String password);

    public abstract void initViews(ActionBarActivity activity);

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
