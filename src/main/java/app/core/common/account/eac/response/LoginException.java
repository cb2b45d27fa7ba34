/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package app.core.common.account.eac.response;

public class LoginException extends Exception
{
	public static final long serialVersionUID = -4774683569534124321L;
    public LoginException (String message)
    {
    	super(message);
    }
}
