// Stand-in for ksoap2's SoapFault (ksoap2 is not served by any registry): a SOAP Fault reply, thrown by the transport.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
