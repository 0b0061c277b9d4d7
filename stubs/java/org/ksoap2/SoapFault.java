// Stand-in for ksoap2's org.ksoap2.SoapFault (no ksoap2 is served by a registry): a SOAP Fault
// read from a response Body. HttpTransportSE.call and SoapSerializationEnvelope.getResponse throw it.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;

    public SoapFault() {
        super();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "'";
    }
}
