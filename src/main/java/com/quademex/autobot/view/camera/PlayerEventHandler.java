/*
 * Main-thread handler that turns player event messages into updates of the VideoPlayerFragment's
 * views and flags. A message with what -1 carries a video size in arg1 and arg2. Other messages
 * carry an event code and optional "data" in their bundle, which a switch handles. For network
 * streams it updates the play time, total length, buffering spinner and seek bar. For the live
 * preview it restarts playback when the preview lags. lastUpdateTime limits the play-time text to
 * one change per second of playback.
 */
package com.quademex.autobot.view.camera;

import android.view.View;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;

class PlayerEventHandler extends Handler {
	final VideoPlayerFragment fragment;
	long lastUpdateTime = 0L;

	PlayerEventHandler(VideoPlayerFragment videoplayerfragment) {
		fragment = videoplayerfragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Size messages return early, so their bundle is never read.
		if (msg.what == -1) {
			fragment.setVideoSize(msg.arg1, msg.arg2);
			return;
		}
		// Code 5555 hides the pause overlay when the fragment was stopped, then still falls
		// through to the event switch below.
		if (msg.what == 5555 && fragment.isStopped) {
			fragment.isStopped = false;
			fragment.mVideoPlayRL.setVisibility(View.GONE);
		}
		Bundle bundle = msg.getData();
		// This toast comes in addition to the case 265 handling in the switch.
		if (bundle.getInt("event") == 265 && !Camera.isConnectedToCamera())
			Toast.makeText(fragment.videoActivity,
					R.string.camera_camera_disconnected, Toast.LENGTH_SHORT)
					.show();
		switch (bundle.getInt("event")) {
		case 266:
			Toast.makeText(fragment.videoActivity,
					R.string.camera_camera_disconnected, Toast.LENGTH_SHORT)
					.show();
			fragment.videoActivity.finish();
			break;

		case 262:

		// Events 262 and 274 are deliberately ignored.
		case 274:
			break;

		case 261:
			System.out.println("---====EventHandler.MediaPlayerPaused");
			break;

		case 259:
			if (fragment.isNetworkStream)
				fragment.mProgressBar.setVisibility(View.VISIBLE);
			else
				System.out.println("-----------buffer");
			break;

		case 265:
			System.out.println("-----end play-");
			fragment.isReady = true;
			fragment.mSwitchPlay.setImageResource(R.drawable.btn_record_play);
			break;

		case 260:
			if (fragment.isNetworkStream)
				try {
					// Any exception from reading the length is swallowed, so the end-time text
					// keeps its previous value.
					showTime(fragment.libVlc.getLength(), fragment.mVideoEndTime);
				} catch (Exception exception) {
				}
			break;

		case 267:
			if (fragment.isNetworkStream) {
				updateProgressText(bundle.getLong("data"), fragment.mVideoPlayTime);
			} else {
				System.out.println("MediaPlayerTimeChanged"
						+ bundle.getLong("data"));
				// live preview lags too far behind: restart it
				long timeDelayed = System.currentTimeMillis()
						- fragment.startTime - bundle.getLong("data");
				System.out.println("time delayed : " + timeDelayed);
				// For example, 10,000 ms since startTime with data 9,000 gives a delay of 1,000
				// ms. That exceeds 800, so restart() runs.
				if (timeDelayed > 800L)
					fragment.restart();
			}
			break;

		case 268:
			if (fragment.isNetworkStream)
				if (bundle.getFloat("data") * 100F > (float) fragment.pendingCount) {
					fragment.mProgressBar.setVisibility(View.GONE);
					fragment.mSeekbar.setProgress((int) (bundle
							.getFloat("data") * 100F));
				} else {
					fragment.mProgressBar.setVisibility(View.VISIBLE);
				}
			break;

		default:
			System.out.println("-----------11111="
					+ bundle.getInt("event"));
			break;
		}
	}

	private void updateProgressText(long millisecond, TextView textview) {
		long second = millisecond / 1000L;
		long min = second / 60L;
		long sec = second % 60L;
		// Text is rewritten only when play time has advanced at least 1,000 ms past the last
		// write. For example, after 5,000, a value of 5,600 is skipped and 6,000 is written as
		// 0:06.
		if (lastUpdateTime + 1000L <= millisecond) {
			// Seconds below 10 get a leading zero. Minutes are neither padded nor capped, so
			// 3,725,000 ms shows as 62:05.
			if (sec > 9L)
				textview.setText((new StringBuilder())
						.append(min).append(":").append(sec).toString());
			else
				textview.setText((new StringBuilder())
						.append(min).append(":0").append(sec).toString());
			lastUpdateTime = millisecond;
		}
	}

	/**
	 * Uses the same m:ss formatting as updateProgressText but without throttling. It is used for
	 * the total length.
	 */
	private void showTime(long millisecond, TextView textview) {
		long second = millisecond / 1000L;
		long min = second / 60L;
		long sec = second % 60L;
		if (sec > 9L)
			textview.setText((new StringBuilder())
					.append(min).append(":").append(sec).toString());
		else
			textview.setText((new StringBuilder())
					.append(min).append(":0").append(sec).toString());
	}
}
