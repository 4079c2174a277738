/*
 * Logs that a screen was left, sending the brand, widget and item ids with the screen and platform
 * as AddExitAction.
 */
package com.melvedex.async;

import android.content.Context;

public class AddExitAction extends ActionAsync {

	public AddExitAction(Context context, long brandId, long widgetId, long itemId,
			String screen, String platform) {
		super(context, "AddExitAction", "brandId", brandId, "widgetId", widgetId,
				"itemId", itemId, "screen", screen, "platform", platform);
	}
}
