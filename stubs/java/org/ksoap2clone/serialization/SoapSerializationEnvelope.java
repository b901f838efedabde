// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2clone, not served): writes the SOAP
// request (headers, body object) as XML and reads the response body back. Member names are the
// ones the app calls: field n = dotNet, b = bodyOut, d = headerOut, d(Object) = setOutputObject,
// n() = getResponse.
package org.ksoap2clone.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    private static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    /** dotNet: the body element declares its namespace as the default one and the properties inherit it. */
    public boolean n;
    /** bodyOut: the object sent as the body. */
    public Object b;
    /** headerOut: the elements sent in the SOAP header. */
    public Element[] d;
    /** bodyIn: the parsed response element, or the fault text. */
    public Object bodyIn;
    private boolean fault;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    /** setOutputObject. */
    public void d(Object soapObject) {
        b = soapObject;
    }

    /**
     * getResponse: null when the response element is empty, its only property when it has one,
     * else all properties in a Vector; a SOAP fault throws.
     */
    public Object n() throws IOException {
        if (fault) {
            throw new IOException("SOAP fault: " + bodyIn);
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response.getPropertyCount() == 0) {
            return null;
        }
        if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            all.add(response.getProperty(i));
        }
        return all;
    }

    public String envelopeNamespace() {
        return version == VER12 ? ENV12 : ENV11;
    }

    public void write(OutputStream out) throws IOException {
        String env = envelopeNamespace();
        XmlSerializer xw = new KXmlSerializer();
        xw.setOutput(out, "UTF-8");
        xw.startDocument("UTF-8", null);
        xw.setPrefix("i", XSI);
        xw.setPrefix("d", XSD);
        xw.setPrefix("v", env);
        xw.startTag(env, "Envelope");
        xw.startTag(env, "Header");
        if (d != null) {
            for (Element header : d) {
                header.write(xw);
            }
        }
        xw.endTag(env, "Header");
        xw.startTag(env, "Body");
        if (b instanceof SoapObject) {
            SoapObject body = (SoapObject) b;
            String childNamespace = "";
            if (n) {
                xw.setPrefix("", body.getNamespace());
                childNamespace = body.getNamespace();
            } else {
                xw.setPrefix("n0", body.getNamespace());
            }
            xw.startTag(body.getNamespace(), body.getName());
            writeProperties(xw, body, childNamespace);
            xw.endTag(body.getNamespace(), body.getName());
        }
        xw.endTag(env, "Body");
        xw.endTag(env, "Envelope");
        xw.endDocument();
        xw.flush();
    }

    private void writeProperties(XmlSerializer xw, SoapObject object, String namespace) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            xw.startTag(namespace, object.getPropertyName(i));
            if (value instanceof SoapObject) {
                writeProperties(xw, (SoapObject) value, namespace);
            } else if (value == null) {
                xw.attribute(XSI, "nil", "true");
            } else {
                xw.text(value.toString());
            }
            xw.endTag(namespace, object.getPropertyName(i));
        }
    }

    /** Reads the response envelope: the first element in Body becomes bodyIn. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, null, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            skip(p);
        }
        p.require(XmlPullParser.START_TAG, null, "Body");
        bodyIn = null;
        fault = false;
        if (p.nextTag() == XmlPullParser.START_TAG) {
            SoapObject element = new SoapObject(p.getNamespace(), p.getName());
            readChildren(p, element);
            fault = "Fault".equals(element.getName());
            // A fault leaves only its text in bodyIn, where ksoap2 keeps a SoapFault object there.
            bodyIn = fault ? element.toString() : element;
        }
    }

    private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("Unexpected end of SOAP response");
            }
        }
    }

    /** An element with child elements becomes a SoapObject, else its text (null when i:nil). */
    private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        String nil = p.getAttributeValue(XSI, "nil");
        SoapObject object = new SoapObject(p.getNamespace(), p.getName());
        String text = readChildren(p, object);
        if (object.getPropertyCount() > 0) {
            return object;
        }
        // Simple content comes back as a String here, where ksoap2 gives a SoapPrimitive.
        return "true".equals(nil) ? null : text;
    }

    private static String readChildren(XmlPullParser p, SoapObject object) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = p.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                object.n(p.getName(), readElement(p));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("Unexpected end of SOAP response");
            }
        }
        return text.toString();
    }
}
