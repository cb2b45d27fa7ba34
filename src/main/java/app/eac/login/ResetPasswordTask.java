/*
 * Asks the service to reset the password for a user name. authenticate sends one
 * ResetPasswordRequest and returns an empty map. onPostExecute reports through onResetResult with
 * empty entitlement maps, so only the error and message fields carry meaning.
 */
package app.eac.login;

import app.catalog.AppUtils;
import app.core.common.account.eac.response.AccountEntry;
import app.core.common.account.eac.response.LoginException;
import app.core.common.account.eac.response.ServerException;
import app.util.ResourceUtils;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ResetPasswordTask extends LoginTask {

    public final String username;
    public final LoginListener listener;

    public ResetPasswordTask(String username, LoginListener listener) {
        this.username = username;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onLoginStarted();
    }

    @Override
    public void onPostExecute(Map<String, AccountEntry> result) {
        super.onPostExecute(result);
        Map<String, AccountEntry> allProducts = Collections.emptyMap();
        Map<String, AccountEntry> expiredProducts = Collections.emptyMap();

        // A LoginException gets the reset-specific error text in place of the bad-password message
        // that LoginTask chose. Other failures keep their message, and success keeps null.
        if (exception instanceof LoginException) {
            errorMessage = ResourceUtils.getStringByName("eac_reset_password_error");
        }

        listener.onResetResult(new LoginResult(exception, errorMessage, allProducts,
                expiredProducts, username));
    }

    @Override
    public Map<String, AccountEntry> authenticate() throws IOException,
            XmlPullParserException, ServerException, LoginException {
        String username = this.username;

        // The request carries only userName inside wsUserId and needs no session token.
        SoapObject rq = new SoapObject("http://eac.publisher.example/2.0/eac-access-services", "ResetPasswordRequest");
        SoapObject proto = AppUtils.addSoapElement(rq, "http://eac.publisher.example/2.0/eac-common-types",
                "wsUserId");
        AppUtils.addSoapAttribute(proto, "http://eac.publisher.example/2.0/eac-common-types",
                "userName", username);
        SoapSerializationEnvelope env = AppUtils.createSoapCall(rq);

        SoapObject response = AppUtils.sendSoapRequest(AppUtils.createTrialServer(), env, "ResetPasswordResponse");
        AppUtils.checkSoapError(response);

        // Nothing in the response is read here, so success simply means no exception was thrown.
        return Collections.emptyMap();
    }
}
