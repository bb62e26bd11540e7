package com.quademex.autobot.view.camera;

import rx.Observer;

class SettingObserver implements Observer {
	final VideoSettingFragment fragment;

	SettingObserver(VideoSettingFragment videosettingfragment) {
		fragment = videosettingfragment;
	}

	/**
	 * Only completion restarts the live view (its size may have changed) and hides the progress
	 * indicator; results and errors change nothing here.
	 */
	@Override
	public void onCompleted() {
		fragment.activity.stopPlayback();
		fragment.activity.hideProgress();
	}

	@Override
	public void onError(Throwable throwable) {
	}

	@Override
	public void onNext(Object obj) {
		onResult((Boolean) obj);
	}

	public void onResult(Boolean result) {
	}
}
