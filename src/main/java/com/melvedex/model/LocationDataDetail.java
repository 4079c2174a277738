/*
 * Adds the address and contact fields to a parsed location by keeping the whole JSON object and
 * reading each field from it anew on every call.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location with its address and contacts, as GetLocationByLocationId sends it.
 */
public class LocationDataDetail extends LocationData {

	private JSONObject json;

	/**
	 * The base class still requires the four location keys, so a detail object without them
	 * throws.
	 */
	public LocationDataDetail(JSONObject json) throws JSONException {
		super(json);
		this.json = json;
	}

	public String getAddress() {
		// optString returns an empty string for a missing key, and the other getters below behave
		// the same way.
		return json.optString("Address");
	}

	public String getCity() {
		return json.optString("City");
	}

	public String getState() {
		return json.optString("State");
	}

	public String getZip() {
		return json.optString("Zip");
	}

	public String getPhone() {
		return json.optString("Phone");
	}

	public String getWeblink() {
		return json.optString("Weblink");
	}

	public String getAdditionalInfo() {
		return json.optString("AdditionalInfo");
	}
}
