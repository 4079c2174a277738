/*
 * Binds each LocationData to a row, reusing recycled rows. Each row shows the straight-line
 * distance in miles from DeviceLocation's current fix.
 */
package com.melvedex.provider;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvedex.bctherapy.R;
import com.melvedex.model.LocationData;
import com.melvedex.util.DeviceLocation;

import java.util.List;
import java.util.Locale;

/**
 * A row per location: its name and its distance from the device. The filter matches the names.
 */
public class LocationAdapter extends ArrayAdapter<LocationData> {

	public LocationAdapter(Context context, int resource, List<LocationData> locations) {
		super(context, resource, locations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// parent is passed only for layout params; ListView attaches the row itself.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext())
				.inflate(R.layout.layout_location_row, parent, false);
		LocationData locationData = getItem(position);
		((TextView) row.findViewById(R.id.txt_location_name)).setText(locationData.getLocationName());
		// Reset for each row, so a recycled row shows no stale distance while the device has no
		// fix.
		String distance = "";
		Location device = DeviceLocation.getDeviceLocation().getLocation();
		if (device != null) {
			float[] meters = new float[1];
			Location.distanceBetween(device.getLatitude(), device.getLongitude(),
					locationData.getLatitude(), locationData.getLongitude(), meters);
			// distanceBetween gives meters, and 1609.344 meters make a mile, so 804.672 m shows as
			// "0.5 miles". Locale.US keeps a decimal point.
			distance = String.format(Locale.US, "%.1f miles", meters[0] / 1609.344);
		}
		((TextView) row.findViewById(R.id.txt_re_time)).setText(distance);
		return row;
	}
}
