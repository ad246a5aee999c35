// Stand-in for ksoap2's SoapSerializationEnvelope (the ksoap2 library is not served by the package
// registry): holds the request object and hands back the result of the reply, or throws its fault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first property of the reply (the {Method}Result element): its text when it holds text
	 * only, otherwise a SoapObject; null when the reply holds none. A SOAP fault is thrown.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject response = (SoapObject) bodyIn;
		return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}
}
