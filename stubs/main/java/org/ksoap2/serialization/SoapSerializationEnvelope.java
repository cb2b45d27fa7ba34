// Stand-in for ksoap2-android, which no registry serves: the envelope a SOAP call is sent in; the app only
// passes it from AppUtils.createSoapCall to AppUtils.sendSoapRequest.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
}
