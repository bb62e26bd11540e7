/*
 * Forwards debounced clicks on the edit control to CameraVideoListActivity.onEditeViewClick. The
 * Butter Knife base class drops repeat clicks that arrive before it re-enables itself, so a double
 * tap gives one call.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditClickListener extends DebouncingOnClickListener {
    final CameraVideoListActivity$$ViewBinder binder;
    private final CameraVideoListActivity activity;

    EditClickListener(CameraVideoListActivity$$ViewBinder viewBinderCameraVideoListActivity, CameraVideoListActivity camerVideoListActivity) {
    	binder = viewBinderCameraVideoListActivity;
    	activity = camerVideoListActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onEditeViewClick();
    }
}
