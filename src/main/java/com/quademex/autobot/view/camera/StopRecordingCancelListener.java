/*
 * Cancel button of the stop-recording prompt: it only dismisses the stored progress dialog, so the
 * continuation never runs.
 */
package com.quademex.autobot.view.camera;

import android.app.Dialog;
import android.content.DialogInterface;

class StopRecordingCancelListener implements DialogInterface.OnClickListener {
    final StopRecordingPrompt owner;
    private final Dialog dialog;

    StopRecordingCancelListener(StopRecordingPrompt setResultAction, Dialog dialog2) {
    	owner = setResultAction;
    	dialog = dialog2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the stored progress dialog, not the prompt dialog passed in.
        FirmwareUtil.dismissDialog(this.dialog);
    }
}
