/*
 * Rx callback that mirrors the camera's reported recording state in the player fragment. True sets
 * isRemoteStream and shows the pressed record button, label and dot animation. False clears the
 * flag and resets them. VideoPlayerClickListener reads this flag to decide whether the next tap
 * switches recording on or off.
 */
package com.quademex.autobot.view.camera;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

class RecordingStateAction implements Action1 {
	final VideoPlayerFragment fragment;

	RecordingStateAction(VideoPlayerFragment videoplayerfragment) {
		fragment = videoplayerfragment;
	}

	@Override
	public void call(Object obj) {
		updateRecordingState((Boolean) obj);
	}

	public void updateRecordingState(Boolean result) {
		if (result.booleanValue()) {
			fragment.isRemoteStream = true;
			fragment.recordIV.setImageResource(R.drawable.btn_record_ing_pressed);
			fragment.mRecordTV.setText(R.string.camera_videoplay_recording);
			CommonUtils2.showRecordingDot(fragment.mDotAnimIV, fragment.mRecAnimLL);
		} else {
			fragment.isRemoteStream = false;
			fragment.recordIV.setImageResource(R.drawable.btn_record_ing);
			fragment.mRecordTV.setText("");
			CommonUtils2
					.hideRecordingDot(fragment.mDotAnimIV, fragment.mRecAnimLL);
		}
	}
}
