/*
 * Opens the tweet web intent for the text in a browser and logs a Twitter share as Shared, without
 * knowing whether the tweet is posted.
 */
package com.melvedex.social.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

/**
 * Tweets a text through Twitter's web intent.
 */
public class TwitterController extends ShareController {

	private Activity activity;
	private String text;

	public TwitterController(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void postTweet() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(text))));
		logShare("Twitter", "Shared");
	}
}
