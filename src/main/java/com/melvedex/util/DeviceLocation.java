/*
 * Keeps one shared listener that stores the latest GPS fix, seeded with the last known GPS
 * location when there is one; getLocation is null until some fix exists. Updates come at most
 * every 10 seconds or 10 meters.
 */
package com.melvedex.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Holds the device's current location while LocationUpdate keeps it up to date.
 */
public class DeviceLocation implements LocationListener {

	private static DeviceLocation deviceLocation = new DeviceLocation();
	private LocationManager manager;
	private Location location;

	public static DeviceLocation getDeviceLocation() {
		return deviceLocation;
	}

	void start(LocationManager manager) {
		this.manager = manager;
		Location lastKnown = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastKnown != null)
			location = lastKnown;
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
	}

	public void stop() {
		if (manager != null)
			manager.removeUpdates(this);
		manager = null;
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}
}
