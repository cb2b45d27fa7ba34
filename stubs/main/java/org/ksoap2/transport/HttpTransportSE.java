// Stand-in for ksoap2-android, which no registry serves: sends an envelope to a SOAP 1.1 service over HTTP and
// reads its answer into SoapObjects (elements with children) and SoapPrimitives (text), or throws its Fault.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    public final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toXml().getBytes("UTF-8"));
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new HttpResponseException();
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, "UTF-8");
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "Envelope");
            while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
                read(parser);
            }
            parser.nextTag();
            SoapObject body = (SoapObject) read(parser);
            if ("Fault".equals(body.getName())) {
                throw new SoapFault(String.valueOf(body.getPropertySafely("faultcode", null)),
                        String.valueOf(body.getPropertySafely("faultstring", null)));
            }
            envelope.bodyIn = body;
        } finally {
            in.close();
        }
    }

    /** Reads the element the parser is on: its text, or its child elements. */
    public static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        String text = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Object child = read(parser);
                object.addProperty(name, child);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text = parser.getText();
            }
        }
        return object.getPropertyCount() == 0 && text != null ? new SoapPrimitive(text) : object;
    }
}
