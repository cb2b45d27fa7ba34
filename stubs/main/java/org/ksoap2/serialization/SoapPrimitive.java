// Stand-in for ksoap2-android, which no registry serves: a leaf value of a SOAP response, with only what
// the app reads and the transport stand-in builds.
package org.ksoap2.serialization;

public class SoapPrimitive {

    protected Object value;

    public SoapPrimitive(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
