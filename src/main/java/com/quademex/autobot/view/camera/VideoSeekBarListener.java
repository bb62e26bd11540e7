/*
 * Seek bar listener that records each progress value in the fragment's pendingCount. When the user
 * lets go, it moves the libVlc player to that percent position.
 */
package com.quademex.autobot.view.camera;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayerFragment fragment;

	VideoSeekBarListener(VideoPlayerFragment videoplayerfragment) {
		fragment = videoplayerfragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		System.out.println("----=====process:" + fragment.pendingCount);
		// Changes made from code also update pendingCount, which PlayerEventHandler compares
		// against buffering progress.
		fragment.pendingCount = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		System.out.println("----=====process:" + fragment.pendingCount);
		// Seeking is skipped when there is no player or the value is 100. For example, 37 seeks to
		// 0.37.
		if (fragment.libVlc == null || fragment.pendingCount >= 100)
			return;
		fragment.libVlc.setPosition((float) fragment.pendingCount / 100F);
	}
}
