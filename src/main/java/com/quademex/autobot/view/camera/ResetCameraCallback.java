/*
 * Shows the success or failure toast for the camera's Boolean reply to a restore-defaults request.
 * Unlike the SD-card callback, it changes no preferences.
 */
package com.quademex.autobot.view.camera;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class ResetCameraCallback implements Action1 {
    final ResetDialogListener parent;

    ResetCameraCallback(ResetDialogListener parent) {
		this.parent = parent;
	}

    public void handleResult(Boolean b) {
        parent.activity.showResultToast(b, parent.activity.getString(R.string.prompt_operation_successed),
                parent.activity.getString(R.string.prompt_operation_failed));
    }

	@Override
	public void call(Object result) {
		handleResult((Boolean) result);		
	}
}
