package com.melvedex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Shows the loading message while doTask runs in the background, then runs doFinish on the main
 * thread, also when doTask threw.
 */
public abstract class CustomAsyncTask extends AsyncTask<Void, Void, Void> {

	private ProgressDialog progressDialog;

	/**
	 * The dialog is only built here; it shows in onPreExecute on the main thread.
	 */
	public CustomAsyncTask(Activity activity, String loadingMessage) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(loadingMessage);
	}

	public abstract void doTask() throws Exception;

	public abstract void doFinish();

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Exceptions are printed, not rethrown, so doFinish must cope with work left half done.
		try {
			doTask();
		} catch (Exception e) {
			System.out.println("task failed: " + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Dismissed before doFinish, so the loading dialog is gone even if doFinish throws.
		progressDialog.dismiss();
		doFinish();
	}
}
