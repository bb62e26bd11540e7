/*
 * Captures the gas list view into the file at the given path and returns that same path so the
 * next step can share it.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.image2.ViewCapture;

import rx.functions.Func1;

class ShareImageMapper implements Func1<String, String> {
	final GasStatisticsShareListener shareListener;

	ShareImageMapper(GasStatisticsShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public String captureListImage(String p) {
		ViewCapture.captureListView(shareListener.activity.mListView, shareListener.activity.mLayoutLL, p);

		return p;
	}

	@Override
	public String call(String p) {
		return captureListImage(p);
	}
}
