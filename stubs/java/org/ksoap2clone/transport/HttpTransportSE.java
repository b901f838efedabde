// Stand-in for ksoap2's transport.HttpTransportSE (ksoap2clone, not served): POSTs the envelope
// to the service URL over the connection getServiceConnection gives and parses the reply into it.
package org.ksoap2clone.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    public final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public ServiceConnection getServiceConnection(String url) throws IOException {
        return new ServiceConnectionSE(url);
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        envelope.write(request);
        ServiceConnection connection = getServiceConnection(url);
        try {
            if (envelope.version == SoapSerializationEnvelope.VER12) {
                // ksoap2 also sends User-Agent and Accept-Encoding: gzip headers here and unzips
                // gzip replies; this stub sends neither header.
                connection.setRequestProperty("Content-Type",
                        "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                connection.setRequestProperty("SOAPAction", soapAction);
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            }
            connection.setRequestMethod("POST");
            OutputStream os = connection.openOutputStream();
            os.write(request.toByteArray());
            os.close();
            int status = connection.getResponseCode();
            // A SOAP fault comes with an error status; its body is still an envelope.
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.openInputStream();
            if (is == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try {
                envelope.parse(is);
            } catch (XmlPullParserException e) {
                throw new IOException("Invalid SOAP response, HTTP status: " + status, e);
            } finally {
                is.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
