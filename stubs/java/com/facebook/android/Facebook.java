/*
 * Stand-in for the old Facebook SDK's Facebook class, a sign-in service that is not rebuilt
 * here: it signs in at once and keeps the stories it is asked to post.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {

	/** Every story posted, for a run to read. */
	public static final List<Bundle> posted = new ArrayList<Bundle>();

	private String accessToken;

	/**
	 * appId is ignored here; the old SDK rejects a null one.
	 */
	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions) {
		accessToken = "signed-in";
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (!isSessionValid())
			throw new IOException("not signed in");
		posted.add(parameters);
		return "{\"id\":\"" + posted.size() + "\"}";
	}
}
