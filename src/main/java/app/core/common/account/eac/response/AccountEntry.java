/*
 * Holds one account's login messages and its session state as public fields.
 */
package app.core.common.account.eac.response;

public class AccountEntry { 
	public ErrorList loginInfo;
	public SessionState status;
}
