package com.quademex.autobot.view.main.wxapi;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Maps the dialog item index to the shareWebpage flag.
 */
class WebShareClickListener implements DialogInterface.OnClickListener {
	final WxShareHelper owner;
	private final Context context;
	private final String url;

	WebShareClickListener(WxShareHelper car, Context paramContext,
			String paramString1) {
		owner = car;
		context = paramContext;
		url = paramString1;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Index 0 shares to a chat; any other index shares to the timeline.
		if (paramInt == 0) {
			owner.shareWebpage(0, context, url);
		} else {
			owner.shareWebpage(1, context, url);
		}
	}
}
