/*
 * Rx callback for the Camera.checkConnection result sent when the settings button is tapped. False
 * opens the settings panel. True keeps the panel closed and shows a long toast prompting to stop
 * recording.
 */
package com.quademex.autobot.view.camera;

import android.widget.Toast;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class StopRecordingAction implements Action1 {
	final VideoPlayerClickListener listener;

	StopRecordingAction(VideoPlayerClickListener videoplayerclicklistener) {
		listener = videoplayerclicklistener;
	}

	@Override
	public void call(Object obj) {
		handleStopResult((Boolean) obj);
	}

	public void handleStopResult(Boolean result) {
		if (!result.booleanValue())
			listener.fragment.activity.showSettingPanel();
		else
			Toast.makeText(listener.fragment.videoActivity, listener.fragment.getResources().getString(R.string.camera_prompt_stop_recording), Toast.LENGTH_LONG).show();
	}
}
