/*
 * RxJava Action1 that switches mCameraStateIV to the recording image when true is emitted.
 */
package com.quademex.autobot.view.main;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class RecordingStateAction
implements Action1<Boolean>
{
	final TrackFragment fragment;
	
	RecordingStateAction(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	// 显示正在录制
	public void showRecording(Boolean recording)
	{
		// An emitted false leaves the current image unchanged.
		if (recording)
		{
			this.fragment.mCameraStateIV
			.setImageResource(R.drawable.btn_home_record_ing);
		}
	}
	
	@Override
	public void call( Boolean t )
	{
		showRecording( t );
	}
}
