// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (no ksoap2 is served by a registry):
// call(action, envelope) writes the envelope (UTF-8, after the XML version tag), POSTs it with
// HttpURLConnection to the URL given to the constructor with headers SOAPAction and
// Content-Type text/xml;charset=utf-8 (application/soap+xml for SOAP 1.2), and parses the response
// body into the envelope (bodyIn). It throws the SoapFault when the response Body holds a Fault, and
// an IOException for an HTTP error status whose body is not a SOAP envelope.
// With debug set, requestDump and responseDump keep the XML sent and received.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

    private static final int TIMEOUT_MILLIS = 20000;

    protected String url;
    private String xmlVersionTag = "";

    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag == null ? "" : tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(xmlVersionTag.getBytes("UTF-8"));
        XmlSerializer serializer = factory.newSerializer();
        serializer.setOutput(out, "UTF-8");
        envelope.write(serializer);
        serializer.flush();
        byte[] request = out.toByteArray();
        requestDump = debug ? new String(request, "UTF-8") : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        byte[] response;
        int status;
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-stand-in");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("SOAPAction",
                        soapAction == null || soapAction.length() == 0 ? "\"\"" : soapAction);
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();

            status = connection.getResponseCode();
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response = is == null ? new byte[0] : readAll(is);
        } finally {
            connection.disconnect();
        }
        if (debug) {
            responseDump = new String(response, "UTF-8");
        }

        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(response), null);
        try {
            envelope.parse(parser);
        } catch (XmlPullParserException e) {
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            throw e;
        }
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = is.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        } finally {
            is.close();
        }
    }
}
