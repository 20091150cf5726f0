// Stand-in for ksoap2's MarshalDate (ksoap2 is not served by any registry): only the type constant Soap.java names.
package org.ksoap2.serialization;

public class MarshalDate {
    public static final Class DATE_CLASS = java.util.Date.class;
}
