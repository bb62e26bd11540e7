/*
 * Runs after a capture: it plays the camera click sound and runs the optional continuation. In
 * auto trips mode it then passes the newest photo file, if one is found, to
 * FirmwareUtil.recordImage.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;

import com.quademex.autobot.util.CommonUtils2;

import java.io.File;

import rx.functions.Action0;

class ClearCacheAction implements Action0 {
    private final Context context;
    private final Runnable completionAction;

    ClearCacheAction(Context context2, Runnable continuation) {
    	context = context2;
    	completionAction = continuation;
    }

    @Override
    public void call() {
        CommonUtils2.playCameraClick(context);
        // A null continuation is allowed and is skipped.
        if (completionAction != null) {
        	completionAction.run();
        }
        if (FirmwareUtil.isAutoTripsMode(context)) {
            File file = FirmwareUtil.findLatestPhotoFile();
            if (file != null) {
                FirmwareUtil.recordImage(context, file);
            }
        }
    }
}
