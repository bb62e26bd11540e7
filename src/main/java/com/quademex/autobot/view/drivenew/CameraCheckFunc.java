/*
 * The Integer emitted upstream is ignored. The result depends only on whether the host at
 * Camera.ip answers, which is why it runs off the UI thread.
 */
package com.quademex.autobot.view.drivenew;

import com.quademex.camera.Camera;

import rx.functions.Func1;

/**
 * Runs on the io scheduler: is the dash camera reachable?
 */
class CameraCheckFunc implements Func1<Integer, Boolean> {
	final CameraFragment fragment;

	CameraCheckFunc(CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Boolean call(Integer ignored) {
		return fragment.isHostReachable(Camera.ip);
	}
}
