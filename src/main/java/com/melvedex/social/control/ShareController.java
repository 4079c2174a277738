package com.melvedex.social.control;

import android.content.Context;

import com.melvedex.async.AddShareActionAsync;

/**
 * What the share controllers have in common: who shares which item, and the logging of the result.
 */
public class ShareController {

	/**
	 * These must be set before logShare runs. Ids never set go out as 0, and an unset context
	 * fails when the event task is built.
	 */
	private Context context;
	private long brandId;
	private long wId;
	private long itemId;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setbrandId(long brandId) {
		this.brandId = brandId;
	}

	public void setWID(long wId) {
		this.wId = wId;
	}

	public void setitemid(long itemId) {
		this.itemId = itemId;
	}

	protected void logShare(String channel, String result) {
		// The step is a single space, which marks the event that carries a share's result.
		new AddShareActionAsync(context, brandId, wId, itemId, channel, " ", result, "Android").execute();
	}
}
