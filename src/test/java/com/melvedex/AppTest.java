package com.melvedex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import widget.WidgetService;

/** Runs the app against the widget service stand-in, with GPS on at a known device location. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The server that serviceAnswers puts in WidgetService's place; restoreService stops it.
	 */
	private static HttpServer otherService;

	@Before
	public void setUpDevice() throws Exception {
		WidgetService.start();
		// Each test sees only the events it caused.
		WidgetService.events.clear();
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(41.8781);
		here.setLongitude(-87.6298);
		// The last known GPS fix, which DeviceLocation reads when it starts, so rows show a
		// distance.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Lets the tasks of this test finish before the next test starts. */
	@After
	public void restoreService() throws Exception {
		CountDownLatch drained = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in order, so this countdown runs only after every task queued
		// before it, including the test's event sends.
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await(10, TimeUnit.SECONDS);
		// Then delivers to the main thread whatever those tasks posted, before the next test
		// begins.
		shadowOf(Looper.getMainLooper()).idle();
		if (otherService != null)
			otherService.stop(0);
		otherService = null;
		// Started again for the next test, also after a test stopped it.
		WidgetService.start();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts in the stand-in's place a service that answers every call with this response body. */
	protected static void serviceAnswers(final String response) throws Exception {
		WidgetService.stop();
		// Binds WidgetService's port, so the app's calls reach this server instead.
		otherService = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), WidgetService.PORT), 0);
		otherService.createContext("/", exchange -> {
			// Wraps the response in a SOAP 1.1 envelope, the form SoapObjProvider parses.
			byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ response + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		otherService.start();
	}

	/** Opens the activity that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, resume and visible, as the system would.
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the view and lets the main thread handle it. */
	protected static void tap(View view) {
		view.performClick();
		// Idling runs the main-thread work that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds, for ten seconds at most. */
	protected static void await(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms; idling on each round delivers what background tasks post while they
		// keep running.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
		}
		fail("waited in vain for " + what);
	}

	/** Waits until no loading dialog shows. */
	protected static void awaitLoaded() throws Exception {
		// Also holds when no dialog was ever shown.
		await("loading", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
	}

	/**
	 * The event is the whole line the service records: the method, then the name=value pairs in
	 * order.
	 */
	protected static void awaitEvent(final String event) throws Exception {
		await(event, () -> WidgetService.events.contains(event));
	}
}
