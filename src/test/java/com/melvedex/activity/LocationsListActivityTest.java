/*
 * Runs LocationsListActivity under Robolectric against WidgetService, and checks both the rows a
 * user sees and the analytics event strings that are expected. Most tests open the list with
 * listIntent and wait for it to load through the AppTest helpers. They then read the list through
 * rows, which renders each adapter row and joins its name and distance. The cases cover the first
 * start from the launcher, search filtering and cancel, pull-to-refresh, GPS turned off, a stopped
 * service, an answer without a result, a row tap while filtered, the back exit event and the
 * banners.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import widget.WidgetService;

public class LocationsListActivityTest extends AppTest {

	/**
	 * The widgetId extra is the string "12", which matches widgetId=12 in the expected events and
	 * the long 12 expected as wIdl in the details intent.
	 */
	static Intent listIntent() {
		return new Intent(app(), LocationsListActivity.class).putExtra("widgetId", "12");
	}

	/** What the list shows: each row's name and distance. */
	static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		// Starting at getHeaderViewsCount skips header rows, so i counts positions the way the
		// ListView does. A null adapter, as before anything has loaded, gives an empty list.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getCount(); i++) {
			// Each row is built fresh with a null convertView, so its text comes from the
			// adapter's data rather than from what happens to be laid out on screen.
			View row = list.getAdapter().getView(i, null, list);
			// The two parts are joined by two spaces, e.g. "Downtown Clinic" and "0.5 miles" give
			// "Downtown Clinic  0.5 miles", the form the expected lists use.
			rows.add(((TextView) row.findViewById(R.id.txt_location_name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.txt_re_time)).getText());
		}
		return rows;
	}

	/** The start: run by the README to show the app, as well as a test. */
	@Test
	public void start() throws Exception {
		// The launcher activity is expected to finish, and the activity it starts is then opened
		// as the list, so this test does not use listIntent.
		Activity launcher = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		assertTrue(launcher.isFinishing());
		Activity list = open(shadowOf(launcher).getNextStartedActivity());
		awaitLoaded();
		System.out.println(((TextView) list.findViewById(R.id.txt_abar_title)).getText());
		for (String row : rows(list))
			System.out.println("  " + row);
		// This order fits a case-insensitive order by name. It is not an order by distance, since
		// 15.8 comes before 0.5, and not a case-sensitive order, which would put "airport" last.
		assertEquals(List.of("airport Clinic  15.8 miles", "Bayside Clinic  11.9 miles",
				"Downtown Clinic  0.5 miles"), rows(list));
		awaitEvent("AddEntryAction brandId=7 widgetId=12 itemId=0 screen=Listing platform=Android");
	}

	static Activity openList() throws Exception {
		Activity list = open(listIntent());
		awaitLoaded();
		return list;
	}

	@Test
	public void searchFiltersByNameAndCancelRestores() throws Exception {
		Activity list = openList();
		list.findViewById(R.id.img_search).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.search_view_lo).getVisibility());
		awaitEvent("AddEntryAction brandId=7 widgetId=12 itemId=0 screen=search clicked platform=Android");
		((EditText) list.findViewById(R.id.et)).setText("down");
		// Filtering may complete after setText returns, so the test polls instead of asserting at
		// once. "down" must match "Downtown Clinic" regardless of case.
		await("filter", () -> rows(list).equals(List.of("Downtown Clinic  0.5 miles")));
		// img_srch, a different view from img_search, is the cancel control: it should bring back
		// all three rows and hide the search bar.
		list.findViewById(R.id.img_srch).performClick();
		await("all rows", () -> rows(list).size() == 3);
		assertEquals(View.GONE, list.findViewById(R.id.search_view_lo).getVisibility());
		awaitEvent("AddEntryAction brandId=7 widgetId=12 itemId=0 screen=search cancelled platform=Android");
	}

	@Test
	public void pullingDownAndReleasingLoadsAgain() throws Exception {
		Activity list = openList();
		ListView listView = list.findViewById(R.id.list);
		Object shown = listView.getAdapter();
		// A press at y=10, a move to y=400 and a release at y=400 make a downward pull of 390
		// pixels, with the times 0, 50 and 100 ms keeping the events in order.
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
		// Advancing the main looper by a second lets work delayed after the release run before the
		// polling starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Comparing by identity with the adapter held before the pull shows that a new adapter was
		// set, meaning the list loaded again and was not only redrawn.
		await("new rows", () -> listView.getAdapter() != shown);
		assertEquals(3, rows(list).size());
	}

	@Test
	public void gpsOffAsksForSettingsAndLoadsOnResume() throws Exception {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// GPS is disabled before setup, so creating the activity should show the settings dialog
		// instead of loading the list.
		ActivityController<LocationsListActivity> controller = Robolectric.buildActivity(LocationsListActivity.class, listIntent()).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sample Brand", ((TextView) shadowOf(alert).getCustomTitleView()).getText());
		assertEquals("Cancel", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		tap(alert.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
		// The list still has no adapter, because nothing loaded while GPS was off.
		assertNull(((ListView) controller.get().findViewById(R.id.list)).getAdapter());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// An ActivityController is used instead of open so that the test can pause and resume the
		// activity, which should trigger the load once GPS is enabled again.
		controller.pause().resume();
		awaitLoaded();
		assertEquals(3, rows(controller.get()).size());
	}

	@Test
	public void serviceDownAlertsAndReconnectLoads() throws Exception {
		// With the service stopped, the first load fails and shows an alert. Restarting the
		// service before tapping the positive button lets the retry succeed.
		WidgetService.stop();
		Activity list = openList();
		WidgetService.start();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		awaitLoaded();
		assertEquals(3, rows(list).size());
	}

	@Test
	public void answerWithoutResultAlertsAndCancelCloses() throws Exception {
		// The response element has no GetLocationsResult child, so no locations come back. The
		// negative button on the resulting alert should finish the activity.
		serviceAnswers("<GetLocationsResponse xmlns=\"http://tempuri.org/\"/>");
		Activity list = openList();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(list.isFinishing());
	}

	@Test
	public void rowTapOpensDetailsOfThatRowWhileFiltered() throws Exception {
		Activity list = openList();
		((EditText) list.findViewById(R.id.et)).setText("b");
		await("filter", () -> rows(list).size() == 1);
		ListView listView = list.findViewById(R.id.list);
		listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(LocationDetailsActivityV2.class.getName(), details.getComponent().getClassName());
		// The expected extras (id 103, 11.9 miles and Bayside's coordinates) belong to the
		// filtered row, so the tap must resolve against the filtered data.
		assertEquals(103, details.getLongExtra("locationid", 0));
		assertEquals("11.9 miles", details.getStringExtra("distance"));
		// A delta of 0 demands the exact double values.
		assertEquals(42.0451, details.getDoubleExtra("lat", 0), 0);
		assertEquals(-87.6877, details.getDoubleExtra("lng", 0), 0);
		assertEquals(7, details.getLongExtra("brandId", 0));
		// getLongExtra returns 0 when the extra is not a long, so the "12" string given in
		// listIntent must arrive here as the number 12.
		assertEquals(12, details.getLongExtra("wIdl", 0));
	}

	@Test
	public void backLogsExit() throws Exception {
		openList().onBackPressed();
		awaitEvent("AddExitAction brandId=7 widgetId=12 itemId=0 screen=Listing platform=Android");
	}

	/** The banner strip at the bottom: a tap brings the banner up large, a tap on that opens its link. */
	static void checkBanners(Activity activity) {
		// The strip is the first child of rl_banner, and the banner tapped is the strip's own
		// first child.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_banner)).getChildAt(0);
		strip.getChildAt(0).performClick();
		ViewGroup big = activity.findViewById(R.id.rl_big_banner);
		assertEquals(View.VISIBLE, big.getVisibility());
		big.getChildAt(0).performClick();
		assertEquals("http://offers.example/locations", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void bannersShowAtTheBottom() throws Exception {
		checkBanners(openList());
	}
}
