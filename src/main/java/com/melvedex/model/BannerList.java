package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One banner: its image in the assets and the link it opens.
 */
public class BannerList {

	private String image;
	private String link;

	/**
	 * Both keys are required, image being a path inside the assets; a missing one throws
	 * JSONException.
	 */
	public BannerList(JSONObject json) throws JSONException {
		image = json.getString("image");
		link = json.getString("link");
	}

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}
}
