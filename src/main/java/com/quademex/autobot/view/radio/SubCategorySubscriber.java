/*
 * RxJava subscriber that logs each emitted category id beside the activity's current categoryId;
 * completion is ignored and errors only print their stack trace.
 */
package com.quademex.autobot.view.radio;

import android.util.Log;

import rx.Subscriber;

/**
 * Receives the category id the sub-category screen observes and logs it.
 */
class SubCategorySubscriber extends Subscriber<String> {
	final SubCategoryActivity activity;

	SubCategorySubscriber(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(String categoryId) {
		// Reads activity.categoryId at emission time, so the log shows both values as they stand
		// then.
		Log.i("SubCategoryActivity", "observed category " + categoryId + ", showing " + activity.categoryId);
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}
}
