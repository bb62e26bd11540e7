/*
 * Forwards debounced clicks on the delete control to CameraVideoListActivity.onDeleteClick,
 * passing the clicked view along. The Butter Knife base class drops repeat clicks that arrive
 * before it re-enables itself.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteClickListener extends DebouncingOnClickListener {
    final CameraVideoListActivity$$ViewBinder binder;
    private final CameraVideoListActivity activity;

    DeleteClickListener(CameraVideoListActivity$$ViewBinder viewBinderCameraVideoListActivity, CameraVideoListActivity camerVideoListActivity) {
    	binder = viewBinderCameraVideoListActivity;
    	activity  = camerVideoListActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onDeleteClick(view);
    }
}
