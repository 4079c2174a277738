/*
 * Stand-in for Google Play services' GoogleMap, a map renderer that is not rebuilt here: it keeps
 * the map type, the zoom-controls flag, the markers and the last camera move, for a run to read.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public static class UiSettings {
		public boolean zoomControlsEnabled;

		public void setZoomControlsEnabled(boolean enabled) {
			zoomControlsEnabled = enabled;
		}
	}

	public int mapType;
	public final UiSettings uiSettings = new UiSettings();
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public CameraUpdate camera;

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Returns void here; Play services returns the new Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}
}
