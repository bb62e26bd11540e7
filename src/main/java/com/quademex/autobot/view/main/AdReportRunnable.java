/*
 * Runnable that posts the given params to the ad click method through a SyncHttpClient, blocking
 * its thread until the answer arrives. It only logs success or failure under the activity's tag.
 */
package com.quademex.autobot.view.main;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.quademex.autobot.common.AppConfig;

/**
 * Reports a tap on the ad (its id in the params) to the ad server, the same service that hands
 * out the ads (ADService's screenAds). Runs on its own thread, so the request is made blocking.
 */
class AdReportRunnable implements Runnable {
	static final String REPORT_URL = "http://203.0.113.10:8889/autobot/service.cfc?method=clickAds";

	final AdvertiseActivity activity;
	private final RequestParams params;

	AdReportRunnable(AdvertiseActivity activity, RequestParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		// The URL goes through AppConfig.resolve before use; nothing is retried, and nothing is
		// passed back to the activity.
		new SyncHttpClient().post(AppConfig.resolve(REPORT_URL), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(activity.tag, "ad report: " + content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.w(activity.tag, "ad report failed", error);
			}
		});
	}
}
