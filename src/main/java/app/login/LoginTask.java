/*
 * Logs in to the remote account service on a background thread and hands an AuthResult to the
 * callback on the main thread. It opens a service session, logs the user in within that session,
 * then fetches that user's licenses. Service errors keep their own description and the exception;
 * I/O and JSON failures get a generic message. The three-argument constructor also saves the
 * credentials for later silent refreshes.
 */
package app.login;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.catalog.PrefStore;
import app.util.ResourceUtils;

import java.io.IOException;
import java.util.Collections;

import org.json.JSONException;

import remote.account.core.service.api.ServerEnvironment;
import remote.account.core.service.api.ServiceClient;
import ivs.network.ServiceException;

import retrofit2.Call;

import shdd.android.components.zanichelli.usercore.classes.GetLicensesResult;

public class LoginTask extends AsyncTask<Void, Void, GetLicensesResult> {

    public final String login;
    public final String password;
    public final ResultCallback callback;
    public final SharedPreferences prefs = PrefStore.BuyState.getPreferences();

    public String errorMessage = null;
    public Exception exception;

    /**
     * Used for silent refreshes; the field initializer sets prefs before this body reads the
     * stored credentials, which are null once a product removal has cleared them.
     */
    public LoginTask(ResultCallback callback) {
        login = prefs.getString("user_login", null);
        password = prefs.getString("user_password", null);
        this.callback = callback;
    }

    public LoginTask(String login, String password, ResultCallback callback) {
        this.login = login;
        this.password = password;
        this.callback = callback;
        prefs.edit().putString("user_login", login)
                .putString("user_password", password)
                .apply();
    }

    // Opens a service session with the app's account, logs the user in and fetches the user's licenses.
    @Override
    public GetLicensesResult doInBackground(Void... params) {
        // Missing credentials skip the network and yield null; onPostExecute turns that into a
        // result with neither an error nor licenses.
        if (login != null && password != null) {
            GetLicensesResult result = null;
            ServiceClient client = new ServiceClient(ServerEnvironment.TEST);
            try {
                Call call = client.api.login("YOUR_SERVICE_LOGIN", "YOUR_SERVICE_PASSWORD");
                String sessionId = client.parse(client.sessionType, client.execute(call, Collections.emptyList())).sessionId;
                // The first session id is required by both the user login and the license request,
                // and the returned loginId ties the licenses to this user.
                result = client.getLicenses(sessionId, client.login(sessionId, login, password).loginId, true, true);
            } catch (ServiceException he) {
                he.printStackTrace();
                exception = he;
                errorMessage = he.description;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                exception = e;
                errorMessage = ResourceUtils.getStringByName("ivs_error");
            }
            return result;
        }
        return null;
    }

    @Override
    public void onPostExecute(GetLicensesResult result) {
        AuthResult res;
        // Licenses take priority; on error the exception is attached so LicenseSyncHandler can
        // check its code.
        if (result != null && result.licenses != null) {
            res = new AuthResult(null, result.licenses, login);
        } else if (errorMessage != null) {
            res = new AuthResult(errorMessage, null, login);
            res.error = exception;
        } else {
            res = new AuthResult(null, null, login);
        }
        callback.onResult(res);
    }

}
