/*
 * Last step of the share chain: passes the captured image path to the gas statistics activity's
 * shareImage on the main thread.
 */
package com.quademex.autobot.view.data;

import rx.functions.Action1;

class ShareImageSubscriber implements Action1<String> {
	final GasStatisticsShareListener shareListener;

	ShareImageSubscriber(GasStatisticsShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void onImageReady(String path) {
		shareListener.activity.shareImage(path);
	}

	@Override
	public void call(String path) {
		onImageReady(path);
	}
}
