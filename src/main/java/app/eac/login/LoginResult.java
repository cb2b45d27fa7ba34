/*
 * Holds the outcome of a login or reset task in final fields. error and message are set on
 * failure; entitlements holds the returned map and cachedEntitlements the task's other entries,
 * and both are empty after a reset.
 */
package app.eac.login;

import app.core.common.account.eac.response.AccountEntry;

import java.util.Map;

public class LoginResult {
    public final Exception error;
    public final String message;
    public final Map<String, AccountEntry> entitlements;
    public final Map<String, AccountEntry> cachedEntitlements;
    public final String username;

    public LoginResult(Exception error, String message,
            Map<String, AccountEntry> entitlements, Map<String, AccountEntry> cachedEntitlements,
            String username) {
        this.error = error;
        this.message = message;
        this.entitlements = entitlements;
        this.cachedEntitlements = cachedEntitlements;
        this.username = username;
    }

}
