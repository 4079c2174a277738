/*
 * Drives LocationDetailsActivityV2 under Robolectric against the test widget service. Each test
 * checks what the screen shows, what its taps start and which analytics events reach the service,
 * in order for shares. Helpers open the screen as the locations list would, wait for the loading
 * dialog to close and open the share popup through showDialog. Events are compared as strings: the
 * method name followed by each name=value pair.
 */
package com.melvedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvedex.AppTest;
import com.melvedex.bctherapy.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import widget.WidgetService;

public class LocationDetailsActivityV2Test extends AppTest {

	/** The details screen as the list opens it for a row. */
	static Intent detailsIntent(long id, double lat, double lng) {
		// Events carry itemId=101, the locationid, not this itemid extra; brandId 7 and wIdl 12
		// appear in every event.
		return new Intent(app(), LocationDetailsActivityV2.class).putExtra("locationid", id).putExtra("distance", "0.5 miles")
				.putExtra("lat", lat).putExtra("lng", lng).putExtra("itemid", 0).putExtra("brandId", 7L).putExtra("wIdl", 12L);
	}

	static LocationDetailsActivityV2 openDetails(long id, double lat, double lng) throws Exception {
		LocationDetailsActivityV2 details = open(detailsIntent(id, lat, lng));
		// Returns only once the loading dialog has closed, so the details have been filled in.
		awaitLoaded();
		return details;
	}

	static LocationDetailsActivityV2 openDowntown() throws Exception {
		return openDetails(101, 41.8827, -87.6233);
	}

	static String text(LocationDetailsActivityV2 details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithDetailsAndMap() throws Exception {
		LocationDetailsActivityV2 details = openDowntown();
		// The screen logs its entry with screen Detail as soon as it opens.
		awaitEvent("AddEntryAction brandId=7 widgetId=12 itemId=101 screen=Detail platform=Android");
		assertEquals("Downtown Clinic", text(details, R.id.txt_ld_title));
		// The distance extra "0.5 miles" is shown as "0.5 m".
		assertEquals("0.5 m", text(details, R.id.txt_ld_distance));
		assertEquals("120 State St", text(details, R.id.txt_ld_address));
		// City, state and zip are joined as "City, ST - zip".
		assertEquals("Chicago, IL - 60602", text(details, R.id.txt_ld_address_line));
		assertEquals("3125550101", text(details, R.id.txt_ld_mobile));
		assertEquals("www.downtown.example", text(details, R.id.txt_ld_website));
		GoogleMap map = ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.mv_ld)).getMap();
		MarkerOptions marker = map.markers.get(0);
		assertEquals(1, map.markers.size());
		assertEquals("Downtown Clinic", marker.getTitle());
		assertEquals(41.8827, marker.getPosition().latitude, 0);
		assertEquals(-87.6233, marker.getPosition().longitude, 0);
		// The camera centers on the single marker at zoom 11.
		assertEquals(marker.getPosition(), map.camera.target);
		assertEquals(11, map.camera.zoom, 0);
		View mapView = details.findViewById(R.id.ll_map);
		// On the default test screen the map box is 320 by 240, a 4:3 ratio.
		assertEquals(320, mapView.getLayoutParams().width);
		assertEquals(240, mapView.getLayoutParams().height);
	}

	@Test
	public void detailsShowWhenNoMapComes() throws Exception {
		ActivityController<LocationDetailsActivityV2> controller = Robolectric.buildActivity(
				LocationDetailsActivityV2.class, detailsIntent(101, 41.8827, -87.6233)).create();
		Field map = LocationDetailsActivityV2.class.getDeclaredField("googleMap");
		map.setAccessible(true);
		// Clearing the private googleMap field after create gives a screen with no map; the
		// details must still load.
		map.set(controller.get(), null);
		controller.start().resume();
		awaitLoaded();
		assertEquals("Downtown Clinic", text(controller.get(), R.id.txt_ld_title));
	}

	@Test
	@Config(qualifiers = "w480dp-mdpi")
	public void mapKeepsItsRatioOnWiderScreens() throws Exception {
		View mapView = openDowntown().findViewById(R.id.ll_map);
		// A 480-wide screen gives 480 × 3 / 4 = 360 high, the same ratio as 320 by 240.
		assertEquals(480, mapView.getLayoutParams().width);
		assertEquals(360, mapView.getLayoutParams().height);
	}

	@Test
	public void callAsksThenCalls() throws Exception {
		LocationDetailsActivityV2 details = openDowntown();
		tap(details.findViewById(R.id.ll_ld_mobile));
		// Declining the call question starts nothing.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertNull(shadowOf(details).getNextStartedActivity());
		tap(details.findViewById(R.id.ll_ld_mobile));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do u want make a Call", shadowOf(question).getMessage());
		tap(question.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the details' phone number as a tel: URI.
		assertEquals("tel:3125550101", call.getDataString());
		awaitEvent("AddInfoAction brandId=7 widgetId=12 itemId=101 action=Call platform=Android");
	}

	@Test
	public void websiteOpensTheLinkWithHttp() throws Exception {
		LocationDetailsActivityV2 details = openDowntown();
		tap(details.findViewById(R.id.ll_ld_web));
		assertEquals("http://www.downtown.example", shadowOf(details).getNextStartedActivity().getDataString());
		awaitEvent("AddInfoAction brandId=7 widgetId=12 itemId=101 action=Website platform=Android");
		LocationDetailsActivityV2 noLink = openDetails(103, 42.0451, -87.6877);
		tap(noLink.findViewById(R.id.ll_ld_web));
		// Location 103 has no website, so the tap starts nothing.
		assertNull(shadowOf(noLink).getNextStartedActivity());
		LocationDetailsActivityV2 secure = openDetails(102, 41.9742, -87.9073);
		tap(secure.findViewById(R.id.ll_ld_web));
		// An https link is opened as it stands.
		assertEquals("https://airport.example/clinic", shadowOf(secure).getNextStartedActivity().getDataString());
	}

	@Test
	public void directionsOpenTheMapsLink() throws Exception {
		LocationDetailsActivityV2 details = openDowntown();
		tap(details.findViewById(R.id.txt_ld_direction));
		// saddr is empty and daddr holds the location's latitude and longitude, with the comma
		// encoded as %2C.
		assertEquals("http://maps.google.com/maps?saddr=&daddr=41.8827%2C-87.6233",
				shadowOf(details).getNextStartedActivity().getDataString());
		awaitEvent("AddInfoAction brandId=7 widgetId=12 itemId=101 action=Directions platform=Android");
	}

	@Test
	public void serviceDownOrNotJsonAlertsAndCancelCloses() throws Exception {
		WidgetService.stop();
		openDowntown();
		// With the service stopped, loading fails and the Reconnect alert shows.
		assertEquals("Reconnect", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Clears the recorded dialogs, so the latest alert found next is the second one.
		ShadowAlertDialog.reset();
		// A result that is not JSON gives the same alert, and its Cancel closes the screen.
		serviceAnswers("<GetLocationByLocationIdResponse xmlns=\"http://tempuri.org/\">"
				+ "<GetLocationByLocationIdResult>not json</GetLocationByLocationIdResult></GetLocationByLocationIdResponse>");
		LocationDetailsActivityV2 details = openDowntown();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(details.isFinishing());
	}

	@Test
	public void backLogsExit() throws Exception {
		openDowntown().onBackPressed();
		// Back logs an exit event with screen Detail.
		awaitEvent("AddExitAction brandId=7 widgetId=12 itemId=101 screen=Detail platform=Android");
	}

	@Test
	public void bannersShowAtTheBottom() throws Exception {
		// Runs the same banner check as the list screen.
		LocationsListActivityTest.checkBanners(openDowntown());
	}

	static String share(String channel, String step, String result) {
		// Unused step and result fields are sent as a single space.
		return "AddShareAction brandId=7 widgetId=12 itemId=101 channel=" + channel + " step=" + step
				+ " result=" + result + " platform=Android";
	}

	/** Waits until the share events, in the order the service got them, are these. */
	static void awaitShares(String... shares) throws Exception {
		// Only AddShareAction events count, and they must equal the given list exactly and in
		// order. A missing, extra or reordered event keeps the wait going until it fails.
		await(List.of(shares).toString(), () -> WidgetService.events.stream()
				.filter(event -> event.startsWith("AddShareAction")).toList().equals(List.of(shares)));
	}

	/** Waits for the events of a share through the popup's option for that channel. */
	static void awaitShared(String channel) throws Exception {
		// A share through the popup logs four events: popup entry, popup exit, then the channel's
		// entry and its Shared result.
		awaitShares(share("Popup", "Entry", " "), share("Popup", "Exit", " "), share(channel, "Entry", " "),
				share(channel, " ", "Shared"));
	}

	/** Opens the share popup; returns its option of that id. */
	static View popupOption(LocationDetailsActivityV2 details, int id) {
		// showDialog takes a dialog id; idling the main looper lets the dialog be created and
		// shown before it is searched.
		details.showDialog(100);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void popupOpensAndLogsEntry() throws Exception {
		// Opening the popup alone logs only the popup's entry.
		assertTrue(popupOption(openDowntown(), R.id.txt_share_msg).isShown());
		awaitShares(share("Popup", "Entry", " "));
	}

	@Test
	public void messageOpensSmsScreenWhichSends() throws Exception {
		LocationDetailsActivityV2 details = openDowntown();
		tap(popupOption(details, R.id.txt_share_msg));
		Intent sms = shadowOf(details).getNextStartedActivity();
		// The SMS text names the brand from the settings and both store links, not the location.
		String message = "I just found this amazing app from Sample Brand. iPhone:http://apple.store.example/app Android:http://android.store.example/app";
		assertEquals(message, sms.getStringExtra("message"));
		assertEquals(101, sms.getLongExtra("id", 0));
		assertEquals(12, sms.getLongExtra("wIdl", 0));
		// Opens the SMS screen with the very extras the details screen sent.
		SMSActivity smsActivity = open(sms);
		tap(smsActivity.findViewById(R.id.btn_sms_send));
		// Sending with an empty number shows a toast and sends nothing.
		assertEquals("Enter a phone number", ShadowToast.getTextOfLatestToast());
		ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		assertNull(smsManager.getLastSentTextMessageParams());
		((TextView) smsActivity.findViewById(R.id.et_sms_number)).setText("3125550199");
		tap(smsActivity.findViewById(R.id.btn_sms_send));
		assertEquals("3125550199", smsManager.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(message, smsManager.getLastSentTextMessageParams().getText());
		// A successful send closes the SMS screen.
		assertTrue(smsActivity.isFinishing());
		awaitShared("SMS");
	}

	@Test
	public void mailOpensChooserAndLogsShared() throws Exception {
		LocationDetailsActivityV2 details = openDowntown();
		tap(popupOption(details, R.id.txt_share_mail));
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Mail goes through a chooser that wraps a text/html send intent.
		assertEquals("text/html", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
		awaitShared("Email");
	}

	@Test
	public void twitterOpensTweetAndLogsShared() throws Exception {
		LocationDetailsActivityV2 details = openDowntown();
		tap(popupOption(details, R.id.txt_share_twtr));
		// The tweet names the location and adds the share link on a new line, with spaces encoded
		// as + and the newline as %0A.
		assertEquals("https://twitter.com/intent/tweet?text=I+just+found+this+amazing+app+from+Downtown+Clinic%0Ashare.example",
				shadowOf(details).getNextStartedActivity().getDataString());
		awaitShared("Twitter");
	}

	@Test
	public void facebookPostsStoryAndLogsShared() throws Exception {
		tap(popupOption(openDowntown(), R.id.txt_share_fb));
		// Takes the last story posted through the Facebook client.
		Bundle story = Facebook.posted.get(Facebook.posted.size() - 1);
		assertEquals("Downtown Clinic", story.getString("name"));
		assertEquals("Open late on Thursdays", story.getString("description"));
		assertEquals("share.example", story.getString("link"));
		awaitShared("Facebook");
	}

	@Test
	public void cancelLogsCanceledThenExit() throws Exception {
		tap(popupOption(openDowntown(), R.id.btn_share_caancel));
		// Cancel logs Canceled before Exit, whereas the share options log Exit before the
		// channel's events.
		awaitShares(share("Popup", "Entry", " "), share("Popup", " ", "Canceled"), share("Popup", "Exit", " "));
	}
}
