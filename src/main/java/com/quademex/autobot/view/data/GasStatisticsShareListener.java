/*
 * Shares the gas statistics as an image. It shows loading and disables the share button. Then, on
 * an io thread, it captures the list into a jpg in the cache dir named with the current time, and
 * passes the file path to the activity on the main thread.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import com.quademex.autobot.util.CommonUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class GasStatisticsShareListener implements View.OnClickListener {
	final GasStatisticsActivity activity;

	GasStatisticsShareListener(GasStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.analytics.agent.StatisticsAgent.onEvent(activity.appContext, "sharpie");
		CommonUtils2.showLoading(activity.appContext, activity.loadingView, activity.loadinglayout);

		activity.mShareIV.setClickable(false);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String date = dateFormat.format(new Date());

		// On failure the loading view is hidden and the button is made clickable again; the error
		// is then replaced by an empty stream, so the subscriber never receives it.
		Observable.<String> just(CommonUtils2.getCacheDir().getAbsolutePath() + "/IMG_" + date + ".jpg")
				.map(new ShareImageMapper(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						CommonUtils2.hideLoading(activity.appContext, activity.loadingView, activity.loadinglayout);
						activity.mShareIV.setClickable(true);
					}
				}).onErrorResumeNext(Observable.<String> empty())
				.subscribe(new ShareImageSubscriber(this));
	}
}
