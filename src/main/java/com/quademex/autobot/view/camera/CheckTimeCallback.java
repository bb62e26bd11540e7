/*
 * Receives the Boolean result of a camera time check and shows a short toast saying whether it
 * succeeded or failed, using the activity it was built with.
 */
package com.quademex.autobot.view.camera;

import android.widget.Toast;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class CheckTimeCallback implements Action1 {
    final SetCameraActivity activity;

    CheckTimeCallback(SetCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Object result) {
		// The cast assumes the observable emits a Boolean; any other type throws
		// ClassCastException, and a null result throws when it is unboxed in the if.
		showCheckTimeResult((Boolean) result);
	}

	public void showCheckTimeResult(Boolean b) {
        if (b) {
            Toast.makeText(activity, R.string.camera_check_time_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.camera_check_time_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
