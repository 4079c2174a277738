/*
 * Parses a location's id, name and coordinates from one service JSON object, and fails on any
 * missing key.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location as the widget service sends it.
 */
public class LocationData {

	private long locationId;
	private String locationName;
	private double latitude;
	private double longitude;

	/**
	 * Keys are case-sensitive; getLong and getDouble also accept numbers that the service sends as
	 * strings.
	 */
	public LocationData(JSONObject json) throws JSONException {
		locationId = json.getLong("LocationId");
		locationName = json.getString("LocationName");
		latitude = json.getDouble("Latitude");
		longitude = json.getDouble("Longitude");
	}

	public long getLocationId() {
		return locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The text the list's filter matches. */
	@Override
	public String toString() {
		return locationName;
	}
}
