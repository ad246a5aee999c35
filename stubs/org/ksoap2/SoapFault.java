// Stand-in for ksoap2's SoapFault (the ksoap2 library is not served by the package registry):
// a SOAP fault from the server, thrown as an IOException.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
