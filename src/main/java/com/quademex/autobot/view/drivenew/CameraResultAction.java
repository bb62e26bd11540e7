/*
 * When the camera did not answer, nothing happens: no message and no retry. Only a true result
 * starts playback.
 */
package com.quademex.autobot.view.drivenew;

import rx.functions.Action1;

/**
 * Starts the live video when the dash camera answered.
 */
class CameraResultAction implements Action1<Boolean> {
	final CameraFragment fragment;

	CameraResultAction(CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Boolean reachable) {
		if (reachable) {
			fragment.startPlayback();
		}
	}
}
