/*
 * Wraps a list of account entries in a single public field.
 */
package app.core.common.account.eac.response;

import java.util.List;

public class AccountList {
	public List<AccountEntry> accounts; 
}
