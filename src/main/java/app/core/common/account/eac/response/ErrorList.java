/*
 * Carries a list of message strings in one public field.
 */
package app.core.common.account.eac.response;

import java.util.List;

public class ErrorList {
	public List<String> messages;
}
