/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry here serves: writes the
 * request as a SOAP 1.1 envelope and reads the response's body into a SoapObject.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	public static final int VER11 = 110;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** .NET services take the properties in the method's namespace. */
	public boolean dotNet;
	public Object bodyIn;
	private SoapObject bodyOut;

	/**
	 * The version argument is ignored and every write produces a SOAP 1.1 envelope, whereas ksoap2
	 * stores the version.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV + "\"><soap:Body><" + bodyOut.name + " xmlns=\"" + escape(bodyOut.namespace) + "\">");
		for (Map.Entry<String, Object> property : bodyOut.properties.entrySet())
			xml.append("<" + property.getKey() + (dotNet ? ">" : " xmlns=\"\">")
					+ escape(String.valueOf(property.getValue())) + "</" + property.getKey() + ">");
		return xml.append("</" + bodyOut.name + "></soap:Body></soap:Envelope>").toString();
	}

	/** bodyIn becomes the body's element with its child elements as properties; a Fault is thrown. */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("not a SOAP envelope: " + e);
		}
		Element response = firstElement(body);
		if (response == null)
			throw new IOException("empty SOAP body");
		if (ENV.equals(response.getNamespaceURI()) && "Fault".equals(response.getLocalName()))
			throw new IOException("SOAP fault: " + response.getTextContent());
		SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
		for (Node child = firstElement(response); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				result.addProperty(child.getLocalName(), child.getTextContent());
		bodyIn = result;
	}

	private static Element firstElement(Node parent) {
		if (parent != null)
			for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
				if (child instanceof Element)
					return (Element) child;
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
