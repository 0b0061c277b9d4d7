// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (no ksoap2 is served by a registry):
// a named, namespaced, ordered list of properties. A request is built with addProperty; a response
// is read back with getProperty(int|String), getPropertyCount and getPropertyInfo. Property values
// are Strings, Integers, Longs, Booleans, SoapPrimitives, nested SoapObjects (arrays included, with
// one property per item) or null.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

    String namespace;
    String name;
    final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        properties.add(info);
        return this;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /** Throws IndexOutOfBoundsException for an index outside 0..getPropertyCount()-1. */
    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The value of the first property with this name; throws RuntimeException when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    /** Copies name, namespace, type and value of the property at index into propertyInfo. */
    public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
        PropertyInfo info = properties.get(index);
        propertyInfo.name = info.name;
        propertyInfo.namespace = info.namespace;
        propertyInfo.type = info.type;
        propertyInfo.value = info.value;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(name).append('{');
        for (PropertyInfo info : properties) {
            buf.append(info.name).append('=').append(info.value).append("; ");
        }
        buf.append('}');
        return buf.toString();
    }
}
