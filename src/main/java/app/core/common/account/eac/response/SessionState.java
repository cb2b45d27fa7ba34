/*
 * Plain holder of two boolean flags and a token string.
 */
package app.core.common.account.eac.response;

public class SessionState {
	public boolean verified;
	public boolean loggedIn;
	public String token;
}
