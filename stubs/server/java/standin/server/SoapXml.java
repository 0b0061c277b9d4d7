// Stands in for the SOAP v2 (urn:Magento, rpc/encoded) wire format of Magento's API server: reads a
// request envelope into a tree of named nodes and writes response and fault envelopes in the shapes
// Magento sends (typed struct members, arrays with SOAP-ENC:arrayType and "item" children).
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.SAXException;

final class SoapXml {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private SoapXml() {}

    /** One element of a request: its local name (trimmed), its text, and its child elements. */
    static final class Node {
        final String name;
        final List<Node> children = new ArrayList<>();
        String text = "";
        boolean nil;

        Node(String name) {
            this.name = name;
        }

        Node child(String childName) {
            for (Node c : children) {
                if (c.name.equals(childName)) return c;
            }
            return null;
        }

        /** The text of a child, or null when it is missing, nil or empty. */
        String text(String childName) {
            Node c = child(childName);
            if (c == null || c.nil) return null;
            if (!c.children.isEmpty()) return c.joined();
            String t = c.text.trim();
            return t.isEmpty() ? null : c.text;
        }

        /** A node's value as one string: its text, or the texts of its children joined by newlines. */
        String joined() {
            if (children.isEmpty()) return nil ? null : text;
            StringBuilder b = new StringBuilder();
            for (Node c : children) {
                String v = c.joined();
                if (v == null || v.trim().isEmpty()) continue;
                if (b.length() > 0) b.append('\n');
                b.append(v);
            }
            return b.toString();
        }

        /** The children as name to value (texts; nested nodes joined), in order; nil gives null. */
        Map<String, String> fields() {
            Map<String, String> m = new LinkedHashMap<>();
            for (Node c : children) {
                m.put(c.name, c.nil ? null : c.joined());
            }
            return m;
        }
    }

    /** Reads the envelope and returns the Body's first element (the call), or throws. */
    static Node readCall(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            doc = b.parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("not a SOAP envelope: " + e.getMessage(), e);
        }
        Element envelope = doc.getDocumentElement();
        if (!"Envelope".equals(local(envelope))) throw new IOException("not a SOAP envelope");
        for (org.w3c.dom.Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(local(n))) {
                for (org.w3c.dom.Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) return toNode((Element) m);
                }
            }
        }
        throw new IOException("empty SOAP Body");
    }

    private static String local(org.w3c.dom.Node n) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        int colon = name.indexOf(':');
        return (colon >= 0 ? name.substring(colon + 1) : name).trim();
    }

    private static Node toNode(Element e) {
        Node node = new Node(local(e));
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            org.w3c.dom.Node a = attrs.item(i);
            if (XSI.equals(a.getNamespaceURI()) && ("nil".equals(a.getLocalName()) || "null".equals(a.getLocalName()))) {
                node.nil = "true".equals(a.getNodeValue()) || "1".equals(a.getNodeValue());
            }
        }
        StringBuilder text = new StringBuilder();
        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                node.children.add(toNode((Element) c));
            } else if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE || c.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
                text.append(c.getNodeValue());
            }
        }
        node.text = text.toString();
        return node;
    }

    // ---- response values

    /** A struct of the named complex type; members keep their order; null members are left out. */
    static final class Struct {
        final String type;
        final LinkedHashMap<String, Object> members = new LinkedHashMap<>();

        Struct(String type) {
            this.type = type;
        }

        Struct put(String name, Object value) {
            if (value != null) members.put(name, value);
            return this;
        }
    }

    /** An array (of items of itemType, e.g. "ns1:catalogProductEntity" or "xsd:string") of the named array type. */
    static final class Arr {
        final String type;
        final String itemType;
        final List<Object> items = new ArrayList<>();

        Arr(String type, String itemType) {
            this.type = type;
            this.itemType = itemType;
        }

        Arr add(Object item) {
            items.add(item);
            return this;
        }
    }

    /** A decimal written as xsd:double. */
    static final class Dbl {
        final double value;

        Dbl(double value) {
            this.value = value;
        }
    }

    static String response(String method, String resultName, Object value) {
        StringBuilder b = new StringBuilder();
        open(b);
        b.append("<ns1:").append(method).append("Response>");
        write(b, resultName, value);
        b.append("</ns1:").append(method).append("Response>");
        close(b);
        return b.toString();
    }

    static String fault(String code, String message) {
        StringBuilder b = new StringBuilder();
        open(b);
        b.append("<SOAP-ENV:Fault><faultcode>").append(escape(code)).append("</faultcode><faultstring>")
                .append(escape(message)).append("</faultstring></SOAP-ENV:Fault>");
        close(b);
        return b.toString();
    }

    private static void open(StringBuilder b) {
        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        b.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"").append(ENV).append("\" xmlns:ns1=\"urn:Magento\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"").append(XSI).append("\"")
                .append(" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\"")
                .append(" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Body>");
    }

    private static void close(StringBuilder b) {
        b.append("</SOAP-ENV:Body></SOAP-ENV:Envelope>\n");
    }

    private static void write(StringBuilder b, String name, Object value) {
        b.append('<').append(name);
        if (value instanceof Struct) {
            Struct s = (Struct) value;
            b.append(" xsi:type=\"").append(s.type).append("\">");
            for (Map.Entry<String, Object> m : s.members.entrySet()) {
                write(b, m.getKey(), m.getValue());
            }
        } else if (value instanceof Arr) {
            Arr a = (Arr) value;
            b.append(" SOAP-ENC:arrayType=\"").append(a.itemType).append('[').append(a.items.size()).append("]\"")
                    .append(" xsi:type=\"").append(a.type).append("\">");
            for (Object item : a.items) {
                write(b, "item", item);
            }
        } else if (value instanceof Integer || value instanceof Long) {
            b.append(" xsi:type=\"xsd:int\">").append(value);
        } else if (value instanceof Boolean) {
            b.append(" xsi:type=\"xsd:boolean\">").append(value);
        } else if (value instanceof Dbl) {
            b.append(" xsi:type=\"xsd:double\">").append(((Dbl) value).value);
        } else if (value == null) {
            b.append(" xsi:nil=\"true\">");
        } else {
            b.append(" xsi:type=\"xsd:string\">").append(escape(value.toString()));
        }
        b.append("</").append(name).append('>');
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default:
                    if (c < 0x20 && c != '\n' && c != '\r' && c != '\t') break;
                    b.append(c);
            }
        }
        return b.toString();
    }
}
