package app.eac.login;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.core.base.AppUtils;
import app.catalog.PrefStore;
import app.core.common.account.eac.response.AccountEntry;
import app.core.common.account.eac.response.AccountList;
import app.core.common.account.eac.response.ErrorList;
import app.core.common.account.eac.response.LoginException;
import app.core.common.account.eac.response.ServerException;
import app.core.common.account.eac.response.SessionState;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.dictionary.LaunchApplication;

import g.a.a.i_2;
import g.a.a.j_2;
import g.a.a.k;
import g.a.a.l;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class AuthenticateTask extends LoginTask {

    public final SharedPreferences prefs = PrefStore.BuyState.getPreferences();
    public Map<String, AccountEntry> products;

    public final String username;
    public final String password;
    public final LoginListener listener;

    public AuthenticateTask(LoginListener listener) {
        this.username = prefs.getString("user_login", null);
        this.password = prefs.getString("user_password", null);
        this.listener = listener;
    }

    public AuthenticateTask(String username, String password, LoginListener listener) {
        this.username = username;
        this.password = password;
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
        if (!result.isEmpty()) {
            prefs.edit()
                    .putString("user_login", username)
                    .putString("user_password", password)
                    .apply();
        }

        listener.onLoginResult(new LoginResult(exception, errorMessage, result, products,
                username));

    }

    @Override
    public Map<String, AccountEntry> authenticate() throws IOException,
            XmlPullParserException, ServerException, LoginException {
        this.products = new HashMap<>();

        String sessionToken;
        // AUTHENTICATE
        {
            final String username = this.username;
            final String password = this.password;
            j_2 rq = new j_2("http://eac.publisher.example/2.0/eac-access-services", "AuthenticateRequest");
            j_2 credElem = AppUtils.addSoapElement(rq, "http://eac.publisher.example/2.0/eac-access-services",
                    "credential");
            j_2 credElemCred = AppUtils.addSoapElement(credElem,
                    "http://eac.publisher.example/2.0/eac-common-types", "passwordCredential");
            AppUtils.addSoapAttribute(credElemCred, "http://eac.publisher.example/2.0/eac-common-types",
                    "userName", username);
            AppUtils.addSoapAttribute(credElemCred, "http://eac.publisher.example/2.0/eac-common-types",
                    "Password", password);

            l env = AppUtils.createSoapCall(rq);

            j_2 response = AppUtils.sendSoapRequest(AppUtils.createTrialServer(), env,
                    "AuthenticateResponse");
            AppUtils.checkSoapError(response);
            Object o = response.c("sessionToken", null);
            if (!(o instanceof k)) {
                throw new LoginException("");
            }
            k loginEntry = (k) o;
            Object val = loginEntry.f;
            if (val == null) {
                throw new LoginException("");
            }
            sessionToken = val.toString();
        }

        // LOGOUT
        {
            j_2 rq = new j_2("http://eac.publisher.example/2.0/eac-access-services", "LogoutRequest");
            AppUtils.addSoapAttribute(rq, "http://eac.publisher.example/2.0/eac-access-services",
                    "sessionToken", sessionToken);
            l env = AppUtils.createSoapCall(rq);

            j_2 response = AppUtils.sendSoapRequest(AppUtils.createTrialServer(), env, "LogoutResponse");
            AppUtils.checkSoapError(response);
        }

        List<AccountList> accountLists;
        // FETCH PRODUCTS
        {
            String username = this.username;

            j_2 rq = new j_2("http://eac.publisher.example/2.0/eac-access-services",
                    "GetUserEntitlementsRequest");
            j_2 proto = AppUtils.addSoapElement(rq, "http://eac.publisher.example/2.0/eac-common-types",
                    "wsUserId");
            AppUtils.addSoapAttribute(proto, "http://eac.publisher.example/2.0/eac-common-types",
                    "userName", username);
            l env = AppUtils.createSoapCall(rq);

            j_2 response = AppUtils.sendSoapRequest(AppUtils.createTrialServer(), env,
                    "GetUserEntitlementsResponse");
            AppUtils.checkSoapError(response);

            int count = response.b();
            List<AccountList> entitlementList = new ArrayList<AccountList>(count);
            for (int i = 0; i < count; i++) {
                Object object = response.a(i);
                i_2 desc = new i_2();
                response.a(i, desc);
                if (!(object instanceof j_2) || !"entitlementGroup".equals(desc.h))
                    continue;
                j_2 entitlementGroup = (j_2) object;
                AccountList list = new AccountList();
                {
                    int subcount = entitlementGroup.b();
                    list.accounts = new ArrayList<AccountEntry>(subcount);
                    for (int j = 0; j < subcount; j++) {
                        Object subobj = entitlementGroup.a(j);
                        i_2 subdesc = new i_2();
                        entitlementGroup.a(j, subdesc);
                        if (!(subobj instanceof j_2) || !"entitlement".equals(subdesc.h))
                            continue;
                        j_2 subrq = (j_2) subobj;
                        AccountEntry entry = new AccountEntry();
                        {
                            Object o = subrq.c("product", null);
                            if (o instanceof j_2) {
                                j_2 prod = (j_2) o;
                                ErrorList details = new ErrorList();
                                {
                                    o = prod.c("productIds", null);
                                    if (o instanceof j_2) {
                                        j_2 ids = (j_2) o;
                                        int idCount = ids.b();
                                        details.messages = new ArrayList<String>(idCount);
                                        for (int idindex = 0; idindex < idCount; idindex++) {
                                            Object idob = ids.a(idindex);
                                            i_2 iddesc = new i_2();
                                            ids.a(idindex, iddesc);
                                            if (!(idob instanceof k)
                                                    || !"id".equals(iddesc.h)) {
                                                continue;
                                            }
                                            k idval = (k) idob;
                                            Object actid = idval.f;
                                            if (actid != null) {
                                                String id = actid.toString();
                                                details.messages.add(id);
                                            }

                                        }
                                    } else {
                                        details.messages = new ArrayList<String>(0);
                                    }

                                    o = prod.c("productName", null);
                                    if (o instanceof k) {
                                        k sname = (k) o;
                                        Object sn = sname.f;
                                        if (sn != null) {
                                            sn.toString();
                                        }
                                    }

                                }
                                entry.loginInfo = details;
                            }
                        }
                        {
                            Object o = subrq.c("info", null);
                            if (o instanceof j_2) {
                                j_2 info = (j_2) o;
                                SessionState status = new SessionState();
                                {
                                    o = info.c("active", null);
                                    if (o instanceof k) {
                                        k loggedIn = (k) o;
                                        Object val = loggedIn.f;
                                        if (val != null) {
                                            String text = val.toString();
                                            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                                                status.loggedIn = true;
                                            }
                                        }
                                    }
                                }
                                {
                                    o = info.c("expired", null);
                                    if (o instanceof k) {
                                        k verified = (k) o;
                                        Object val = verified.f;
                                        if (val != null) {
                                            String text = val.toString();
                                            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                                                status.verified = true;
                                            }
                                        }
                                    }
                                }
                                {
                                    o = info.c("expiryDateAndTime", null);
                                    if (o instanceof k) {
                                        k token = (k) o;
                                        Object val = token.f;
                                        if (val != null) {
                                            status.token = val.toString();
                                        }
                                    }

                                }
                                entry.status = status;
                            }
                        }
                        list.accounts.add(entry);
                    }
                }
                entitlementList.add(list);
            }
            accountLists = entitlementList;
        }
        Map<String, AccountEntry> expired = new HashMap<String, AccountEntry>();

        // active, unexpired entitlements are returned; all others go to products
        for (AccountList list : accountLists) {
            for (AccountEntry acc : list.accounts) {
                ErrorList details = acc.loginInfo;

                for (String id : details.messages) {
                    if (BrandSpecs.getInstance().getProductIdMap().get(id) != null) {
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

        for (String id : expired.keySet()) {
            products.remove(id);
        }

        return expired;
    }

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
