// Stand-in for ksoap2's SoapEnvelope (the ksoap2 library is not served by the package registry):
// writes a SOAP 1.1 request envelope around bodyOut and reads the reply envelope into bodyIn.
package org.ksoap2;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request: a SoapObject naming the method and holding its parameters. */
	public Object bodyOut;
	/** The first element of the reply body: a SoapObject, or a SoapFault. */
	public Object bodyIn;
	/** Parameters are written in the method's namespace, as .asmx services expect. */
	public boolean dotNet;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request as XML text. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		String tag = dotNet ? request.getName() : "n0:" + request.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			sb.append('<').append(name).append('>');
			if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(name).append('>');
		}
		sb.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Reads a reply envelope; the parser must be namespace aware. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			read(parser, true);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		SoapObject first = (SoapObject) read(parser, true);
		if (ENV.equals(first.getNamespace()) && "Fault".equals(first.getName())) {
			bodyIn = new SoapFault(String.valueOf(first.getProperty("faultcode")),
					String.valueOf(first.getProperty("faultstring")));
		} else {
			bodyIn = first;
		}
	}

	/** Reads the element at the parser into a SoapObject, or into its text when it has no child elements. */
	private static Object read(XmlPullParser parser, boolean object) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				element.addProperty(name, read(parser, false));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return object || element.getPropertyCount() > 0 ? element : text.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
