/*
 * Checked exception whose message is the fault string of a ksoap2 SoapFault.
 */
package app.core.common.account.eac.response;

import org.ksoap2.SoapFault;

public class ServerException extends Exception {
	public static final long serialVersionUID = -4027855028236826013L;
	public ServerException(SoapFault f)
	{
		super(f.faultstring);
	}
}
