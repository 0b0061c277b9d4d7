// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (no ksoap2 is served by a registry): the SOAP
// envelope frame (Envelope, Header, Body) written to an XmlSerializer and read from an
// XmlPullParser. A Fault in the Body becomes a SoapFault in bodyIn. The Body's content is written
// and read by SoapSerializationEnvelope. Written for the calls this app makes.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";

    /** What the last parse found in the Body: the response object, or a SoapFault. */
    public Object bodyIn;
    /** What write puts in the Body. */
    public Object bodyOut;

    public String env;
    public String enc;
    public String xsd;
    public String xsi;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER12) {
            env = ENV2003;
            enc = ENC2003;
        } else {
            env = ENV;
            enc = ENC;
        }
        xsd = XSD;
        xsi = XSI;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole envelope; the caller flushes the serializer. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        declarePrefixes(writer);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    /** Binds the prefixes the Body needs; called before the Envelope start tag. */
    protected void declarePrefixes(XmlSerializer writer) throws IOException {
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut != null) {
            writer.text(bodyOut.toString());
        }
    }

    /**
     * Reads an envelope from the parser (which must process namespaces, as android.util.Xml's
     * and XmlPullParserFactory's namespace-aware parsers do). Sets bodyIn to the Body's first
     * element, read by parseBody, or to a SoapFault when that element is a Fault.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        if (!nextStartTag(parser) || !"Envelope".equals(parser.getName())) {
            throw new XmlPullParserException("no SOAP Envelope", parser, null);
        }
        if (ENV2003.equals(parser.getNamespace())) {
            version = VER12;
        }
        while (nextStartTag(parser)) {
            if ("Body".equals(parser.getName())) {
                if (nextStartTag(parser)) {
                    if ("Fault".equals(parser.getName())) {
                        bodyIn = parseFault(parser);
                    } else {
                        bodyIn = parseBody(parser);
                    }
                    // anything after the first element of the Body (e.g. multi-ref elements)
                    // is skipped
                    while (nextStartTag(parser)) {
                        skipElement(parser);
                    }
                }
                return;
            }
            skipElement(parser);
        }
    }

    /** Reads the Body's first element; the parser is on its start tag and must end on its end tag. */
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readText(parser);
    }

    private SoapFault parseFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (nextStartTag(parser)) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                fault.faultcode = readText(parser);
            } else if ("faultstring".equals(name)) {
                fault.faultstring = readText(parser);
            } else if ("faultactor".equals(name)) {
                fault.faultactor = readText(parser);
            } else if ("Code".equals(name) || "Reason".equals(name)) {
                // SOAP 1.2: <Code><Value>..</Value></Code>, <Reason><Text>..</Text></Reason>
                String text = null;
                while (nextStartTag(parser)) {
                    if (text == null) {
                        text = readText(parser);
                    } else {
                        skipElement(parser);
                    }
                }
                if ("Code".equals(name)) {
                    fault.faultcode = text;
                } else {
                    fault.faultstring = text;
                }
            } else {
                skipElement(parser);
            }
        }
        return fault;
    }

    /**
     * Moves to the next start tag inside the current element. Returns false, with the parser on
     * the current element's end tag, when there is none.
     */
    protected static boolean nextStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                return true;
            }
            if (event == XmlPullParser.END_TAG) {
                return false;
            }
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    /** From a start tag, skips to its end tag. */
    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (nextStartTag(parser)) {
            skipElement(parser);
        }
    }

    /** From a start tag, returns the element's text (child elements skipped) and ends on its end tag. */
    protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                skipElement(parser);
            } else if (event == XmlPullParser.END_TAG) {
                return text.toString();
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }
}
