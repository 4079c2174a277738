/*
 * Loads settings.json from the assets once, in the constructor. Each getter reads one key of the
 * parsed object, and optString or optLong give an empty string or 0 for a missing key. Model and
 * Socialdata are views on that same object, created anew on each call. Banner groups are parsed at
 * load into a static list shared by all instances, so the AppData built last decides what
 * getBannerList returns.
 */
package com.melvedex.util;

import android.content.Context;
import android.graphics.Typeface;

import com.melvedex.model.Banner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's settings, read from assets/settings.json: the widget service, the brand, its social
 * data and its banner groups.
 */
public class AppData {

	private static ArrayList<Banner> bannerList;
	private Context context;
	private JSONObject settings;

	public AppData(Context context) {
		this.context = context;
		try {
			InputStream in = context.getAssets().open("settings.json");
			// The \A delimiter makes next() return the whole stream as one token.
			settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			bannerList = new ArrayList<Banner>();
			JSONArray banners = settings.getJSONArray("banners");
			for (int i = 0; i < banners.length(); i++)
				bannerList.add(new Banner(banners.getJSONObject(i)));
		} catch (Exception e) {
			// Any read or parse failure, including a bad banner group, stops construction, so no
			// AppData exists with partial settings.
			throw new IllegalStateException("assets/settings.json can not be read", e);
		}
	}

	public class Model {
		public long getBrandId() {
			return settings.optLong("brandId");
		}

		public String getBrandName() {
			return settings.optString("brandName");
		}
	}

	public class Socialdata {
		public String getAppleStoreLink() {
			return settings.optString("appleStoreLink");
		}

		public String getAndroidStoreLink() {
			return settings.optString("androidStoreLink");
		}

		public String getFbAppId() {
			return settings.optString("fbAppId");
		}
	}

	public Model getModel() {
		return new Model();
	}

	public Socialdata getSocialdata() {
		return new Socialdata();
	}

	public static ArrayList<Banner> getBannerList() {
		return bannerList;
	}

	public String getWidgetServiceUrl() {
		return settings.optString("widgetServiceUrl");
	}

	public String getNameSpace() {
		return settings.optString("nameSpace");
	}

	public String getAccessKey() {
		return settings.optString("accessKey");
	}

	public String getLocationsWidgetId() {
		return settings.optString("locationsWidgetId");
	}

	/** The service's name of a method, e.g. getMnA("AddEntryAction"). */
	public String getMnA(String method) {
		// Reads the key "mnA" followed by the name, so AddEntryAction is looked up as
		// mnAAddEntryAction.
		return settings.optString("mnA" + method);
	}

	public String getMnAGetLocations() {
		return getMnA("GetLocations");
	}

	public String getMnAGetLocationByLocationId() {
		return getMnA("GetLocationByLocationId");
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public Typeface getHelveticaNeueLTCom() {
		// Loads the font file again on every call.
		return Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTCom.ttf");
	}
}
