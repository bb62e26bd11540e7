/*
 * Dispatches clicks in the video player screen, by view id, to the fragment and its activities.
 * The play button drives the libVlc player directly. The settings, capture and record buttons run
 * Camera requests on Camera.singleThreadExecutor and handle the results on the main thread through
 * the Action1 classes. Tapping the surface toggles the pause overlay for network streams.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class VideoPlayerClickListener implements View.OnClickListener {
	final VideoPlayerFragment fragment;

	VideoPlayerClickListener(VideoPlayerFragment videoplayerfragment) {
		fragment = videoplayerfragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			fragment.activity.finish();
			break;

		case R.id.btn_isplay:
			// Play toggling does nothing until the player exists.
			if (fragment.libVlc == null)
				break;
			System.out.println("------libvlc.isPlaying():"
					+ fragment.libVlc.isPlaying());
			if (fragment.libVlc.isPlaying()) {
				fragment.libVlc.pause();
				fragment.mSwitchPlay.setImageResource(R.drawable.btn_record_play);
			} else {
				System.out.println("-----isplay:" + fragment.isReady);
				// isReady is set by event 265 in PlayerEventHandler. In that case playback starts
				// again from the first item at the seek bar position, but 98 or more starts from
				// the beginning. For example, 50 resumes at 0.5 while 99 restarts at 0.
				if (fragment.isReady) {
					fragment.libVlc.playIndex(0);
					if (fragment.pendingCount >= 98)
						fragment.libVlc.setPosition(0.0F);
					else
						fragment.libVlc.setPosition((float) fragment.pendingCount / 100F);
				} else {
					fragment.libVlc.play();
				}
				fragment.mSwitchPlay.setImageResource(R.drawable.btn_record_stop);
			}
			break;

		case R.id.btn_backplay_back:
			fragment.activity.finish();
			break;

		case R.id.btn_photo:
			CameraVideoListActivity.start(fragment.videoActivity, true,
					true);
			break;

		case R.id.btn_video:
			CameraVideoListActivity.start(fragment.videoActivity, true, false);
			break;

		case R.id.btn_set:
			// settings open only while the camera is not recording
			Camera.checkConnection()
					.subscribeOn(
							Schedulers.from(Camera.singleThreadExecutor))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new StopRecordingAction(this));
			break;

		case R.id.btn_camera:
			// The preview is paused before capture. ReconnectRunnable, handed to FirmwareUtil,
			// calls the fragment's restart().
			fragment.videoActivity.pausePreview();
			FirmwareUtil.captureOnStop(fragment.videoActivity, new ReconnectRunnable(this));
			break;

		case R.id.btn_ing:
			fragment.videoActivity.pausePreview();
			// isRemoteStream is flipped before the request is sent, so the next tap sends the
			// opposite switch even while this one is pending. Each result handler then restarts
			// the preview.
			if (fragment.isRemoteStream) {
				fragment.isRemoteStream = false;
				Camera.setAudioSwitch(Parameter.Switch.OFF).subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RecordOffAction(this));
			} else {
				fragment.isRemoteStream = true;
				Camera.setAudioSwitch(Parameter.Switch.ON).subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RecordOnAction(this));
			}
			break;

		case R.id.surface:
			if (fragment.isNetworkStream) {
				// A tap while the overlay is hidden shows it and returns early. A second tap hides
				// it again.
				if (fragment.isStopped) {
					fragment.isStopped = false;
					fragment.mVideoPlayRL.setVisibility(View.GONE);
				} else {
					fragment.isStopped = true;
					(fragment.mVideoPlayRL).setVisibility(View.VISIBLE);
					return;
				}
			}
			break;
		}
	}
}
