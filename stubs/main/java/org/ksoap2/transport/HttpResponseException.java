// Stand-in for ksoap2-android, which no registry serves: the error a SOAP call over HTTP ends with when
// the server answers with an HTTP error status; the app only catches it.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
}
