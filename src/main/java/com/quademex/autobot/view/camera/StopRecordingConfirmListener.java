/*
 * Confirm button of the stop-recording prompt. It dismisses the stored progress dialog, asks the
 * camera to turn its audio switch off, and hands the result code to StopRecordingResultAction,
 * which runs the continuation on success.
 */
package com.quademex.autobot.view.camera;

import android.app.Dialog;
import android.content.DialogInterface;

import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class StopRecordingConfirmListener implements DialogInterface.OnClickListener {
    final StopRecordingPrompt owner;
    private final Dialog dialog;
    private final Runnable completionAction;

    StopRecordingConfirmListener(StopRecordingPrompt stopRecordingPrompt, Dialog dialog2, Runnable continuation) {
    	owner = stopRecordingPrompt;
    	dialog = dialog2;
    	completionAction = continuation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirmwareUtil.dismissDialog(this.dialog);
        // The camera call runs on Camera.singleThreadExecutor, and its result is observed on the
        // main thread.
        Camera.setAudioSwitch(Parameter.Switch.OFF).
        	subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).
        	observeOn(AndroidSchedulers.mainThread()).subscribe
        	(new StopRecordingResultAction(this, completionAction));
    }
}
