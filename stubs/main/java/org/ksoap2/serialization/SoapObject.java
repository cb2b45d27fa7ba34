// Stand-in for ksoap2-android, which no registry serves: a SOAP element with its named properties (other
// SOAP objects or primitives), with only what the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    protected final String namespace;
    protected final String name;
    protected final List<String> propertyNames = new ArrayList<>();
    protected final List<Object> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        properties.add(value);
        return this;
    }

    public SoapObject addSoapObject(SoapObject child) {
        return addProperty(child.name, child);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index);
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        info.name = propertyNames.get(index);
    }

    public Object getPropertySafely(String name, Object defaultThing) {
        int index = propertyNames.indexOf(name);
        return index < 0 ? defaultThing : properties.get(index);
    }
}
