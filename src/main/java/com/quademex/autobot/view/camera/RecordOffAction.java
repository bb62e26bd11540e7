/*
 * Rx callback for switching recording off. It ignores the Integer result, resets the record button
 * image and label, hides the recording dot animation and restarts the fragment's playback.
 */
package com.quademex.autobot.view.camera;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

class RecordOffAction implements Action1 {
	final VideoPlayerClickListener listener;

	RecordOffAction(VideoPlayerClickListener videoplayerclicklistener) {
		listener = videoplayerclicklistener;
	}

	@Override
	public void call(Object obj) {
		onRecordOff((Integer) obj);
	}

	public void onRecordOff(Integer code) {
		listener.fragment.recordIV.setImageResource(R.drawable.btn_record_ing);
		listener.fragment.mRecordTV.setText("");
		CommonUtils2.hideRecordingDot(listener.fragment.mDotAnimIV, listener.fragment.mRecAnimLL);
		// Restarting resumes the preview paused before the switch request.
		listener.fragment.restart();
	}
}
