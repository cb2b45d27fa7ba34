/*
 * Carries one login outcome from the background task to its callback: an error message or a
 * license list, plus the attempted username.
 */
package app.login;

import java.util.List;

import shdd.android.components.zanichelli.usercore.classes.License;

public class AuthResult {

    public final String errorMessage;
    public final List<License> licenses;
    public final String username;

    public Exception error;

    public AuthResult(String errorMessage, List<License> licenses, String username) {
        this.errorMessage = errorMessage;
        this.licenses = licenses;
        this.username = username;
    }

}
