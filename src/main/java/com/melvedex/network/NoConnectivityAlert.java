/*
 * Shows a modal alert whose two buttons hand control back to the caller: Reconnect runs
 * onReconnect and Cancel runs onCancel.
 */
package com.melvedex.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The alert shown when the service can not be reached.
 */
public class NoConnectivityAlert {

	public interface OnReconnect {
		void onReconnect();
	}

	public interface OnCancel {
		void onCancel();
	}

	public static void noConnectivity(Context context,
			final OnReconnect onReconnect, final OnCancel onCancel) {
		// The alert is not cancelable, so back or an outside tap can't close it without running a
		// callback. Both callbacks must be non-null, since neither is checked.
		new AlertDialog.Builder(context)
				.setMessage("The service can not be reached. Check your connection.")
				.setCancelable(false)
				.setPositiveButton("Reconnect", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onReconnect.onReconnect();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onCancel.onCancel();
					}
				}).show();
	}
}
