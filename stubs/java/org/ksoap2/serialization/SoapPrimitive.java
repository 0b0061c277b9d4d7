// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (no ksoap2 is served by a registry):
// a simple value read from a response whose xsi:type is missing or not one that maps to a Java
// type (string, int, long, boolean); toString() is its text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    /** Namespace and name of the value's xsi:type, or null when it had none. */
    String namespace;
    String name;
    String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
