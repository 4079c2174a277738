/*
 * Parses one banner group from the settings JSON: the widget's name and its banners, kept in array
 * order.
 */
package com.melvedex.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of banners, shown on the screens of the widget it names.
 */
public class Banner {

	private String widgetName;
	private ArrayList<BannerList> bannerList = new ArrayList<BannerList>();

	/**
	 * A missing key or a non-object entry throws JSONException, which makes AppData's whole
	 * settings load fail.
	 */
	public Banner(JSONObject json) throws JSONException {
		widgetName = json.getString("widgetName");
		JSONArray banners = json.getJSONArray("bannerList");
		for (int i = 0; i < banners.length(); i++)
			bannerList.add(new BannerList(banners.getJSONObject(i)));
	}

	public String getWidgetName() {
		return widgetName;
	}

	public ArrayList<BannerList> getBannerList() {
		return bannerList;
	}
}
