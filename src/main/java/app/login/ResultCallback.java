/*
 * Single-method callback through which LoginTask delivers its AuthResult.
 */
package app.login;

public interface ResultCallback {

    void onResult(AuthResult result);

}
