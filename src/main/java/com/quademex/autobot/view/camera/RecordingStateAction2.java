/*
 * Receives the camera's recording flag and switches the fragment to the recording icon when the
 * flag is true.
 */
package com.quademex.autobot.view.camera;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

/**
 * Shows the recording icon when the camera reports true
 */
class RecordingStateAction2 implements Action1<Boolean>
{
	RecordingStateAction2(final CameraFragment inFragment)
	{
		fragment = inFragment;
	}

	@Override
	public void call(Boolean flag)
	{
		updateRecordingState(flag);
	}

	public void updateRecordingState(Boolean flag)
	{
		// A false flag leaves the icon and text unchanged. A null flag throws NullPointerException
		// when unboxed.
		if (flag)
		{
			
			fragment.mCameraConnectStateTV.setText("");
			fragment.mConnectStatusIV.setImageResource(R.drawable.btn_camera_home_record_ing);
		}
	}

	final CameraFragment fragment;
}
