/*
 * Base AsyncTask for calls to the login service, in which subclasses implement authenticate.
 * doInBackground turns any exception into a message and an empty result, so subclass onPostExecute
 * methods read exception and errorMessage to tell failure from success.
 */
package app.eac.login;

import android.os.AsyncTask;

import app.core.common.account.eac.response.AccountEntry;
import app.core.common.account.eac.response.LoginException;
import app.core.common.account.eac.response.ServerException;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public abstract class LoginTask extends
        AsyncTask<Void, Void, Map<String, AccountEntry>> {

    /**
     * Both fields stay null on success. On failure they are written on the background thread and
     * read later in onPostExecute.
     */
    public String errorMessage = null;
    public Exception exception = null;

    @Override
    public Map<String, AccountEntry> doInBackground(Void... params) {
        int msgId = R.string.ivs_check_connection;
        try {
            return authenticate();

        } catch (ServerException | org.ksoap2.transport.HttpResponseException e) {
            msgId = R.string.ivs_error;
            exception = e;

        } catch (LoginException e) {
            msgId = R.string.ivs_error_bad_username_or_password;
            exception = e;

        } catch (IOException e) {
            msgId = R.string.ivs_check_connection;
            exception = e;

        } catch (Exception e) {
            msgId = R.string.ivs_error;
            e.printStackTrace();
            exception = e;

        }
        errorMessage = ResourceUtils.getStringById(msgId);

        return Collections.emptyMap();
    }

    public abstract Map<String, AccountEntry> authenticate()
            throws IOException, XmlPullParserException, ServerException,
            LoginException;

}
