/*
 * Turns a tap in the track share dialog into a WeChat share: the tapped item's position picks the
 * target, and the stored track id, user id and URL type go unchanged to WxShareHelper.shareTrack.
 */
package com.quademex.autobot.view.main.wxapi;

import android.content.Context;
import android.content.DialogInterface;

class TrackShareClickListener implements DialogInterface.OnClickListener {
	final WxShareHelper owner;
	private final Context context;
	private final String trackId;
	private final String userId;
	private final int urlType;

	TrackShareClickListener(WxShareHelper car, Context context,
			String trackId, String userId, int type) {
		owner = car;
		this.context = context;
		this.trackId = trackId;
		this.userId = userId;
		urlType = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Position 0 is the first item listed (friend chat) and sends flag 0. Every other position
		// sends flag 1.
		if (which == 0) {
			owner.shareTrack(0, context, trackId, userId, urlType);
		} else {
			owner.shareTrack(1, context, trackId, userId, urlType);
		}
	}
}
