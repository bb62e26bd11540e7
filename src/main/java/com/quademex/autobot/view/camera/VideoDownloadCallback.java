/*
 * Closes the progress dialog when the camera answers and, only on a true result, opens
 * VideoActivity from the given context; a false result just closes the dialog.
 */
package com.quademex.autobot.view.camera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import rx.functions.Action1;

class VideoDownloadCallback implements Action1 {
    private final ProgressDialog dialog;
    private final Context context;

    VideoDownloadCallback(ProgressDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

    public void handleResult(Boolean b) {
        dialog.dismiss();
        if (b) {
        	context.startActivity(new Intent(context, VideoActivity.class));
        }
    }

	@Override
	public void call(Object result) {
		handleResult((Boolean) result);
		
	}
}
