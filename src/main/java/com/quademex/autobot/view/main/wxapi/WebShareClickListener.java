/*
 * Turns a tap in the web page share dialog into a call to WxShareHelper.shareWebpage with the
 * stored URL. Position 0 (the first item) sends flag 0, and any other position sends flag 1.
 */
package com.quademex.autobot.view.main.wxapi;

import android.content.Context;
import android.content.DialogInterface;

class WebShareClickListener implements DialogInterface.OnClickListener {
	final WxShareHelper owner;
	private final Context context;
	private final String url;

	WebShareClickListener(WxShareHelper owner, Context context,
			String url) {
		this.owner = owner;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.shareWebpage(0, context, url);
		} else {
			owner.shareWebpage(1, context, url);
		}
	}
}
