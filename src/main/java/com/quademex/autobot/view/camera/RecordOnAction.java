/*
 * Rx callback for switching recording on. Whatever the Integer result, it shows the pressed record
 * button, the recording label and the animated dot, then restarts the fragment's playback.
 */
package com.quademex.autobot.view.camera;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

class RecordOnAction implements Action1 {
	final VideoPlayerClickListener listener;

	RecordOnAction(VideoPlayerClickListener videoplayerclicklistener) {
		listener = videoplayerclicklistener;
	}

	@Override
	public void call(Object obj) {
		onRecordOn((Integer) obj);
	}

	public void onRecordOn(Integer code) {
		listener.fragment.recordIV.setImageResource(R.drawable.btn_record_ing_pressed);
		listener.fragment.mRecordTV.setText(R.string.camera_videoplay_recording);
		CommonUtils2.showRecordingDot(listener.fragment.mDotAnimIV, listener.fragment.mRecAnimLL);
		// Restarting resumes the preview paused by VideoPlayerClickListener before the request.
		listener.fragment.restart();
	}
}
