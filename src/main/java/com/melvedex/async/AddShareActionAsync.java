/*
 * Logs one step of a share, sending the brand, widget and item ids with channel, step, result and
 * platform as AddShareAction.
 */
package com.melvedex.async;

import android.content.Context;

public class AddShareActionAsync extends ActionAsync {

	public AddShareActionAsync(Context context, long brandId, long widgetId,
			long itemId, String channel, String step, String result, String platform) {
		super(context, "AddShareAction", "brandId", brandId, "widgetId", widgetId,
				"itemId", itemId, "channel", channel, "step", step, "result", result,
				"platform", platform);
	}
}
