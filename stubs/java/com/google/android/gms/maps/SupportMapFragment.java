/*
 * Stand-in for Google Play services' SupportMapFragment, a map renderer that is not rebuilt here:
 * its view is a plain placeholder and its GoogleMap only keeps what is put on it.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Placeholder text only; Play services draws the map here.
		TextView placeholder = new TextView(getActivity());
		placeholder.setBackgroundColor(Color.rgb(169, 223, 191));
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setText("Map");
		return placeholder;
	}
}
