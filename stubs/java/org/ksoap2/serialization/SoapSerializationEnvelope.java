// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (no ksoap2 is served by
// a registry): SOAP 1.1 section 5 (rpc/encoded) writing of a request SoapObject and reading of the
// response into SoapObject / SoapPrimitive trees.
// Writing: the request element is <nK:method xmlns:nK="namespace">, one child element per property,
// unqualified (dotNet false) or in the request's namespace (dotNet true), each with xsi:type
// (d:string, d:int, d:long, d:boolean, d:double, d:float, d:decimal, or the namespace and name of a
// nested SoapObject), xsi:nil="true" for null, and SOAP-ENC:arrayType on arrays (a SoapObject
// whose name ends in "Array" or whose PropertyInfo type is java.lang.reflect.Array.class, a
// java.util.List or an Object[]).
// Reading: bodyIn is the Body's first element as a SoapObject named by its xsi:type, else by the
// element; each child element is a property named by its local name, whose value is: null for
// xsi:nil; a SoapObject when it has child elements or a non-XML-Schema xsi:type (so Magento's
// arrays are SoapObjects with one "item" property per entry); a String, Integer or Long, Boolean for
// xsi:type xsd:string, xsd:int/short/byte, xsd:long, xsd:boolean; otherwise a SoapPrimitive.
// getResponse() is bodyIn's first property. Multi-ref (href/id) encoding is not read.
package org.ksoap2.serialization;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** When true, the request's property elements are qualified with the request's namespace. */
    public boolean dotNet;

    /** Namespace to prefix, for the namespaces the Body uses (other than xsd and enc). */
    private final Map<String, String> prefixes = new LinkedHashMap<String, String>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the response element; throws the SoapFault when the Body held one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    // ---- writing

    @Override
    protected void declarePrefixes(XmlSerializer writer) throws IOException {
        prefixes.clear();
        collectNamespaces(bodyOut);
        for (Map.Entry<String, String> entry : prefixes.entrySet()) {
            writer.setPrefix(entry.getValue(), entry.getKey());
        }
    }

    private void addNamespace(String namespace) {
        if (namespace == null || namespace.length() == 0 || namespace.equals(xsd)
                || namespace.equals(enc) || namespace.equals(xsi) || namespace.equals(env)
                || prefixes.containsKey(namespace)) {
            return;
        }
        prefixes.put(namespace, "n" + prefixes.size());
    }

    private void collectNamespaces(Object value) {
        if (value instanceof SoapObject) {
            SoapObject object = (SoapObject) value;
            addNamespace(object.namespace);
            for (PropertyInfo info : object.properties) {
                addNamespace(info.namespace);
                collectNamespaces(info.value);
            }
        } else if (value instanceof SoapPrimitive) {
            addNamespace(((SoapPrimitive) value).namespace);
        } else if (value instanceof List || value instanceof Object[]) {
            for (Object item : asList(value)) {
                collectNamespaces(item);
            }
        }
    }

    private static List<?> asList(Object value) {
        return value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value);
    }

    /** prefix:name for a type; the namespace was bound by declarePrefixes. */
    private String qualify(String namespace, String name) {
        String prefix;
        if (namespace == null || namespace.length() == 0) {
            return name;
        } else if (namespace.equals(xsd)) {
            prefix = "d";
        } else if (namespace.equals(enc)) {
            prefix = "c";
        } else {
            prefix = prefixes.get(namespace);
        }
        return prefix + ":" + name;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject request = (SoapObject) bodyOut;
            String namespace = request.namespace == null ? "" : request.namespace;
            writer.startTag(namespace, request.name);
            writeProperties(writer, request);
            writer.endTag(namespace, request.name);
        } else {
            super.writeBody(writer);
        }
    }

    private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
        for (PropertyInfo info : object.properties) {
            String namespace = info.namespace;
            if (namespace == null) {
                namespace = dotNet && object.namespace != null ? object.namespace : "";
            }
            writeElement(writer, namespace, info.name, info.value, info.type);
        }
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value, Object type)
            throws IOException {
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(xsi, "nil", "true");
        } else if (value instanceof SoapObject) {
            SoapObject object = (SoapObject) value;
            if (object.name != null) {
                writer.attribute(xsi, "type", qualify(object.namespace, object.name));
            }
            if (type == Array.class || (object.name != null && object.name.endsWith("Array"))) {
                Object first = object.properties.isEmpty() ? null : object.properties.get(0).value;
                writer.attribute(enc, "arrayType", itemType(first) + "[" + object.properties.size() + "]");
            }
            writeProperties(writer, object);
        } else if (value instanceof List || value instanceof Object[]) {
            List<?> items = asList(value);
            writer.attribute(xsi, "type", qualify(enc, "Array"));
            writer.attribute(enc, "arrayType", itemType(items.isEmpty() ? null : items.get(0)) + "[" + items.size() + "]");
            for (Object item : items) {
                writeElement(writer, "", "item", item, null);
            }
        } else if (value instanceof SoapPrimitive) {
            SoapPrimitive primitive = (SoapPrimitive) value;
            if (primitive.name != null) {
                writer.attribute(xsi, "type", qualify(primitive.namespace, primitive.name));
            }
            if (primitive.value != null) {
                writer.text(primitive.value);
            }
        } else {
            String xsdType = xsdType(type instanceof Class ? (Class<?>) type : value.getClass());
            if (xsdType == null) {
                xsdType = xsdType(value.getClass());
            }
            if (xsdType != null) {
                writer.attribute(xsi, "type", qualify(xsd, xsdType));
            }
            writer.text(value.toString());
        }
        writer.endTag(namespace, name);
    }

    private static String xsdType(Class<?> type) {
        if (type == String.class) {
            return "string";
        } else if (type == Integer.class || type == Short.class || type == Byte.class) {
            return "int";
        } else if (type == Long.class) {
            return "long";
        } else if (type == Boolean.class) {
            return "boolean";
        } else if (type == Double.class) {
            return "double";
        } else if (type == Float.class) {
            return "float";
        } else if (type == BigDecimal.class) {
            return "decimal";
        }
        return null;
    }

    private String itemType(Object item) {
        if (item instanceof SoapObject && ((SoapObject) item).name != null) {
            return qualify(((SoapObject) item).namespace, ((SoapObject) item).name);
        }
        if (item instanceof SoapPrimitive && ((SoapPrimitive) item).name != null) {
            return qualify(((SoapPrimitive) item).namespace, ((SoapPrimitive) item).name);
        }
        String xsdType = item == null ? null : xsdType(item.getClass());
        return qualify(xsd, xsdType == null ? "anyType" : xsdType);
    }

    // ---- reading

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readElement(parser, true);
    }

    private static boolean isSchemaNamespace(String namespace) {
        return namespace != null && (namespace.endsWith("/XMLSchema") || namespace.equals(ENC)
                || namespace.equals(ENC2003));
    }

    /**
     * Reads the element whose start tag the parser is on, up to its end tag. With asObject the
     * result is always a SoapObject.
     */
    private Object readElement(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
        String elementNamespace = parser.getNamespace();
        String elementName = parser.getName();
        String typeNamespace = null;
        String typeName = null;
        boolean nil = false;
        boolean array = false;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attributeNamespace = parser.getAttributeNamespace(i);
            String attributeName = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            if (attributeNamespace != null && attributeNamespace.endsWith("XMLSchema-instance")) {
                if ("type".equals(attributeName)) {
                    int colon = attributeValue.indexOf(':');
                    typeNamespace = parser.getNamespace(colon > 0 ? attributeValue.substring(0, colon) : null);
                    typeName = attributeValue.substring(colon + 1);
                } else if ("nil".equals(attributeName) || "null".equals(attributeName)) {
                    nil = "true".equals(attributeValue) || "1".equals(attributeValue);
                }
            } else if ("arrayType".equals(attributeName)) {
                array = true;
            }
        }
        if (typeName != null && isSchemaNamespace(typeNamespace) && "anyType".equals(typeName)) {
            typeNamespace = null;
            typeName = null;
        }
        boolean compoundType = typeName != null && (!isSchemaNamespace(typeNamespace)
                || "Array".equals(typeName) || "Struct".equals(typeName));

        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = newObject(typeNamespace, typeName, elementNamespace, elementName);
                }
                PropertyInfo info = new PropertyInfo();
                info.namespace = parser.getNamespace();
                info.name = parser.getName();
                info.value = readElement(parser, false);
                object.addProperty(info);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        if (object != null) {
            return object;
        }
        if (asObject || (!nil && (compoundType || array) && text.toString().trim().length() == 0)) {
            return newObject(typeNamespace, typeName, elementNamespace, elementName);
        }
        if (nil) {
            return null;
        }
        return toValue(typeNamespace, typeName, text.toString());
    }

    private static SoapObject newObject(String typeNamespace, String typeName, String elementNamespace,
            String elementName) {
        if (typeName != null && !isSchemaNamespace(typeNamespace)) {
            return new SoapObject(typeNamespace, typeName);
        }
        return new SoapObject(elementNamespace, elementName);
    }

    private static Object toValue(String typeNamespace, String typeName, String text) {
        if (typeName != null && isSchemaNamespace(typeNamespace)) {
            String trimmed = text.trim();
            try {
                if ("string".equals(typeName)) {
                    return text;
                } else if ("int".equals(typeName) || "short".equals(typeName) || "byte".equals(typeName)) {
                    return Integer.valueOf(trimmed);
                } else if ("long".equals(typeName)) {
                    return Long.valueOf(trimmed);
                } else if ("boolean".equals(typeName)) {
                    if ("true".equals(trimmed) || "1".equals(trimmed)) {
                        return Boolean.TRUE;
                    } else if ("false".equals(trimmed) || "0".equals(trimmed)) {
                        return Boolean.FALSE;
                    }
                }
            } catch (NumberFormatException e) {
                // kept as a SoapPrimitive below
            }
        }
        return new SoapPrimitive(typeNamespace, typeName, text);
    }
}
