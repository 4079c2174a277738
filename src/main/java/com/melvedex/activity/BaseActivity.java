/*
 * Gives every activity that extends it the app's AppData and a Context that points to the activity
 * itself.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melvedex.data.ExceedingsApplication;
import com.melvedex.util.AppData;

public class BaseActivity extends Activity {

	protected AppData appData;
	protected Context _context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails unless the application object is an ExceedingsApplication.
		appData = ((ExceedingsApplication) getApplication()).getAppData();
		_context = this;
	}
}
