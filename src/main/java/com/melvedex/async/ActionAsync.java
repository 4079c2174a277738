package com.melvedex.async;

import android.content.Context;
import android.os.AsyncTask;

import com.melvedex.data.ExceedingsApplication;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.AppData;

/**
 * Sends one analytics event to the widget service in the background. Events go one after
 * another, in the order they are executed; a failure is only printed.
 */
public class ActionAsync extends AsyncTask<Void, Void, Void> {

	private AppData appData;
	private String method;
	/**
	 * Alternating names and values, in the form SoapObjProvider.call takes them; the count must be
	 * even.
	 */
	private Object[] properties;

	/** properties: name, value, name, value, ... */
	public ActionAsync(Context context, String method, Object... properties) {
		this.appData = ((ExceedingsApplication) context.getApplicationContext()).getAppData();
		this.method = method;
		this.properties = properties;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The response is dropped and a null result from a failed call is ignored, so a lost event
		// is never retried.
		SoapObjProvider.call(true, appData.getNameSpace(), appData.getMnA(method),
				appData.getWidgetServiceUrl(), properties);
		return null;
	}
}
