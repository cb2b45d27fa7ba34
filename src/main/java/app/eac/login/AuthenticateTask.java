/*
 * Signs a user in to the entitlement web service and sorts the products that the account holds.
 * The class is an AsyncTask that runs through LoginTask. authenticate runs on the background
 * thread and makes three SOAP calls in order: it gets a session token, logs that token out, then
 * fetches entitlements by user name. It parses the entitlement tree into AccountList and
 * AccountEntry objects and keeps only ids known to BrandSpecs, splitting them between the returned
 * map and the products field. onPostExecute stores the credentials when the returned map is not
 * empty and hands both maps to the LoginListener.
 */
package app.eac.login;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.core.common.account.eac.response.AccountEntry;
import app.core.common.account.eac.response.AccountList;
import app.core.common.account.eac.response.ErrorList;
import app.core.common.account.eac.response.LoginException;
import app.core.common.account.eac.response.ServerException;
import app.core.common.account.eac.response.SessionState;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.dictionary.LaunchApplication;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class AuthenticateTask extends LoginTask {

    /**
     * The one-argument constructor reads the credentials from here, and onPostExecute writes them
     * back here after a non-empty result.
     */
    public final SharedPreferences prefs = PrefStore.BuyState.getPreferences();
    /**
     * Holds the entitlements that did not land in the returned map, keyed by entitlement id. It is
     * rebuilt on every authenticate call on the background thread and read in onPostExecute as the
     * cachedEntitlements of the LoginResult.
     */
    public Map<String, AccountEntry> products;

    public final String username;
    public final String password;
    public final LoginListener listener;

    /**
     * Used for background refreshes; it takes the credentials saved by the last successful
     * onPostExecute, so either value is null when nothing has been stored.
     */
    public AuthenticateTask(LoginListener listener) {
        this.username = prefs.getString("user_login", null);
        this.password = prefs.getString("user_password", null);
        this.listener = listener;
    }

    /**
     * Used with credentials typed by the user; they are saved only once the server yields at least
     * one entry for the returned map.
     */
    public AuthenticateTask(String username, String password, LoginListener listener) {
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the listener can show progress before
        // any network call starts.
        super.onPreExecute();
        listener.onLoginStarted();
    }

    @Override
    public void onPostExecute(Map<String, AccountEntry> result) {
        super.onPostExecute(result);
        // A failed login arrives as the empty map from LoginTask.doInBackground. An account with
        // no active, unexpired entry also gives an empty map, so in both cases nothing is saved
        // and earlier credentials stay.
        if (!result.isEmpty()) {
            prefs.edit()
                    .putString("user_login", username)
                    .putString("user_password", password)
                    .apply();
        }

        // exception and errorMessage are set by LoginTask.doInBackground only on failure, so a
        // success carries null for both. The returned map becomes entitlements and products
        // becomes cachedEntitlements.
        listener.onLoginResult(new LoginResult(exception, errorMessage, result, products,
                username));

    }

    /**
     * Runs on the background thread, and any exception propagates to LoginTask.doInBackground,
     * which turns it into a message. The blocks must run in this order because the logout needs
     * the token from the first call; the entitlement fetch sends only the user name.
     */
    @Override
    public Map<String, AccountEntry> authenticate() throws IOException,
            XmlPullParserException, ServerException, LoginException {
        // Reset first so the field never keeps entries from an earlier run of the same task.
        this.products = new HashMap<>();

        String sessionToken;
        // AUTHENTICATE
        {
            final String username = this.username;
            final String password = this.password;
            // Builds credential/passwordCredential with userName and Password attributes, and puts
            // passwordCredential in the common-types namespace.
            SoapObject rq = new SoapObject("http://eac.publisher.example/2.0/eac-access-services", "AuthenticateRequest");
            SoapObject credElem = AppUtils.addSoapElement(rq, "http://eac.publisher.example/2.0/eac-access-services",
                    "credential");
            SoapObject credElemCred = AppUtils.addSoapElement(credElem,
                    "http://eac.publisher.example/2.0/eac-common-types", "passwordCredential");
            AppUtils.addSoapAttribute(credElemCred, "http://eac.publisher.example/2.0/eac-common-types",
                    "userName", username);
            AppUtils.addSoapAttribute(credElemCred, "http://eac.publisher.example/2.0/eac-common-types",
                    "Password", password);

            SoapSerializationEnvelope env = AppUtils.createSoapCall(rq);

            SoapObject response = AppUtils.sendSoapRequest(AppUtils.createTrialServer(), env,
                    "AuthenticateResponse");
            // Called on every response in this method before any of its fields are read.
            AppUtils.checkSoapError(response);
            Object o = response.getPropertySafely("sessionToken", null);
            // A missing sessionToken, one that is not a primitive, or one with a null value each
            // raise LoginException, which LoginTask reports as a bad user name or password.
            if (!(o instanceof SoapPrimitive)) {
                throw new LoginException("");
            }
            SoapPrimitive loginEntry = (SoapPrimitive) o;
            Object val = loginEntry.getValue();
            if (val == null) {
                throw new LoginException("");
            }
            sessionToken = val.toString();
        }

        // LOGOUT
        {
            // Ends the session at once by sending the token as an attribute of LogoutRequest; the
            // entitlement query below does not use it.
            SoapObject rq = new SoapObject("http://eac.publisher.example/2.0/eac-access-services", "LogoutRequest");
            AppUtils.addSoapAttribute(rq, "http://eac.publisher.example/2.0/eac-access-services",
                    "sessionToken", sessionToken);
            SoapSerializationEnvelope env = AppUtils.createSoapCall(rq);

            SoapObject response = AppUtils.sendSoapRequest(AppUtils.createTrialServer(), env, "LogoutResponse");
            AppUtils.checkSoapError(response);
        }

        List<AccountList> accountLists;
        // FETCH PRODUCTS
        {
            String username = this.username;

            // Entitlements are looked up by user name inside a wsUserId element, which is the same
            // shape that ResetPasswordTask sends.
            SoapObject rq = new SoapObject("http://eac.publisher.example/2.0/eac-access-services",
                    "GetUserEntitlementsRequest");
            SoapObject proto = AppUtils.addSoapElement(rq, "http://eac.publisher.example/2.0/eac-common-types",
                    "wsUserId");
            AppUtils.addSoapAttribute(proto, "http://eac.publisher.example/2.0/eac-common-types",
                    "userName", username);
            SoapSerializationEnvelope env = AppUtils.createSoapCall(rq);

            SoapObject response = AppUtils.sendSoapRequest(AppUtils.createTrialServer(), env,
                    "GetUserEntitlementsResponse");
            AppUtils.checkSoapError(response);

            // Walks the direct children of the response, where only SoapObject children named
            // entitlementGroup become an AccountList. A response with no such groups yields an
            // empty list and so an empty result.
            int count = response.getPropertyCount();
            List<AccountList> entitlementList = new ArrayList<AccountList>(count);
            for (int i = 0; i < count; i++) {
                Object object = response.getProperty(i);
                PropertyInfo desc = new PropertyInfo();
                response.getPropertyInfo(i, desc);
                if (!(object instanceof SoapObject) || !"entitlementGroup".equals(desc.name))
                    continue;
                SoapObject entitlementGroup = (SoapObject) object;
                AccountList list = new AccountList();
                {
                    // Each SoapObject child named entitlement becomes one AccountEntry. Its
                    // loginInfo or status stays unset when the product or info child is absent or
                    // is not a SoapObject.
                    int subcount = entitlementGroup.getPropertyCount();
                    list.accounts = new ArrayList<AccountEntry>(subcount);
                    for (int j = 0; j < subcount; j++) {
                        Object subobj = entitlementGroup.getProperty(j);
                        PropertyInfo subdesc = new PropertyInfo();
                        entitlementGroup.getPropertyInfo(j, subdesc);
                        if (!(subobj instanceof SoapObject) || !"entitlement".equals(subdesc.name))
                            continue;
                        SoapObject subrq = (SoapObject) subobj;
                        AccountEntry entry = new AccountEntry();
                        {
                            Object o = subrq.getPropertySafely("product", null);
                            if (o instanceof SoapObject) {
                                SoapObject prod = (SoapObject) o;
                                // messages receives the string of every non-null id value. Without
                                // a productIds object it becomes an empty list, so the filter loop
                                // below finds no ids for this entry.
                                ErrorList details = new ErrorList();
                                {
                                    o = prod.getPropertySafely("productIds", null);
                                    if (o instanceof SoapObject) {
                                        SoapObject ids = (SoapObject) o;
                                        int idCount = ids.getPropertyCount();
                                        details.messages = new ArrayList<String>(idCount);
                                        for (int idindex = 0; idindex < idCount; idindex++) {
                                            Object idob = ids.getProperty(idindex);
                                            PropertyInfo iddesc = new PropertyInfo();
                                            ids.getPropertyInfo(idindex, iddesc);
                                            // Only primitive children named id count, and other
                                            // children are skipped.
                                            if (!(idob instanceof SoapPrimitive)
                                                    || !"id".equals(iddesc.name)) {
                                                continue;
                                            }
                                            SoapPrimitive idval = (SoapPrimitive) idob;
                                            Object actid = idval.getValue();
                                            if (actid != null) {
                                                String id = actid.toString();
                                                details.messages.add(id);
                                            }

                                        }
                                    } else {
                                        details.messages = new ArrayList<String>(0);
                                    }

                                    o = prod.getPropertySafely("productName", null);
                                    if (o instanceof SoapPrimitive) {
                                        SoapPrimitive sname = (SoapPrimitive) o;
                                        Object sn = sname.getValue();
                                        if (sn != null) {
                                            sn.toString();
                                        }
                                    }

                                }
                                entry.loginInfo = details;
                            }
                        }
                        {
                            Object o = subrq.getPropertySafely("info", null);
                            if (o instanceof SoapObject) {
                                SoapObject info = (SoapObject) o;
                                SessionState status = new SessionState();
                                {
                                    // A flag becomes true only for the text "true" in any case or
                                    // for "1". For example "TRUE" sets it, while "yes", "0" or a
                                    // missing value leave it false.
                                    o = info.getPropertySafely("active", null);
                                    if (o instanceof SoapPrimitive) {
                                        SoapPrimitive loggedIn = (SoapPrimitive) o;
                                        Object val = loggedIn.getValue();
                                        if (val != null) {
                                            String text = val.toString();
                                            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                                                status.loggedIn = true;
                                            }
                                        }
                                    }
                                }
                                {
                                    // The expired flag is parsed the same way and stored in
                                    // status.verified.
                                    o = info.getPropertySafely("expired", null);
                                    if (o instanceof SoapPrimitive) {
                                        SoapPrimitive verified = (SoapPrimitive) o;
                                        Object val = verified.getValue();
                                        if (val != null) {
                                            String text = val.toString();
                                            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                                                status.verified = true;
                                            }
                                        }
                                    }
                                }
                                {
                                    // The expiry text is kept raw in status.token and parsed only
                                    // later, by parseExpiry.
                                    o = info.getPropertySafely("expiryDateAndTime", null);
                                    if (o instanceof SoapPrimitive) {
                                        SoapPrimitive token = (SoapPrimitive) o;
                                        Object val = token.getValue();
                                        if (val != null) {
                                            status.token = val.toString();
                                        }
                                    }

                                }
                                entry.status = status;
                            }
                        }
                        // Every entitlement child is added, whether or not its product and info
                        // parts were present.
                        list.accounts.add(entry);
                    }
                }
                entitlementList.add(list);
            }
            accountLists = entitlementList;
        }
        // Filled through putEarliestExpiring, so each id keeps one entry even when several groups
        // list it.
        Map<String, AccountEntry> expired = new HashMap<String, AccountEntry>();

        // active, unexpired entitlements are returned; all others go to products
        for (AccountList list : accountLists) {
            for (AccountEntry acc : list.accounts) {
                ErrorList details = acc.loginInfo;

                // Only the first id that BrandSpecs maps to a product decides where the entry
                // goes, and the break files the entry under that one id. Entries with no mapped id
                // are dropped.
                for (String id : details.messages) {
                    if (BrandSpecs.getInstance().getProductIdMap().get(id) != null) {
                        // For example, active "1" with expired "false" goes to the returned map.
                        // Active "true" with expired "true", or no active flag at all, goes to
                        // products.
                        if (acc.status.loggedIn && !acc.status.verified) {
                            putEarliestExpiring(expired, id, acc);
                        } else {
                            putEarliestExpiring(products, id, acc);
                        }
                        break;
                    }
                }
            }
        }

        // An id that appears both active and inactive across entries is dropped from products, so
        // the two maps never share a key on return.
        for (String id : expired.keySet()) {
            products.remove(id);
        }

        return expired;
    }

    /**
     * Stores acc under id unless the map already holds an entry whose parsed expiry is not earlier
     * than that of acc. Of two entries for one id, the later-ending one stays, and a tie keeps the
     * first. When either date is missing or fails to parse, the new entry replaces the stored one.
     */
    public final void putEarliestExpiring(final Map<String, AccountEntry> accounts,
            String id, AccountEntry acc) {
        if (accounts.containsKey(id)) {
            Calendar exp = parseExpiry(accounts.get(id).status.token);
            Calendar expNew = parseExpiry(acc.status.token);
            if (exp != null && expNew != null && !exp.before(expNew)) {
                // the duplicate entry expires earlier
                return;
            }
        }
        accounts.put(id, acc);
    }

    /**
     * Parses a year-month-day pattern through AppUtils.parseDate. Null or empty text gives null
     * without logging; a parse failure is logged under the package name and also gives null, so
     * every caller, including LoginDialogFlow.restoreProduct, must handle null.
     */
    public static Calendar parseExpiry(String expiryString) {
        if (TextUtils.isEmpty(expiryString)) {
            return null;
        }
        try {
            final Calendar cal = AppUtils.parseDate("yyyy-MM-dd", expiryString);
            return cal;
        } catch (Exception e) {
            Log.e(LaunchApplication.instance.getPackageName(),
                    "eac expiration datetime parse error | " + expiryString, e);
            return null;
        }
    }

}
