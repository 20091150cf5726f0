// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry), written from Soap.java's calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The reply element's only child; null when it has none, a Vector of them when it has several. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        return new Vector<Object>(body.values);
    }
}
