/*
 * RxJava callback for an attempt to open a video. It casts the emitted value to Boolean and closes
 * the progress dialog it was given in either case. Only when the value is true does it open
 * VideoActivity from the drive activity.
 */
package com.quademex.autobot.view.drive;

import android.app.ProgressDialog;

import com.quademex.autobot.view.camera.VideoActivity;

import rx.functions.Action1;

class VideoOpenAction implements Action1 {

    final DriveFourthPageFragment fragment;
    private final ProgressDialog dialog;

    VideoOpenAction(DriveFourthPageFragment fragment, ProgressDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void call(Object isSucc) {
        handleResult((Boolean)isSucc);
    }

    public void handleResult(Boolean res){
        dialog.dismiss();
        if (res) {
            VideoActivity.openVideo(fragment.driveActivity, true, null);
        }
    }
}
