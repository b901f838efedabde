// Stand-in for ksoap2's transport.ServiceConnection (ksoap2clone, not served): the HTTP connection
// HttpTransportSE sends a SOAP request over.
package org.ksoap2clone.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {
    void setRequestProperty(String key, String value) throws IOException;

    void setRequestMethod(String method) throws IOException;

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();

    int getResponseCode() throws IOException;

    void disconnect() throws IOException;
}
