// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by any registry), written from Soap.java's calls.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The first element of the reply's Body, parsed into a SoapObject tree. */
    public Object bodyIn;
    /** The request's body element. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
