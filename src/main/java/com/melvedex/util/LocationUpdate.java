package com.melvedex.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUpdate {

	/** Starts the GPS updates that keep DeviceLocation current. */
	public static void init(Context context) {
		// Needs the fine location permission; without it, requesting GPS updates throws
		// SecurityException.
		DeviceLocation.getDeviceLocation().start(
				(LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}
}
