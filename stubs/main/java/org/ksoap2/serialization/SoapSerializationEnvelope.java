// Stand-in for ksoap2-android, which no registry serves: the envelope a SOAP call is sent in (the request's
// body going out, the answer's body coming back), written as SOAP 1.1 XML by the transport stand-in.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {

    public Object bodyOut;
    public Object bodyIn;

    public void setOutputSoapObject(SoapObject body) {
        bodyOut = body;
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        write(xml, (SoapObject) bodyOut, true);
        return xml.append("</soap:Body></soap:Envelope>").toString();
    }

    public static void write(StringBuilder xml, SoapObject object, boolean withNamespace) {
        xml.append('<').append(object.name);
        if (withNamespace && object.namespace != null) {
            xml.append(" xmlns=\"").append(object.namespace).append('"');
        }
        xml.append('>');
        for (int i = 0; i < object.properties.size(); i++) {
            Object value = object.properties.get(i);
            if (value instanceof SoapObject) {
                write(xml, (SoapObject) value, !((SoapObject) value).namespace.equals(object.namespace));
            } else {
                String name = object.propertyNames.get(i);
                xml.append('<').append(name).append('>')
                        .append(android.text.TextUtils.htmlEncode(String.valueOf(value)))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(object.name).append('>');
    }
}
