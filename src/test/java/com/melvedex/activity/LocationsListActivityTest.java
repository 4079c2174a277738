package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvedex.AppTest;
import com.melvedex.bctherapy.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import widget.WidgetService;

public class LocationsListActivityTest extends AppTest {

	private static final Application app = RuntimeEnvironment.getApplication();

	static Intent listIntent() {
		return new Intent(app, LocationsListActivity.class).putExtra("widgetId", "12");
	}

	/** What the list shows: each row's name and distance. */
	static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txt_location_name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.txt_re_time)).getText());
		}
		return rows;
	}

	/** The start: run by the README to show the app, as well as a test. */
	@Test
	public void start() throws Exception {
		Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(launcher.isFinishing());
		Activity list = open(shadowOf(launcher).getNextStartedActivity());
		awaitLoaded();
		System.out.println(((TextView) list.findViewById(R.id.txt_abar_title)).getText());
		for (String row : rows(list))
			System.out.println("  " + row);
		assertEquals(List.of("airport Clinic  15.8 miles", "Bayside Clinic  11.9 miles",
				"Downtown Clinic  0.5 miles"), rows(list));
		awaitEvent("AddEntryAction brandId=7 widgetId=12 itemId=0 screen=Listing platform=Android");
	}
}
