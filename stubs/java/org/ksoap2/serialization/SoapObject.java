/*
 * Stand-in for ksoap2's SoapObject, which no registry here serves: a SOAP element with its named
 * properties, only the members that the app calls.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;

public class SoapObject {

	final String namespace;
	final String name;
	final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	/** The property's value, or null when the element has no such property. */
	public Object getProperty(String name) {
		// ksoap2 throws on an unknown name instead.
		return properties.get(name);
	}
}
