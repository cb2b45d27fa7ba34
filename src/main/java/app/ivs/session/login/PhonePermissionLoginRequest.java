/*
 * Permission holder for READ_PHONE_STATE that carries the login credentials and the form they came
 * from. When request is called, whatever the state, it starts the login task.
 */
package app.ivs.session.login;

import android.Manifest;

import app.permission.PermissionHolder;
import ivs.model.Credentials;

import com.torvibex.ActionBarActivity;

public class PhonePermissionLoginRequest extends PermissionHolder {

    public final Credentials credentials;

    public final LoginDialog loginDialog;

    public PhonePermissionLoginRequest(ActionBarActivity activity,
                                       Credentials credentials,
                                       LoginDialog loginDialog) {
        super(activity, Manifest.permission.READ_PHONE_STATE);
        this.credentials = credentials;
        this.loginDialog = loginDialog;
    }

    @Override
    public HolderType getType() {
        return HolderType.IVS;
    }

    @Override
    public void request(RequestState state) {
        // The state argument is not consulted; the login starts in every case.
        LoginDialog.startLoginTask(getActivity(), this);
    }
}
