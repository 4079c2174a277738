package com.melvedex.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the list of the Locations widget.
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, LocationsListActivity.class);
		intent.putExtra("widgetId", appData.getLocationsWidgetId());
		startActivity(intent);
		// Finishing takes the launcher off the back stack, so Back from the list leaves the app.
		finish();
	}
}
