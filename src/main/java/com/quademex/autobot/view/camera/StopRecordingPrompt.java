/*
 * Decides what happens before a continuation while the camera may be recording. If it is
 * recording, a confirm dialog is shown whose buttons go to StopRecordingConfirmListener or
 * StopRecordingCancelListener; if not, the continuation runs at once.
 */
package com.quademex.autobot.view.camera;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class StopRecordingPrompt implements Action1<Boolean> {
    private final Context context;
    private final Runnable completionAction;
    private final Dialog dialog;

    StopRecordingPrompt(Context context2, Runnable continuation, Dialog progressDialog) {
    	context = context2;
    	completionAction = continuation;
    	dialog = progressDialog;
    }

    @Override
    public void call(Boolean recording) {
        showStopPrompt(recording);
    }

    public void showStopPrompt(Boolean recording) {
        // The Boolean is unboxed, so a null value throws. The continuation must be non-null here,
        // unlike in ClearCacheAction.
        if (recording) {
            new AlertDialog.Builder(context).setMessage(R.string.camera_prompt_stop_recording_with_detail).setPositiveButton(R.string.sure, new StopRecordingConfirmListener(this, dialog, completionAction))
            		.setNegativeButton(R.string.cancel, new StopRecordingCancelListener(this, dialog)).show();
        } else {
        	completionAction.run();
        }
    }
}
