/*
 * Runnable that restarts the video player fragment's playback through the click listener that
 * created it.
 */
package com.quademex.autobot.view.camera;

class ReconnectRunnable implements Runnable {
	final VideoPlayerClickListener listener;

	ReconnectRunnable(VideoPlayerClickListener videoplayerclicklistener) {
		listener = videoplayerclicklistener;
	}

	@Override
	public void run() {
		listener.fragment.restart();
	}
}
