/*
 * Builds a SOAP request from name-value pairs, sends it over HTTP with ksoap2 and returns the
 * parsed response body. The two named methods are shorthands that send one parameter.
 */
package com.melvedex.network;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls a method of the widget web service (SOAP 1.1). Each call gives the response body, or null
 * when the call failed.
 */
public class SoapObjProvider {

	public static SoapObject getResponse(String accessKey, boolean dotNet,
			String nameSpace, String methodName, String url) {
		return call(dotNet, nameSpace, methodName, url, "accessKey", accessKey);
	}

	public static SoapObject getDetailresponseById(String paramName, long id,
			boolean dotNet, String nameSpace, String methodName, String url) {
		return call(dotNet, nameSpace, methodName, url, paramName, id);
	}

	/** properties: name, value, name, value, ... */
	public static SoapObject call(boolean dotNet, String nameSpace,
			String methodName, String url, Object... properties) {
		SoapObject request = new SoapObject(nameSpace, methodName);
		// Pairs are read two at a time, so properties needs an even length with a String name at
		// each even index; for example ("accessKey", "k") adds accessKey=k.
		for (int i = 0; i < properties.length; i += 2)
			request.addProperty((String) properties[i], properties[i + 1]);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.dotNet = dotNet;
		envelope.setOutputSoapObject(request);
		try {
			// The SOAPAction is the namespace and the method name joined with nothing between
			// them.
			new HttpTransportSE(url).call(nameSpace + methodName, envelope);
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			System.out.println("SOAP call " + methodName + " failed: " + e);
			return null;
		}
	}
}
