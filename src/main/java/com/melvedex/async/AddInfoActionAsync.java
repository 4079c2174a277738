/*
 * Logs a user action on an item, sending the brand, widget and item ids with the action and
 * platform as AddInfoAction.
 */
package com.melvedex.async;

import android.content.Context;

public class AddInfoActionAsync extends ActionAsync {

	public AddInfoActionAsync(Context context, long brandId, long widgetId,
			long itemId, String action, String platform) {
		super(context, "AddInfoAction", "brandId", brandId, "widgetId", widgetId,
				"itemId", itemId, "action", action, "platform", platform);
	}
}
