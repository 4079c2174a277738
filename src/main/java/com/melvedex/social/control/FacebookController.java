/*
 * Keeps a Facebook client and the story fields, posts the story to me/feed and logs the outcome
 * through ShareController. initializeAll must run before postMessageOnWall, which uses the client,
 * activity and permissions it stores. The story setters and inherited ids should also be set
 * first, since fields never set go out as null or 0.
 */
package com.melvedex.social.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.Facebook;

/**
 * Posts a story (link, name, description, picture) to the user's Facebook wall.
 */
public class FacebookController extends ShareController {

	public static final String[] PERMISSIONS = { "publish_stream" };

	private Facebook facebook;
	private Activity activity;
	private String[] permissions;
	private String link, description, name, imageUrl;

	public void initializeAll(String appId, Activity activity, Context context,
			String[] permissions) {
		this.facebook = new Facebook(appId);
		this.activity = activity;
		this.permissions = permissions;
		setContext(context);
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** Signs in, posts the story and logs Shared, or Canceled when the post fails. */
	public void postMessageOnWall(int type) {
		Bundle story = new Bundle();
		story.putString("link", link);
		story.putString("name", name);
		story.putString("description", description);
		story.putString("picture", imageUrl);
		try {
			if (!facebook.isSessionValid())
				facebook.authorize(activity, permissions);
			facebook.request("me/feed", story, "POST");
			logShare("Facebook", "Shared");
		} catch (Exception e) {
			System.out.println("facebook post failed: " + e);
			logShare("Facebook", "Canceled");
		}
	}

	public Facebook getFacebook() {
		return facebook;
	}
}
