// Stand-in for ksoap2-android, which no registry serves: what is known of one property of a SOAP object,
// with only what the app reads.
package org.ksoap2.serialization;

public class PropertyInfo {

    public String name;
}
