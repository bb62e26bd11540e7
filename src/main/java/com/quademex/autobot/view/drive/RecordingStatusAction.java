/*
 * RxJava callback that casts each emitted value to Boolean. When it is true, it sets the fourth
 * page's camera status text to recording; false leaves the text unchanged.
 */
package com.quademex.autobot.view.drive;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class RecordingStatusAction implements Action1 {

    final DriveFourthPageFragment fragment;

    RecordingStatusAction(DriveFourthPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void call(Object isRecording) {
        handleRecording((Boolean)isRecording);
    }

    public void handleRecording(Boolean isRecording){

        if (isRecording) {
            fragment.mCameraStatusTV.setText(fragment.getString(R.string.driving_camera_recording));
        }
    }
}
