// Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo (no ksoap2 is served by a registry):
// name, namespace, type and value of one property of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    String namespace;
    /** A Class (String.class, Integer.class, Double.class, java.lang.reflect.Array.class ...) or null. */
    Object type;
    Object value;

    public PropertyInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
