/*
 * Logs that a screen was entered, sending the brand, widget and item ids with the screen and
 * platform as AddEntryAction.
 */
package com.melvedex.async;

import android.content.Context;

public class AddEntryAction extends ActionAsync {

	public AddEntryAction(Context context, long brandId, long widgetId, long itemId,
			String screen, String platform) {
		super(context, "AddEntryAction", "brandId", brandId, "widgetId", widgetId,
				"itemId", itemId, "screen", screen, "platform", platform);
	}
}
