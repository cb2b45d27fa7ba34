// Stand-in for ksoap2-android, which no registry serves: a leaf value of a SOAP response, with only what
// the app reads.
package org.ksoap2.serialization;

public class SoapPrimitive {

    protected Object value;

    public Object getValue() {
        return value;
    }
}
