package com.melvedex.data;

import android.app.Application;

import com.melvedex.util.AppData;

/**
 * The application: reads the settings into AppData at start.
 */
public class ExceedingsApplication extends Application {

	private AppData appData;

	@Override
	public void onCreate() {
		super.onCreate();
		// Settings are read before any activity starts, so a missing or unreadable settings.json
		// fails the app start here.
		appData = new AppData(this);
	}

	public AppData getAppData() {
		return appData;
	}
}
