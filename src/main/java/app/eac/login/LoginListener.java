/*
 * Callbacks through which the login and reset tasks report their start and results.
 */
package app.eac.login;

public interface LoginListener {
    void onLoginStarted();

    void onLoginResult(LoginResult result);

    void onResetResult(LoginResult result);
}
