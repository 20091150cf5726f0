// Stand-in for ksoap2's PropertyInfo (ksoap2 is not served by any registry), written from Soap.java's calls.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Kept as given; as in ksoap2, the wire type comes from the value's own class. */
    public void setType(Object type) {
        this.type = type;
    }
}
