// Stand-in for ksoap2's SoapObject (ksoap2 is not served by any registry), written from Soap.java's calls:
// an element with named child values, each a SoapObject, a String (text) or null (nil).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        return addProperty(propertyInfo.name, propertyInfo.value);
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first child of that local name; throws when there is none. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    /** "" for a missing or nil child, otherwise the child's text (an empty element reads "anyType{}"). */
    public Object getPropertySafelyAsString(String name) {
        int index = names.indexOf(name);
        Object value = index < 0 ? null : values.get(index);
        return value == null ? "" : value.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("anyType{");
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
