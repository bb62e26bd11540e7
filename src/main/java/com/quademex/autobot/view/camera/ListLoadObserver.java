/*
 * Waits for a camera stream to complete, then hides the progress bar and reloads the activity's
 * list. Emitted items are ignored, and an error changes nothing on screen.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import rx.Observer;

class ListLoadObserver implements Observer<Object> {
    final CameraVideoListActivity activity;

    ListLoadObserver(CameraVideoListActivity cameraVideoListActivity) {
    	activity = cameraVideoListActivity;
    }

    @Override
    public void onCompleted() {
    	activity.mProgressBar.setVisibility(View.GONE);
    	activity.loadList();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object t) {

    }
}
