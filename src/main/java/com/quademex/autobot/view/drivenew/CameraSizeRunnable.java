/*
 * Captures the width and height when it is built, so a later size report cannot change what this
 * instance applies.
 */
package com.quademex.autobot.view.drivenew;

/**
 * Applies the video size reported by the player on the UI thread.
 */
class CameraSizeRunnable implements Runnable {
	final CameraFragment fragment;
	final int width;
	final int height;

	CameraSizeRunnable(CameraFragment fragment, int width, int height) {
		this.fragment = fragment;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		fragment.setVideoSize(width, height);
	}
}
